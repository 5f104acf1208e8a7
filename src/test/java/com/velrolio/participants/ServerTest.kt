package com.velrolio.participants

import android.os.Looper
import androidx.lifecycle.LiveData
import com.velrolio.participants.data.DataResult
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/**
 * Starts the stand-in server on a free port and points the app at it, as the start command does.
 */
abstract class ServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer(Paths.get("stubs/server/data.json"))
        System.setProperty("safer.base_url", server.start(0))
        System.setProperty("safer.api_key", "test-key")
    }

    @After
    fun stopServer() {
        server.stop()
        stopKoin()
        SaferLibrary.init(null)
    }
}

/** Runs the main looper until the condition holds, while the app's IO threads work. */
fun waitUntil(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

/** Observes the LiveData until a value meets the condition, and returns that value. */
fun <T> LiveData<T>.await(condition: (T) -> Boolean): T {
    var last: T? = null
    observeForever { last = it }
    waitUntil { last?.let(condition) == true }
    return last!!
}

/** The first value that is no longer loading. */
fun <T> LiveData<DataResult<T>>.result(): DataResult<T> = await { it.status != DataResult.ResultStatus.LOADING }
