/*
 * Drives the alert screens under Robolectric and checks both the UI and what the server fixture
 * records for the signed-in participant's token. Most tests sign in first, which stores event_id 1
 * and takes the login token, then create or read the help request by that token. Activities are
 * built through their lifecycle with open, clicks go through performClick, and navigation is
 * checked from the intents the shadow application recorded. The @After hook puts the app type back
 * to 0, because one test switches it to 1.
 */
package com.velrolio.participants

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import app.viewmodel.AlertViewModel
import app.viewmodel.ChatViewModel
import app.viewmodel.UserViewModel
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.remote.AlertHelpRequestData
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginSentData
import com.velrolio.participants.ui.alertlevel.AlertLevelActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapActivity
import com.velrolio.participants.ui.alertrecap.AlertRecapZoneActivity
import com.velrolio.participants.ui.alertsecurityverification.AlertSecurityVerificationActivity
import com.velrolio.participants.ui.chat.ChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlertTest : ServerTest() {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    /**
     * event_id is written before login, so the login and later zone lookups use event 1. The !!
     * makes a failed login fail the test at once.
     */
    private fun signIn(): String {
        PrefsHolder.writeInt("event_id", 1)
        return GlobalContext.get().get<UserViewModel>().login(LoginData(LoginSentData("0600000000", 1, null, "Alice"))).result().data!!.token
    }

    /**
     * Blocking on result() makes the request exist at the server before it is read back by token.
     */
    private fun requestHelp(token: String): Map<String, Any?> {
        GlobalContext.get().get<AlertViewModel>().requestAlertHelp(AlertHelpRequestData(1)).result()
        return server.helpRequest(token)
    }

    /**
     * setup() runs the activity through create, start and resume, so onCreate and onStart have run
     * before the activity is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Waits until exactly count rows are laid out, then returns them in display order.
     */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        waitUntil { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    @After
    fun resetAppType() = App.setAppType(0)

    @Test
    fun levelIsStoredAndOpensTheVerification() {
        click(open(AlertLevelActivity::class.java), R.id.level_2)

        assertEquals(2, PrefsHolder.getAlertLevel())
        assertEquals(listOf(AlertSecurityVerificationActivity::class.java.name), startedActivities())
    }

    @Test
    fun verificationClosesAndProceedsToTheRecapOnlyWithLocationGrantedAndOn() {
        // Closing before any permission or provider change finishes the screen and starts nothing.
        val closed = open(AlertSecurityVerificationActivity::class.java)
        click(closed, R.id.close_button)
        assertTrue(closed.isFinishing)
        assertEquals(emptyList<String>(), startedActivities())

        // Each call opens a fresh verification screen, clicks proceed, expects the screen to
        // finish, and returns the next recorded intent.
        fun proceed(): Intent = open(AlertSecurityVerificationActivity::class.java).also { click(it, R.id.proceed_button); assertTrue(it.isFinishing) }
            .let { shadowOf(app).nextStartedActivity }
        // With no location permission granted, proceeding leads to the location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, proceed().action)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Permission alone is not enough: with GPS off and network not yet enabled, the settings
        // screen is still opened.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, proceed().action)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Once the network provider is on, a single enabled provider is enough to reach the recap.
        assertEquals(AlertRecapActivity::class.java.name, proceed().component?.className)
    }

    @Test
    fun recapSendsTheRequestAtTheStoredLevelAndLastLocation() {
        val token = signIn()
        PrefsHolder.setAlertLevel(3)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // Only GPS gets a last location here, so the recap must take its coordinates from the
        // first provider it tries.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.18; longitude = 0.72 })
        val recap = open(AlertRecapActivity::class.java)

        waitUntil { server.helpRequest(token) != null }
        // The expected values are level 3 from preferences, the GPS fix of 45.18, 0.72, and a null
        // zone_id because no extra was given.
        assertEquals(listOf(3, 45.18, 0.72, null), server.helpRequest(token).let { h -> listOf("level", "latitude", "longitude", "zone_id").map { h[it] } })
        assertEquals("Niveau 3", recap.findViewById<TextView>(R.id.alert_level).text)
        assertEquals(recap.getString(R.string.alert_recap_text), recap.findViewById<TextView>(R.id.text_safer_alert_recap).text)
        click(recap, R.id.include_info_complementary_alert)
        click(recap, R.id.btn_chat)
        // Compared as a set, since the order of the two started activities is not what is tested.
        assertEquals(setOf(AlertRecapZoneActivity::class.java.name, ChatActivity::class.java.name), startedActivities().toSet())
    }

    @Test
    fun recapForAZoneUpdatesTheSameRequest() {
        val token = signIn()
        // A request is created first so the zone update can be checked against its id.
        val created = requestHelp(token)
        // The level is changed to 2 before the recap opens, so the update must send 2, not the
        // level of the earlier request.
        PrefsHolder.setAlertLevel(2)
        val recap = open(AlertRecapActivity::class.java, Intent(app, AlertRecapActivity::class.java).putExtra("zone_id", 12))

        waitUntil { server.helpRequest(token)["zone_id"] == 12 }
        // The same id with the new level shows the zone call updated the existing request instead
        // of creating another.
        assertEquals(listOf(created["id"], 2), server.helpRequest(token).let { listOf(it["id"], it["level"]) })
        assertEquals(View.GONE, recap.findViewById<View>(R.id.include_info_complementary_alert).visibility)
        assertEquals(View.VISIBLE, recap.findViewById<View>(R.id.include_info_complementary_alert_complete).visibility)
    }

    @Test
    fun cancelDeletesTheRequestAndCloses() {
        val token = signIn()
        val recap = open(AlertRecapActivity::class.java)
        waitUntil { server.helpRequest(token) != null }

        // The cancel link should close the recap only after the server has dropped the request,
        // which the null check below confirms.
        click(recap, R.id.cancel_alert)

        waitUntil { recap.isFinishing }
        assertEquals(null, server.helpRequest(token))
    }

    @Test
    fun zoneChoiceListsTheEventZonesAndOpensTheRecapForTheChosenOne() {
        signIn()
        val activity = open(AlertRecapZoneActivity::class.java)
        val spinner: Spinner = activity.findViewById(R.id.open_list_zone)
        // Event 1 has two zones, so the spinner is ready once its adapter counts 2.
        waitUntil { spinner.adapter?.count == 2 }

        assertEquals(listOf("Tente d'accueil", "Poste de secours"), (0 until 2).map { spinner.adapter.getItem(it) })
        // The zones are also stored locally, with ids 11 and 12.
        val stored = GlobalContext.get().get<Database>().saferZoneDao.getAllZones().await { it.size == 2 }
        assertEquals(listOf(11, 12), stored.map { it.id }.sorted())
        assertEquals(activity.getString(R.string.alert_zone_main_text1), activity.findViewById<TextView>(R.id.text_safer_alert_zone).text)
        spinner.setSelection(1)
        // Idling the main looper lets the selection be delivered before validate reads it.
        shadowOf(Looper.getMainLooper()).idle()
        click(activity, R.id.validate_zone)

        val next = shadowOf(app).nextStartedActivity
        // The second spinner item is zone 12, which the next recap receives as its "zone_id"
        // extra.
        assertEquals(AlertRecapActivity::class.java.name to 12, next.component?.className to next.getIntExtra("zone_id", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoZoneToChooseValidateStaysWhileTheButtonsDialAndABeachHasItsHeading() {
        // App type 1 switches the heading to the _bis text checked below.
        App.setAppType(1)
        PrefsHolder.writeInt("event_id", 9) // no zones at the stand-in
        val activity = open(AlertRecapZoneActivity::class.java)
        // Half a second of looper time lets the zone load finish before validate is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        click(activity, R.id.validate_zone)
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.alert_zone_main_text1_bis), activity.findViewById<TextView>(R.id.text_safer_alert_zone).text)
        click(activity, R.id.button_15)
        click(activity, R.id.button_18)
        // Drains every recorded intent, so both dial intents are checked regardless of order.
        val dialled = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action to it.data.toString() }.toSet()
        assertEquals(setOf(Intent.ACTION_DIAL to "tel:15", Intent.ACTION_DIAL to "tel:18"), dialled)
    }

    @Test
    fun chatSendsAMessageAndRefreshesAtTheServerRate() {
        val token = signIn()
        requestHelp(token)
        val chat = open(ChatActivity::class.java)
        val list: RecyclerView = chat.findViewById(R.id.chat_list)

        chat.findViewById<EditText>(R.id.chat_input).setText("J'ai besoin d'aide")
        click(chat, R.id.chat_send)
        // A single row appears once the send succeeds and the immediate fetch returns.
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("J'ai besoin d'aide"), server.messages(token).map { it["message"] })

        server.addMessage(token, "volunteer", "Léa", "J'arrive")
        // Five seconds of looper time give the posted refresh a chance to run and bring in the
        // message just added at the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val row = rows(list, 2)[1]
        assertEquals("Léa" to "J'arrive", row.findViewById<TextView>(R.id.is_other_name).text to row.findViewById<TextView>(R.id.is_other_message).text)
        // A successful send also empties the input field.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_input).text.toString())
        val stored = runBlocking(Dispatchers.IO) { GlobalContext.get().get<Database>().chatMessageDao.all }
        // Both the sent and the received messages end up stored locally, compared as a set
        // regardless of order.
        assertEquals(setOf("J'ai besoin d'aide", "J'arrive"), stored.map { it.message }.toSet())
    }

    @Test
    fun managerMessagesCarryTheLabelAndTheParticipantsOwnSitApart() {
        val token = signIn()
        requestHelp(token)
        server.addMessage(token, "manager", "Marc", "Où es-tu ?")
        // The participant's message is sent through the view model before the chat opens, after
        // the manager's message was added.
        GlobalContext.get().get<ChatViewModel>().sendMessage("Près de la scène").result()
        // The rows come in the order given by the comparator: the manager's message first, the
        // participant's second.
        val (manager, own) = rows(open(ChatActivity::class.java).findViewById(R.id.chat_list), 2)

        assertEquals(View.VISIBLE to View.GONE, manager.findViewById<View>(R.id.layout_is_other).visibility to manager.findViewById<View>(R.id.layout_is_me).visibility)
        // A manager's name is shown with the "(responsable)" label appended.
        assertEquals("Marc (responsable)", manager.findViewById<TextView>(R.id.is_other_name).text)
        assertEquals(View.GONE to View.VISIBLE, own.findViewById<View>(R.id.layout_is_other).visibility to own.findViewById<View>(R.id.layout_is_me).visibility)
        assertEquals("Près de la scène", own.findViewById<TextView>(R.id.is_me_message).text)
    }
}
