/*
 * Room type converters that store a ChatAuthor as a JSON string column and rebuild it on read,
 * creating a new Gson instance for every conversion.
 */
package converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.velrolio.participants.models.ChatAuthor;

import org.jetbrains.annotations.Nullable;

public final class ChatAuthorConverter {
    @TypeConverter
    @Nullable
    public final String authorToJson(@Nullable ChatAuthor value) {
        return (new Gson()).toJson(value);
    }
    @TypeConverter
    @Nullable
    public final ChatAuthor authorFromJson(@Nullable String value) {
        return (new Gson()).fromJson(value, ChatAuthor.class);
    }

}
