// Stand-in for the Toasty library, which no registry here serves: a plain Android toast, icon left out.
package es.dmoral.toasty

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun normal(context: Context, message: CharSequence, duration: Int, icon: Drawable?): Toast =
        Toast.makeText(context, message, duration)
}
