package com.velrolio.participants

import android.os.Looper
import androidx.lifecycle.LiveData
import com.velrolio.participants.data.DataResult
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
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

    /** Serves only the first count events of the data file. */
    fun serveEvents(count: Int) {
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.add("events", JsonArray().apply { data["events"].asJsonArray.take(count).forEach(::add) })
        val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        server.stop()
        server = StubServer(file.toPath())
        System.setProperty("safer.base_url", server.start(0))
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

/** The screens started since the last call, by class name. */
fun startedActivities(): List<String> =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

/** Observes the LiveData until a value meets the condition, and returns that value. */
fun <T> LiveData<T>.await(condition: (T) -> Boolean): T {
    val values = mutableListOf<T>()
    observeForever { values.add(it) }
    waitUntil { values.isNotEmpty() && condition(values.last()) }
    return values.last()
}

/** The first value that is no longer loading. */
fun <T> LiveData<DataResult<T>>.result(): DataResult<T> = await { it.status != DataResult.ResultStatus.LOADING }
