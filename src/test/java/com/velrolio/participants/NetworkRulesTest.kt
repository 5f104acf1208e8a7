/*
 * Exercises the remote layer and the LiveData helpers. A JDK HttpServer on loopback answers every
 * request with the status and body held in answer, and fetchConfig points the base URL property at
 * it before it builds the remote service. That gives the order: set answer and the property, then
 * create the service. Other tests run the date serializers under several default locales and
 * collect the emissions of networkResult and cachedResult through first.
 */
package com.velrolio.participants

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.os.Looper
import api.NetworkModule
import app.data.cachedResult
import app.data.networkResult
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpServer
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.remote.utils.DateDeserializer
import com.velrolio.participants.data.remote.utils.DateSerializer
import com.velrolio.participants.models.remote.AppConfig
import com.velrolio.participants.models.remote.ConfigDataResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.UserRepository
import java.net.InetSocketAddress
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {
    /**
     * Expected error messages add a space before the code, so they carry two spaces after the
     * colon.
     */
    private val failed = "Network call has failed for a following reason: "
    /**
     * Status code and body that the handler returns; set by fetchConfig before each request.
     */
    private var answer = 200 to ""
    /**
     * Port 0 lets the system pick a free port, read back from server.address.port, and a backlog
     * of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = answer.second.toByteArray()
            // A length of -1 means no response body, so an empty answer such as the 204 case sends
            // none; otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(answer.first, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so a later test does not reach this stopped server's port.
        System.clearProperty("safer.base_url")
        stopKoin()
    }

    private fun fetchConfig(status: Int, body: String): DataResult<ConfigDataResult> {
        answer = status to body
        // Must be set before provideRemoteService builds the service, because the base URL is read
        // from this property.
        System.setProperty("safer.base_url", "http://127.0.0.1:${server.address.port}/v1/")
        return runBlocking { UserRepository(GlobalContext.get().get(), NetworkModule.provideRemoteService(false)).fetchConfig() }
    }

    private fun <T> LiveData<T>.first(count: Int): List<T> {
        val values = mutableListOf<T>()
        observeForever { values.add(it) }
        waitUntil { values.size >= count }
        return values
    }

    @Test
    fun safeApiCallWrapsTheBodyOrSaysWhatFailed() {
        // A 200 with JSON becomes success with an empty message, and the missing field stays null.
        assertEquals(DataResult.success(ConfigDataResult(AppConfig("Safer", "beach", null)), ""),
            fetchConfig(200, """{"app":{"name":"Safer","app_type":"beach"}}"""))
        assertEquals(DataResult.error<ConfigDataResult>("$failed 204 No Content"), fetchConfig(204, ""))
        // The error code in the body is appended after the status line.
        assertEquals(DataResult.error<ConfigDataResult>("$failed 403 Forbidden missing_api_key"), fetchConfig(403, """{"code":"missing_api_key"}"""))
        val thrown = fetchConfig(200, "{")
        // A truncated JSON body becomes an error whose text is the prefix plus the parser's
        // message.
        assertTrue(thrown.message, thrown.status == DataResult.ResultStatus.ERROR && thrown.message!!.startsWith(failed + "End of input"))
    }

    @Test
    fun serverDatesRoundTripWhateverThePhoneLocale() {
        val text = "2024-07-01T18:30:05.250Z"
        val phoneLocale = Locale.getDefault()
        // The same instant must parse and print identically whatever the default locale is.
        for (locale in listOf(Locale.FRANCE, Locale("th", "TH"), Locale("ar", "EG"))) try {
            Locale.setDefault(locale)
            val date = DateDeserializer().deserialize(JsonPrimitive(text), Date::class.java, null)!!
            assertEquals(1719858605250, date.time)
            assertEquals(text, DateSerializer().serialize(date, Date::class.java, null).asString)
            // The same instant written with a +0200 offset must give an equal Date.
            assertEquals(date, DateDeserializer().deserialize(JsonPrimitive("2024-07-01T20:30:05.250+0200"), Date::class.java, null))
            // An unrecognised format yields null rather than an exception.
            assertNull(DateDeserializer().deserialize(JsonPrimitive("01/07/2024"), Date::class.java, null))
        } finally {
            Locale.setDefault(phoneLocale)
        }
    }

    @Test
    fun networkResultSavesThenEmitsTheDataOrTheErrorWithItsData() {
        val saved = mutableListOf<String>()
        assertEquals(listOf(DataResult.loading(), DataResult.success("a", "")),
            networkResult({ DataResult.success("a", "") }, { saved.add(it) }, 0).first(2))
        assertEquals(listOf(DataResult.loading(), DataResult.error("down", "b")),
            networkResult({ DataResult.error("down", "b") }, { saved.add(it) }, 0).first(2))
        // The data of the successful call and of the failing one are both saved, in order.
        assertEquals(listOf("a", "b"), saved)
        assertEquals(DataResult.error<String>("disk full"),
            networkResult({ DataResult.success("c", "") }, { throw IllegalStateException("disk full") }, 0).first(2)[1])
    }

    @Test
    fun cachedResultShowsTheStoreThenItsRefreshOrTheError() {
        val store = MutableLiveData("old")
        // The refreshed value reaches the output only through the store: saving posts "new", and
        // the store re-emits it tagged isLocal.
        assertEquals(listOf(DataResult.loading(), DataResult.success("old", "isLocal"), DataResult.success("new", "isLocal")),
            cachedResult({ store }, { DataResult.success("new", "") }, { store.postValue(it) }, 0).first(3))

        val values = cachedResult({ store }, { DataResult.error<String>("down") }, {}, 0).first(3)
        assertEquals(listOf(DataResult.loading(), DataResult.success("new", "isLocal"), DataResult.error<String>("down")), values)
        store.value = "later"
        shadowOf(Looper.getMainLooper()).idle()
        // After the error, later store changes are no longer emitted, so the count stays at three.
        assertEquals(3, values.size)
    }
}
