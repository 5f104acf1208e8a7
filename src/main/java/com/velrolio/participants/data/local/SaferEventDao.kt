/*
 * Room data access for the saferevent table. The two queries return LiveData that Room refreshes
 * when the table changes, and replaceAll clears the table and then inserts the new rows inside one
 * transaction.
 */
package com.velrolio.participants.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferEvent

@Dao
interface SaferEventDao {
    @Query("SELECT * FROM saferevent")
    fun getAllEvents(): LiveData<List<SaferEvent>>

    @Query("SELECT * FROM saferevent WHERE id = :id ")
    fun getEventById(id: Int): LiveData<SaferEvent?>

    /**
     * REPLACE makes a row whose primary key already exists overwrite the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(saferEvents: List<SaferEvent>)

    @Query("DELETE FROM saferevent")
    fun deleteAll()

    @Transaction
    fun replaceAll(saferEvents: List<SaferEvent>) {
        deleteAll()
        // An empty list leaves the table empty after deleteAll and skips a pointless insert.
        if (saferEvents.isNotEmpty()) {
            insertAll(saferEvents)
        }
    }
}
