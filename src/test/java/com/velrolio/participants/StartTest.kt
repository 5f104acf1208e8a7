/*
 * Starts the welcome activity the way the launcher does and waits for the festival spinner to fill
 * from the server. It prints the screen's title, festival names and button text, then checks the
 * festival names and their order.
 */
package com.velrolio.participants

import android.content.Intent
import android.widget.Button
import android.widget.Spinner
import com.velrolio.participants.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): the app from its launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : ServerTest() {
    @Test
    fun launcherShowsTheEventsOfTheServer() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        val spinner: Spinner = activity.findViewById(R.id.festival_spinner)
        // More than one entry rules out the single placeholder the spinner holds when there are no
        // events, as WelcomeTest's zero-event test shows.
        waitUntil { (spinner.adapter?.count ?: 0) > 1 }

        val festivals = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        println("Welcome screen: " + activity.getString(R.string.welcome_title))
        println("  festivals: " + festivals.joinToString(" | "))
        println("  buttons: " + activity.findViewById<Button>(R.id.next_button).text)
        assertEquals(listOf("Festival des Vieilles Pierres", "Nuits Sonores du Port", "Plage Électro"), festivals)
    }
}
