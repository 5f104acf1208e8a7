package com.velrolio.participants.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the reminder alarm set by scheduleReminder and starts the reminder service.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotificationIntentService.startReminderService(context)
    }
}
