/*
 * Drives the main navigation screen, the zone detail screen and two static screens under
 * Robolectric, using events and zones stored in the Koin-provided Database. A typical test seeds
 * rows on a worker thread, writes the event id to PrefsHolder, builds the activity and drains the
 * main looper so asynchronous loads can land. It then checks the bottom navigation, the latest
 * AlertDialog's message or the queue of started activities. The teardown stops Koin and clears
 * SaferLibrary so no test inherits that state from an earlier one.
 */
package com.velrolio.participants

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.prefs.PrefsHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.Hours
import com.velrolio.participants.models.Opening
import com.velrolio.participants.models.OpeningHours
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferZone
import com.velrolio.participants.ui.goldrule.GoldRuleActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.securityverification.SecurityVerificationActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import com.velrolio.participants.ui.zone.ZoneDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Resolved from the global Koin context on every access, so it always uses the graph that is
     * current for this test.
     */
    private val database: Database get() = GlobalContext.get().get()
    /**
     * Captured once per test instance, so stored event dates and expected texts share one
     * reference time; for example, date(2) and now.plusDays(2) name the same day.
     */
    private val now = LocalDateTime.now()

    @After
    fun tearDown() {
        stopKoin()
        SaferLibrary.init(null)
    }

    /**
     * Formats the local time shifted by a number of days with milliseconds and a literal trailing
     * Z; date(-1) is yesterday at the current clock time.
     */
    private fun date(days: Long) = now.plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")) + "Z"

    /**
     * The default window runs from yesterday to tomorrow, so only the status decides the outcome.
     * hoursDay adds one 10:00–18:00 entry for the weekday that many days ahead, and null leaves
     * the hours list empty through listOfNotNull.
     */
    private fun event(id: Int, status: String, from: Long = -1, to: Long = 1, hoursDay: Long? = null, message: String? = null) =
        SaferEvent(id, "Event $id", plan_url = "https://example.org/plan/$id.pdf", starts_at = date(from), ends_at = date(to),
            opening_status = status, exceptional_close_message = message,
            opening_hours = OpeningHours("", null, listOfNotNull(hoursDay?.let {
                // DayOfWeek.toString() gives the enum name, which is the same text event 7's
                // expected message concatenates.
                Hours(now.plusDays(it).dayOfWeek.toString(), listOf(Opening("10:00", "18:00")))
            })))

    /**
     * Joined, so the rows are stored before the caller starts a screen that reads them.
     */
    private fun store(vararg events: SaferEvent) = thread { database.saferEventDao.insertAll(events.toList()) }.join()

    private fun startMain(eventId: Int): NavigationEngineActivity {
        PrefsHolder.writeInt("event_id", eventId)
        val activity = Robolectric.buildActivity(NavigationEngineActivity::class.java).setup().get()
        // waitUntil { true } returns after a single idle, so this loop drains the looper twenty
        // times with 5 ms pauses and gives background loads about 100 ms to post.
        repeat(20) { waitUntil { true }; Thread.sleep(5) }
        return activity
    }

    /**
     * Null when no dialog has been shown or it has no message view.
     */
    private fun shownMessage() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun mainScreenShowsTheTabsAndStartsOnTheProfileWhenAsked() {
        PrefsHolder.setToken("issued")
        // Chooses the tab the screen opens on.
        App.tabId = R.id.navigation_profile
        val activity = startMain(1)
        val navView: BottomNavigationView = activity.findViewById(R.id.nav_view)

        assertEquals(5, navView.menu.size())
        assertEquals(R.id.navigation_profile, navView.selectedItemId)
        assertEquals(activity.getString(R.string.title_profile), activity.supportActionBar?.title.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.exit_button).visibility)
        assertEquals(emptyList<String>(), startedActivities())
    }

    @Test
    fun aHostingAppsSessionHidesThePartnerTabAndWithoutTokenGoesBackToWelcome() {
        // Initialising the library with the application marks a hosted session.
        SaferLibrary.init(RuntimeEnvironment.getApplication())
        val activity = startMain(1)

        assertTrue(!activity.findViewById<BottomNavigationView>(R.id.nav_view).menu.findItem(R.id.navigation_partner).isVisible)
        // No token was set, so the screen must send the user to WelcomeSecondActivity.
        assertEquals(listOf(WelcomeSecondActivity::class.java.name), startedActivities())
        activity.findViewById<View>(R.id.exit_button).performClick()
        assertTrue(shownMessage()!!.contains("quitter"))
    }

    @Test
    fun statusDialogTellsWhyTheServiceIsNotOpen() {
        // The eight cases are: 1 open now; 2 closed with a custom message; 3 closed without one; 4
        // opening in two days; 5 ended two days ago; 6 closed with hours today; 7 closed with
        // hours in two days; 8 closed with hours five days ahead.
        store(event(1, "open"), event(2, "closed_temporarily", message = "Orage"), event(3, "closed_temporarily"),
            event(4, "open", from = 2, to = 3), event(5, "open", from = -3, to = -2),
            event(6, "closed", hoursDay = 0), event(7, "closed", hoursDay = 2), event(8, "closed", hoursDay = 5))
        // The texts are matched by prefix, character for character including spacing, so the
        // screen's wording must keep these exact spaces and line breaks.
        val expected = mapOf(
            2 to "Orage", 3 to "Fermeture exceptionnelle du service Safer.",
            4 to "Le service safer n'est pas actif actuellement.\nIl sera disponible le " + now.plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
            5 to "Le service safer a pris fin le " + now.plusDays(-2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
            6 to "Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  De10:00 à 18:00",
            7 to "Le prochain service safer est " + now.plusDays(2).dayOfWeek + ": De 10:00 à 18:00",
            8 to "Le service Safer est actuellement fermée")

        startMain(1)
        // The open event in its window shows no dialog at all.
        assertNull(shownMessage())
        for ((id, text) in expected) {
            // Each call builds a new activity, so the latest dialog is the one this event
            // produced.
            startMain(id)
            assertTrue("event $id: ${shownMessage()}", shownMessage()!!.startsWith(text))
        }
    }

    @Test
    fun okOnTheStatusDialogRunsTheHostsCallbackOrOpensWelcome() {
        store(event(1, "closed_temporarily"))
        startMain(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { WelcomeSecondActivity::class.java.name in startedActivities() }

        var called = false
        // Once a host callback is set, OK must call it instead of opening the welcome screen.
        App.dismissCallback = { called = true }
        startMain(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { called }
        assertEquals(emptyList<String>(), startedActivities())
    }

    @Test
    fun zoneDetailShowsTheZoneAndOpensThePlan() {
        store(event(1, "open"))
        thread { database.saferZoneDao.insertAll(listOf(SaferZone(7, "Bar", "<p>Près de <b>l'entrée</b></p>", null))) }.join()
        PrefsHolder.writeInt("event_id", 1)
        val activity = Robolectric.buildActivity(ZoneDetailActivity::class.java, Intent().putExtra("zone_id", 7)).setup().get()
        // The zone loads asynchronously, so the test waits for its name to appear.
        waitUntil { activity.findViewById<TextView>(R.id.zone_name).text == "Bar" }

        assertEquals("Près de l'entrée", activity.findViewById<TextView>(R.id.zone_description).text.toString().trim())
        // The plan button only gets a listener once the event with its plan_url has loaded.
        waitUntil { activity.findViewById<View>(R.id.plan_button).hasOnClickListeners() }
        activity.findViewById<View>(R.id.plan_button).performClick()
        assertEquals("https://example.org/plan/1.pdf", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
        // Closing must finish the screen with the slide-out-bottom exit animation.
        assertEquals(R.anim.slide_out_bottom, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun staticScreensShowTheirLayouts() {
        val goldRule = Robolectric.buildActivity(GoldRuleActivity::class.java).setup().get()
        assertTrue(goldRule.window.decorView.findViewsWithText(goldRule.getString(R.string.gold_rule_title)))
        val verification = Robolectric.buildActivity(SecurityVerificationActivity::class.java).setup().get()
        assertTrue(verification.window.decorView.findViewsWithText(verification.getString(R.string.security_verification_text)))
    }

    /**
     * True when any descendant view contains the text; View.findViewsWithText matches without
     * regard to case.
     */
    private fun View.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
