// Stand-in for the KProgressHUD library, which no registry here serves: a dialog with a spinner and a label.
package io.github.rupinderjeet.kprogresshud

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private val label = TextView(context)
    private val dialog = Dialog(context).apply {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(label)
        })
    }

    /**
     * The style here and the speed below are ignored, unlike KProgressHUD, which applies both to
     * its spinner.
     */
    fun setStyle(style: Style) = this

    fun setAnimationSpeed(speed: Int) = this

    fun setDimAmount(amount: Float) = apply { dialog.window?.setDimAmount(amount) }

    fun setLabel(text: String) = apply { label.text = text }

    fun show() = apply { dialog.show() }

    fun dismiss() = dialog.dismiss()

    companion object {
        @JvmStatic
        fun create(context: Context) = KProgressHUD(context)
    }
}
