/*
 * Drives the welcome screens with Robolectric against the server from the ServerTest base. It
 * covers the festival spinner and its next button, the event list of the second welcome screen,
 * one event row holder, and the welcome navigator. Results are read from preferences, the server's
 * participant list, started activities and services, toasts and dialogs. openWelcome waits for the
 * spinner to fill before any click, and signIn leaves an issued token behind.
 */
package com.velrolio.participants

import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.navigation.WelcomeNavigator
import org.robolectric.RuntimeEnvironment
import app.prefs.PrefsHolder
import app.viewmodel.UserViewModel
import events.EventViewHolder
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginSentData
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import com.velrolio.participants.ui.welcome.WelcomeActivity
import com.velrolio.participants.ui.welcome.WelcomeSecondActivity
import com.velrolio.participants.utils.NotificationIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WelcomeTest : ServerTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun openWelcome(eventCount: Int): WelcomeActivity {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val spinner: Spinner = activity.findViewById(R.id.festival_spinner)
        // The spinner always holds at least one entry, the placeholder when no event is served. So
        // for 3 events this waits for 3 entries, and for 0 events it waits for 1.
        waitUntil { (spinner.adapter?.count ?: 0) == maxOf(eventCount, 1) }
        return activity
    }

    private fun signIn(): String {
        val userViewModel: UserViewModel = GlobalContext.get().get()
        return userViewModel.login(LoginData(LoginSentData("", 1, "", "Alice"))).result().data!!.token
    }

    @Test
    fun nextStoresTheChosenEventAndOpensSignInWithoutToken() {
        val activity = openWelcome(3)
        activity.findViewById<Spinner>(R.id.festival_spinner).setSelection(1)
        // Clicks only once selectedFestival names the chosen entry, so next acts on that choice.
        waitUntil { activity.selectedFestival == "Nuits Sonores du Port" }
        activity.findViewById<View>(R.id.next_button).performClick()

        assertEquals(2, PrefsHolder.getEventId())
        assertEquals("+33500000002", PrefsHolder.getReferentNumber())
        assertEquals("Safer Festival", PrefsHolder.readString("app_name", null))
        assertEquals(listOf(AskPhoneActivity::class.java.name), startedActivities())
    }

    @Test
    fun nextWithTokenSavesTheUserOnceAndRemindsOfTheMissingPhone() {
        val token = signIn()
        // Signed in, with the flag that asks for a phone check set before the screen opens.
        PrefsHolder.setCheckPhone(true)
        val activity = openWelcome(3)
        activity.findViewById<Spinner>(R.id.festival_spinner).setSelection(2)
        waitUntil { activity.selectedFestival == "Plage Électro" }
        activity.findViewById<View>(R.id.next_button).performClick()

        // The third entry carries event id 3. The server's single participant receiving that id
        // shows that next saved the signed-in user.
        waitUntil { server.participants().single()["current_event_id"] == 3 }
        // The check-phone flag ends cleared, and the token stays the one sign-in issued.
        waitUntil { !PrefsHolder.getCheckPhone() }
        assertEquals(token, PrefsHolder.getToken())
        assertEquals(R.id.navigation_profile, App.tabId)
        // Next also starts the notification service, read from the application's queue of started
        // services.
        assertEquals(NotificationIntentService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(startedActivities().all { it == NavigationEngineActivity::class.java.name })
    }

    @Test
    fun withoutEventsThePlaceholderShowsAndNextOnlyWarns() {
        serveEvents(0)
        val activity = openWelcome(0)
        // With no events, the single spinner entry is the placeholder text.
        assertEquals(activity.getString(R.string.welcome_no_festival), activity.findViewById<Spinner>(R.id.festival_spinner).adapter.getItem(0))

        activity.findViewById<View>(R.id.next_button).performClick()

        assertEquals(activity.getString(R.string.no_selected_item), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), startedActivities())
    }

    @Test
    fun unauthorizedTokenSignsOut() {
        signIn()
        // A token the server never issued while the signed-in user is still stored, so the profile
        // call is refused.
        PrefsHolder.setToken("expired")
        val activity = openWelcome(3)
        waitUntil { activity.selectedFestival.isNotEmpty() }
        activity.findViewById<View>(R.id.next_button).performClick()

        // The sign-out puts the token back to "token", the value a failed sign-in leaves in
        // SessionTest, and then opens the phone request screen.
        waitUntil { PrefsHolder.getToken() == "token" }
        waitUntil { AskPhoneActivity::class.java.name in startedActivities() }
        // The stored user is deleted too; the read is awaited until it is null.
        GlobalContext.get().get<Database>().saferUserDao.saferUser.await { it == null }
    }

    @Test
    fun welcomeSecondListsTheEventsAndSignsInWithTheHostToken() {
        // Initialised with a host token and credentials, which the event list screen then uses to
        // sign in.
        SaferLibrary.init(app, token = "host-token", email = "alice@example.org", password = "secret")
        val activity = Robolectric.buildActivity(WelcomeSecondActivity::class.java).setup().get()
        val list: RecyclerView = activity.findViewById(R.id.recycler_view_list_events)
        waitUntil { list.childCount == 3 }

        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals("Nuits Sonores du Port", rows[1].findViewById<TextView>(R.id.title_event).text)
        assertEquals("Quai des Docks", rows[1].findViewById<TextView>(R.id.subtitle_event).text)
        assertEquals("13002, Marseille", rows[1].findViewById<TextView>(R.id.adress_event).text)
        // The three rows show three different eye icons; the holder test below shows that an
        // "open" status gives symbol_safer.
        assertEquals(listOf(R.drawable.symbol_safer, R.drawable.symbol_safer_close, R.drawable.symbol_safer_none),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.eyes).background).createdFromResId })

        rows[1].performClick()

        waitUntil { PrefsHolder.getToken() != "token" }
        // The server records the host token as the participant's phone, so the sign-in sent that
        // token in the phone field.
        assertEquals("host-token", server.participants().single()["phone"])
        assertEquals(2, PrefsHolder.getEventId())

        // A hosting app's session has the exit button, which asks first.
        activity.findViewById<View>(R.id.button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun aHolderReusedFromThePlaceholderShowsTheIconsAgain() {
        SaferLibrary.init(app)
        val row = LayoutInflater.from(app).inflate(R.layout.recyclerview_list_events, FrameLayout(app), false)
        val holder = EventViewHolder(row) {}
        val icons = listOf(row.findViewById<ImageView>(R.id.follow), row.findViewById<ImageView>(R.id.eyes))

        // Binding an event with id 0, the no-festival text and an unknown status hides both icons.
        holder.bind(SaferEvent(0, app.getString(R.string.welcome_no_festival), starts_at = "", ends_at = "", opening_status = "unknown"))
        assertEquals(listOf(View.GONE, View.GONE), icons.map { it.visibility })
        // Rebinding the same holder to a real event, as RecyclerView reuses holders, has to show
        // both icons again.
        holder.bind(SaferEvent(1, "Festival", starts_at = "", ends_at = "", opening_status = "open"))

        assertEquals(listOf(View.VISIBLE, View.VISIBLE), icons.map { it.visibility })
        assertEquals(R.drawable.symbol_safer, shadowOf(icons[1].background).createdFromResId)
    }

    @Test
    fun showWelcomeOpensTheEventListOnlyOnceInitialised() {
        WelcomeNavigator().showWelcome()
        assertEquals(emptyList<String>(), startedActivities())

        SaferLibrary.init(app)
        WelcomeNavigator().showWelcome()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeSecondActivity::class.java.name, intent.component?.className)
        // The intent was started through the application, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for an activity started outside an activity context.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
