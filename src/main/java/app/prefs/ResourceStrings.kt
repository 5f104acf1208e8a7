/*
 * Returns the string for key's mapped resource id, or null when unmapped.
 */
package app.prefs

import android.content.Context

fun resolveMappedString(context: Context, key: Int, listIdString: Map<Int, Int>): String? {

    return listIdString[key]?.let { context.resources.getString(it) }
}
