/*
 * Room DAO for the saferuser table: it observes one row, replaces the row on insert and clears the
 * table.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velrolio.participants.models.SaferUser;

import org.jetbrains.annotations.NotNull;

@Dao
public interface SaferUserDao {
    /**
     * Without ORDER BY, LIMIT 1 returns any one row when several exist; the LiveData emits null
     * while the table is empty.
     */
    @Query("SELECT * FROM saferuser LIMIT 1")
    @NotNull
    LiveData<SaferUser> getSaferUser();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull SaferUser saferUser);

    @Query("DELETE FROM saferuser")
    void deleteAll();
}
