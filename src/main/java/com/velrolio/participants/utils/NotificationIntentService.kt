/*
 * Posts a reminder notification that opens the welcome screen, and schedules a broadcast to
 * NotificationReceiver ten minutes ahead. startReminderService starts this service with an action
 * equal to channelId. onHandleIntent runs on the IntentService worker thread and posts the
 * notification only for that action. showNotification creates a high-importance channel on Android
 * O and later, then posts under a fixed id, so a repeat replaces the earlier notification instead
 * of adding another.
 */
package com.velrolio.participants.utils

import android.app.AlarmManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.ui.welcome.WelcomeActivity
import java.util.Calendar

class NotificationIntentService : IntentService("NotificationIntentService") {

    /**
     * Also used as the intent action that onHandleIntent matches, so it must stay equal to the
     * literal set in startReminderService.
     */
    private val channelId = "i.apps.notifications"
    private val description = "safer notification"
    private val title = "Rappel important :"
    private var text = "Vous n’avez pas enregistré votre numéro de téléphone, voilà pourquoi c’est important de le faire…"
    private fun showNotification() {
        val intent = Intent(this, WelcomeActivity::class.java)
        val notificationManager =  this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel = NotificationChannel(channelId, description, importance)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)
                .setContentIntent(PendingIntent.getActivity(
                    this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE))
        } else {
            builder = Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.safer_placeholder)
                .setContentIntent(PendingIntent.getActivity(
                    this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE))
        }
        val notification = builder.build()
        // Plain assignment replaces any flags the builder set with auto-cancel alone, so tapping
        // the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(1234, notification)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            if (action == channelId) {
                showNotification()
            }
        }
    }

    /**
     * Both are set only inside showNotification, and notificationChannel only on Android O and
     * later. Reading either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var builder: Notification.Builder
    lateinit var notificationChannel: NotificationChannel

    companion object ReminderScheduler {
        fun scheduleReminder(context: Context) {
            val calendar = Calendar.getInstance()
            val notificationIntent = Intent(context, NotificationReceiver::class.java)
            // Request code 0 with the same receiver intent gives an equal PendingIntent on every
            // call, so a new alarm replaces the one already pending.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, notificationIntent,PendingIntent.FLAG_IMMUTABLE)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            //Call receiver after 10 minutes
            val triggerTime = System.currentTimeMillis() + 10 * 60 * 1000
            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at that wall-clock time even while
            // the device is idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }

        // Start the reminder service
        fun startReminderService(context: Context) {
            App.tabId = R.id.navigation_profile
            val intent = Intent(context, NotificationIntentService::class.java)
            intent.action = "i.apps.notifications"
            context.startService(intent)
        }
    }
}
