/*
 * Runs the user view model's sign-in, current-user load and profile save against the server from
 * the ServerTest base. Each test checks the reply status, the stored preferences and the server's
 * participant list. Profile calls fail before a sign-in and succeed after it, and a refused
 * sign-in leaves the stored token unchanged.
 */
package com.velrolio.participants

import app.prefs.PrefsHolder
import app.viewmodel.UserViewModel
import com.velrolio.participants.data.DataResult.ResultStatus
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginSentData
import com.velrolio.participants.models.remote.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest : ServerTest() {
    /**
     * A getter, so Koin is asked at each use rather than when the test instance is built.
     */
    private val userViewModel: UserViewModel get() = GlobalContext.get().get()

    @Test
    fun loginStoresTheTokenTheServerIssued() {
        val result = userViewModel.login(LoginData(LoginSentData("0600000000", 2, null, "Alice"))).result()

        assertEquals(ResultStatus.SUCCESS, result.status)
        assertEquals(result.data!!.token, PrefsHolder.getToken())
        assertEquals("Alice", server.participants().single()["username"])
    }

    @Test
    fun unknownTokenIsRefusedWith401() {
        // A token the server never issued, so the profile load has to be refused.
        PrefsHolder.setToken("not-issued")

        val result = userViewModel.loadCurrentUser(false).await { it.status == ResultStatus.ERROR }

        assertTrue(result.message, result.message!!.contains("401"))
    }

    @Test
    fun refusedSignInReportsTheServerCodeAndStoresNothing() {
        System.clearProperty("safer.api_key")

        val result = userViewModel.login(LoginData(LoginSentData("0600000000", 2, null, "Alice"))).result()

        assertEquals(ResultStatus.ERROR, result.status)
        assertTrue(result.message, result.message!!.contains("403") && result.message!!.contains("missing_api_key"))
        // The token still reads "token", the same value WelcomeTest waits for after an expired
        // token signs the user out, so the failed sign-in stored nothing.
        assertEquals("token", PrefsHolder.getToken())
    }

    @Test
    fun profileCallsCarryTheTokenOnceStored() {
        assertEquals(ResultStatus.ERROR, userViewModel.loadCurrentUser(false).await { it.status == ResultStatus.ERROR }.status)
        val user = userViewModel.login(LoginData(LoginSentData("0600000000", 2, null, "Alice"))).result().data!!.saferUser

        user.username = "Alice B."
        assertEquals(ResultStatus.SUCCESS, userViewModel.saveUser(UserData(user)).result().status)
        assertEquals("Alice B.", server.participants().single()["username"])
        val stored = userViewModel.loadCurrentUser(true).await { it.data?.username == "Alice B." }
        assertEquals(user.id, stored.data!!.id)
        // The synced flag in the preferences has to turn true at some point after the save and the
        // reload.
        waitUntil { PrefsHolder.readBoolean("synced", false) }
    }
}
