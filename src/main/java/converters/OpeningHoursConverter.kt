/*
 * Lets Room keep an OpeningHours value as a single JSON text column and read it back. Each
 * conversion creates its own Gson, and the TypeToken passes the full target type to fromJson.
 */
package converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrolio.participants.models.OpeningHours
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

/**
 * Room type converter that stores [OpeningHours] as JSON.
 */

object OpeningHoursConverter {

    @TypeConverter
    @JvmStatic
    fun toOpeningHours(s: String?): OpeningHours? {
        val type: Type = object : TypeToken<OpeningHours>() {}.type
        return Gson().fromJson(s, type)
    }

    @TypeConverter
    @JvmStatic
    fun fromOpeningHours(hours: OpeningHours?): String = Gson().toJson(hours)
}
