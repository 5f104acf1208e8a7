/*
 * Room data access for the saferzone table. It offers LiveData queries, a bulk insert that
 * overwrites rows with the same key, and replaceAll, which deletes and reinserts in one
 * transaction.
 */
package com.velrolio.participants.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrolio.participants.models.SaferZone

@Dao
interface SaferZoneDao {
    @Query("SELECT * FROM saferzone")
    fun getAllZones(): LiveData<List<SaferZone>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(zones: List<SaferZone>)

    @Query("SELECT * FROM saferzone WHERE id = :idZone ")
    fun getZoneById(idZone: Int): LiveData<SaferZone>

    @Query("DELETE FROM saferzone")
    fun deleteAll()

    @Transaction
    fun replaceAll(zones: List<SaferZone>){
        deleteAll()
        // Unlike the event DAO, this calls insertAll even when the list is empty.
        insertAll(zones)
    }

}
