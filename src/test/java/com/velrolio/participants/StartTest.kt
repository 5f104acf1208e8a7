package com.velrolio.participants

import android.content.Intent
import com.velrolio.participants.ui.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherOpensWelcome() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById(R.id.festival_spinner))
        assertNotNull(activity.findViewById(R.id.next_button))
    }
}
