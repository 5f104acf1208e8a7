/*
 * Tests NotificationIntentService's reminder: scheduling it by alarm, starting it at once, and
 * ignoring other intents. The run helper resolves the intent against the manifest, delivers one
 * start command and waits until the service stops itself. Posted notifications are then read from
 * the shadow NotificationManager.
 */
package com.velrolio.participants

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.velrolio.participants.ui.welcome.WelcomeActivity
import com.velrolio.participants.utils.NotificationIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on each access, so it reflects the notifications posted during the current test.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @After
    fun tearDown() = stopKoin()

    /** Runs the service as the system would, until it stops itself. */
    private fun run(intent: Intent) {
        // Fails if the manifest declares no service matching the intent, the same lookup the
        // system would do.
        assertNotNull(app.packageManager.resolveService(intent, 0))
        val service = Robolectric.buildService(NotificationIntentService::class.java, intent).create().startCommand(0, 1).get()
        // The service works off the main thread, so the wait polls until it calls stopSelf.
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    private fun assertReminderPosted() {
        val notification = posted.single()
        assertEquals("Rappel important :", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT)!!.startsWith("Vous n’avez pas enregistré votre numéro"))
        assertEquals(R.drawable.safer_placeholder, notification.smallIcon.resId)
        // Only the auto-cancel bit is checked, so other flags may be set too.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags and Notification.FLAG_AUTO_CANCEL)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun alarmTenMinutesAheadPostsTheReminder() {
        val before = System.currentTimeMillis()
        NotificationIntentService.scheduleReminder(app)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // Ten minutes ahead, with up to five seconds of slack for scheduling time, as an exact
        // wake-up allowed while idle.
        assertTrue(alarm.isAllowWhileIdle && alarm.triggerAtTime - before in 600_000L..605_000L)

        // Firing the alarm's PendingIntent queues the service start, which idling the looper
        // delivers.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        run(shadowOf(app).nextStartedService)
        assertReminderPosted()
    }

    @Test
    fun startingAtOncePostsTheReminderAndOpensOnTheProfile() {
        NotificationIntentService.startReminderService(app)

        // The tab is set right away, before the service has run.
        assertEquals(R.id.navigation_profile, App.tabId)
        run(shadowOf(app).nextStartedService)
        assertReminderPosted()
    }

    @Test
    fun otherActionsPostNothing() {
        run(Intent(app, NotificationIntentService::class.java).setAction("other"))
        // Neither an unknown action nor a missing one posts anything, but both must still stop the
        // service.
        run(Intent(app, NotificationIntentService::class.java))
        assertTrue(posted.isEmpty())
    }
}
