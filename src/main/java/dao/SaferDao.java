/*
 * Room DAO interface with no queries, so it adds no database operations.
 */
package dao;

import androidx.room.Dao;

@Dao
public interface SaferDao {
}
