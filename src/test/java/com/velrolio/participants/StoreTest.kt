/*
 * Checks the Room DAOs of the app database directly: zones, events with nested opening hours, the
 * single stored user, and chat messages. Writes run through io on the one worker thread. Reads
 * taken once from a DAO are awaited until they show the later writes. After each test, tearDown
 * closes the database, stops the worker and stops Koin.
 */
package com.velrolio.participants

import com.google.gson.Gson
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.ChatAuthor
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.models.Hours
import com.velrolio.participants.models.Opening
import com.velrolio.participants.models.OpeningHours
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.SaferZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * Resolved when the test instance is built, so a Koin context must already be running by then;
     * tearDown stops it again.
     */
    private val db: Database = GlobalContext.get().get()
    private val worker = Executors.newSingleThreadExecutor()

    /** Room refuses the main thread. */
    private fun <T> io(block: () -> T): T = worker.submit(block).get()

    @After
    fun tearDown() {
        db.close()
        worker.shutdown()
        stopKoin()
    }

    @Test
    fun zonesAreReplacedInOneTransactionAndTheReadsFollow() {
        val dao = db.saferZoneDao
        // Taken once before any write; the awaits below show that this same read follows the
        // inserts and the replace.
        val zones = dao.getAllZones()
        io { dao.insertAll(listOf(SaferZone(1, "Bar", "by the stage", null), SaferZone(2, "Tent", "", "tent.png"))) }
        assertEquals(listOf(1, 2), zones.await { it.size == 2 }.map { it.id })

        io { dao.replaceAll(listOf(SaferZone(3, "Gate", "north", null))) }
        zones.await { it.map(SaferZone::id) == listOf(3) }
        assertEquals("Gate", dao.getZoneById(3).await { it != null }.name)

        // Gson sets only the id here and leaves the name unset, so writing this zone fails.
        val nameless = Gson().fromJson("""{"id":4}""", SaferZone::class.java)
        // Future.get wraps the failure from the worker thread in ExecutionException.
        assertThrows(ExecutionException::class.java) { io { dao.replaceAll(listOf(nameless)) } }
        // Zone 3 is still the only row, which shows the failed replace was undone as a whole, its
        // delete included.
        assertEquals(listOf(3), dao.getAllZones().await { true }.map(SaferZone::id))
    }

    @Test
    fun eventsKeepTheirOpeningHoursAndAnEmptyReplaceClears() {
        val dao = db.saferEventDao
        val hours = OpeningHours("2024-07-01", null, listOf(Hours("friday", listOf(Opening("18:00", "23:30")))))
        io { dao.insertAll(listOf(SaferEvent(1, "Fest", starts_at = "s", ends_at = "e", opening_hours = hours), SaferEvent(2, "Fair", starts_at = "s", ends_at = "e"))) }

        val read = dao.getEventById(1).await { it != null }!!.opening_hours!!
        // The nested hours come back field by field, the null end date included.
        assertEquals(listOf("2024-07-01", null, "friday", "23:30"), listOf(read.from_date, read.to_date, read.hours!![0].day, read.hours!![0].openings!![0].end))
        assertNull(dao.getEventById(2).await { it != null }!!.opening_hours)
        // An empty list still clears the table rather than being skipped.
        io { dao.replaceAll(emptyList()) }
        assertEquals(0, dao.getAllEvents().await { true }.size)
    }

    @Test
    fun theUserIsReadBackUntilDeleted() {
        val dao = db.saferUserDao
        val user = dao.getSaferUser()
        io { dao.insert(SaferUser(7, "Alice", "0600000000", "", null, 2)) }
        assertEquals(listOf("Alice", 2), user.await { it != null }.let { listOf(it.username, it.current_event_id) })

        io { dao.deleteAll() }
        user.await { it == null }
    }

    @Test
    fun chatMessagesKeepTheirAuthorAndTheMaxIdIsNullWhenEmpty() {
        val dao = db.chatMessageDao
        // An empty table gives null, not zero.
        assertNull(io { dao.maxChatId })
        val author = ChatAuthor("team-1", "team", "Sam", "", false)
        val messages = listOf(ChatMessage(4, "t1", null, "hi", author), ChatMessage(9, "t2", 3, "on my way", author))
        io { dao.insertAll(messages) }

        assertEquals(9, io { dao.maxChatId })
        // Sorted by chat id so the check does not depend on the order dao.all returns.
        assertEquals(messages, io { dao.all }.sortedBy { it.chatId })
    }
}
