/*
 * Collects one-line helpers that start app screens from a Context through the Launcher companion,
 * so callers write ScreenNavigator.openX(context) without an instance. Each helper builds one
 * Intent and starts it at once. Only two add anything: openAlertRecapForZone adds a zone_id extra
 * and openWelcomeSecond adds a clear-top flag. openLocationSettings opens the system location
 * settings instead of an app screen.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.chat.ChatActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity

class ScreenNavigator {

    /**
     * Pass an Activity as the Context: none of these Intents sets FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when starting from a non-Activity context.
     */
    companion object Launcher {
        fun openCompleteProfile(context: Context) {
            val intent = Intent(context, CompleteProfileActivity::class.java)
            context.startActivity(intent)
        }

        fun openNavigationEngine(context: Context) {
            val intent = Intent(context, NavigationEngineActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertRecap(context: Context) {
            val intent = Intent(context, AlertRecapActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertRecapZone(context: Context) {
            val intent = Intent(context, AlertRecapZoneActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertSecurityVerification(context: Context) {
            val intent = Intent(context, AlertSecurityVerificationActivity::class.java)
            context.startActivity(intent)
        }

        fun openAlertLevel(context: Context) {
            val intent = Intent(context, AlertLevelActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the same screen as openAlertRecap; the receiver must read the Int extra under the
         * key zone_id.
         */
        fun openAlertRecapForZone(context: Context, zoneId: Int) {
            val intent = Intent(context, AlertRecapActivity::class.java)
            intent.putExtra("zone_id", zoneId)
            context.startActivity(intent)
        }

        fun openWelcomeSecond(context: Context) {
            val intent = Intent(context, WelcomeSecondActivity::class.java)
            // If a WelcomeSecondActivity already runs in the task, the activities above it are
            // finished, so Back doesn't return to them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        fun openAskPhone(context : Context){
            val intent = Intent(context,AskPhoneActivity::class.java)
            context.startActivity(intent)
        }
        fun openChat(context: Context){
            val intent = Intent(context,ChatActivity::class.java)
            context.startActivity(intent)
        }

        fun openLocationSettings(context: Context) {
            // This is an implicit system action, so startActivity throws ActivityNotFoundException
            // when no settings screen handles it.
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivity(intent)
        }
    }

}
