package com.velrolio.participants

import app.prefs.PrefsHolder
import app.viewmodel.UserViewModel
import com.velrolio.participants.data.DataResult.ResultStatus
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginSentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest : ServerTest() {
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
        PrefsHolder.setToken("not-issued")

        val result = userViewModel.loadCurrentUser(false).await { it.status == ResultStatus.ERROR }

        assertTrue(result.message, result.message!!.contains("401"))
    }
}
