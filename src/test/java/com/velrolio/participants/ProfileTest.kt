/*
 * Drives the phone prompt and the profile completion screen against the StubServer set up by
 * ServerTest, which records the participants it receives. The token starts as "token", and tests
 * treat a different value as proof that sign-in finished. A save shows a progress dialog and sends
 * the name, phone, event id and an optional avatar. The app then stores the new token and opens
 * the next screen, and tests check all of this through PrefsHolder, server.participants(), started
 * activities, dialogs and toasts.
 */
package com.velrolio.participants

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.prefs.PrefsHolder
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.complete_profile.CompleteProfileActivity
import com.velrolio.participants.ui.navigation_engine.NavigationEngineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileTest : ServerTest() {
    private fun fill(activity: Activity, name: String, phone: String) {
        activity.findViewById<EditText>(R.id.name_input).setText(name)
        activity.findViewById<EditText>(R.id.detail_input).setText(phone)
    }

    /**
     * Writes a solid red PNG of the given size to the cache and taps the picture button. It then
     * answers the ACTION_PICK request with RESULT_OK and the file's Uri, as a gallery would.
     */
    private fun pickPicture(activity: Activity, width: Int = 40, height: Int = 20) {
        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(file)
        activity.findViewById<View>(R.id.picture_button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun askPhoneLeadsToTheProfileAndBackCloses() {
        val activity = Robolectric.buildActivity(AskPhoneActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.validate_ask_phone).performClick()
        assertEquals(listOf(CompleteProfileActivity::class.java.name), startedActivities())
        // Validating the phone prompt must also set the check-phone flag.
        assertTrue(PrefsHolder.getCheckPhone())

        activity.findViewById<View>(R.id.back_ask_phone).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savingWithAPictureSignsInAndOpensTheMainScreen() {
        PrefsHolder.writeInt("event_id", 2)
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        pickPicture(activity)
        val shown = activity.findViewById<ImageView>(R.id.profile_image).drawable
        // The picked picture is shown at the size of the add_picture placeholder rather than at
        // its own 40-pixel width.
        assertEquals(activity.resources.getDrawable(R.drawable.add_picture, null).intrinsicWidth, shown.intrinsicWidth)
        fill(activity, "Alice", "0600000001")
        activity.findViewById<View>(R.id.save_button).performClick()
        // A progress dialog must be showing while the save is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        waitUntil { PrefsHolder.getToken() != "token" }
        val participant = server.participants().single()
        assertEquals(listOf("Alice", "0600000001", 2), listOf(participant["username"], participant["phone"], participant["current_event_id"]))
        // The avatar is sent as a JPEG data URI even though a PNG was picked.
        assertTrue(participant["profile_image"].toString().startsWith("data:image/jpeg;base64,"))
        waitUntil { NavigationEngineActivity::class.java.name in startedActivities() }
        // Advances the clock 500 ms so the dialog closes before its state and the toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Enregistrement effectué", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureWiderThanTheMaskCoversIt() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        pickPicture(activity, 30, 20)
        val shown = (activity.findViewById<ImageView>(R.id.profile_image).drawable as BitmapDrawable).bitmap
        // A point below the centre is still red, so the wider picture fills the mask instead of
        // leaving an empty band.
        assertEquals(Color.RED, shown.getPixel(shown.width / 2, shown.height * 3 / 4))
    }

    /**
     * Each round advances the main looper 100 ms, and the wait succeeds once no shown dialog is
     * still showing.
     */
    private fun progressCloses() = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ShadowDialog.getShownDialogs().none { it.isShowing }
    }

    @Test
    fun aSecondTapOnSaveLeavesNoProgressBehind() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        fill(activity, "Bob", "0600000002")
        activity.findViewById<View>(R.id.save_button).performClick()
        // Two taps must not leave a progress dialog open when the second save ends.
        activity.findViewById<View>(R.id.save_button).performClick()
        progressCloses()
    }

    @Test
    fun aFailedSaveClosesTheProgress() {
        // Stopping the server first makes the save fail, which must still close the progress
        // dialog and keep the token.
        server.stop()
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        fill(activity, "Bob", "0600000002")
        activity.findViewById<View>(R.id.save_button).performClick()
        progressCloses()
        assertEquals("token", PrefsHolder.getToken())
    }

    @Test
    fun savingWithoutPictureSendsNoAvatar() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        fill(activity, "Bob", "0600000002")
        activity.findViewById<View>(R.id.save_button).performClick()

        waitUntil { PrefsHolder.getToken() != "token" }
        // With no picture picked, profile_image is sent as an empty string.
        assertEquals("", server.participants().single()["profile_image"])
    }

    @Test
    fun skipSignsInWithBlanksAndReturnsToTheSignInStep() {
        val activity = Robolectric.buildActivity(CompleteProfileActivity::class.java).setup().get()
        fill(activity, "Carol", "0600000003")
        activity.findViewById<View>(R.id.skip_button).performClick()

        waitUntil { PrefsHolder.getToken() != "token" }
        // Skip sends blank name and phone even though both fields were filled.
        assertEquals(listOf("", ""), server.participants().single().let { listOf(it["username"], it["phone"]) })
        waitUntil { AskPhoneActivity::class.java.name in startedActivities() }
    }
}
