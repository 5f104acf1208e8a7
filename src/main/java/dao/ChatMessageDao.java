/*
 * Room DAO for the chat_messages table: it reads all rows, bulk-inserts rows and replaces any that
 * conflict, finds the highest chatId, and clears the table.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velrolio.participants.models.ChatMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface ChatMessageDao {
    @Query("SELECT * FROM chat_messages")
    @NotNull
    List<ChatMessage> getAll();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(@NotNull List<ChatMessage> messages);
    /**
     * Returns null when the table is empty, since MAX over no rows is NULL.
     */
    @Query("SELECT MAX(chatId) FROM chat_messages")
    @Nullable
    Integer getMaxChatId();
    @Query("DELETE FROM chat_messages")
    void deleteAll();
}
