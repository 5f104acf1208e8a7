/*
 * Wraps one spinning progress HUD and toast messages for an activity. showProgress replaces any
 * HUD on screen, and showMessageDelayed later dismisses it and shows an optional toast.
 */
package app.prefs

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import es.dmoral.toasty.Toasty
import io.github.rupinderjeet.kprogresshud.KProgressHUD

class ProgressHud(private val context: Activity) {
    private var hud: KProgressHUD? = null

    private fun showToast(msg: String) {
        Toasty.normal(context, msg, Toast.LENGTH_LONG, null).show()
    }

    private fun showErrorToast(msg: String) {
        Toasty.normal(context, msg, Toast.LENGTH_LONG, null).show()
    }

    fun showProgress(label: String?) {
        // An earlier HUD is dismissed first, since only the latest one can be dismissed later.
        hud?.dismiss()
        hud = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setAnimationSpeed(2).setDimAmount(0.5f)
        if (label != null) hud?.setLabel(label)
        hud?.show()
    }

    /**
     * After 500 ms on the calling thread's Looper, this dismisses the current HUD and shows msg if
     * it is non-null. Errors and plain messages use the same toast style, and any exception inside
     * is swallowed.
     */
    fun showMessageDelayed(isError: Boolean, msg: String?) {
        Handler().postDelayed({
            try {
                hud?.dismiss()
                msg?.let {
                    if (isError) showErrorToast(it) else showToast(it)
                }
            } catch (ignored: Exception) {}
        }, 500)
    }

}
