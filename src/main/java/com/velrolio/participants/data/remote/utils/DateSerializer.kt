/*
 * Gson serializer that writes each Date as a UTC string with milliseconds, for example
 * "2020-01-02T03:04:05.678Z". This is the first pattern DateDeserializer tries, so values
 * round-trip.
 */
package com.velrolio.participants.data.remote.utils

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateSerializer : JsonSerializer<Date> {

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext?): JsonElement {
        val dfResult = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Unknown IDs fall back to GMT, so either way the output uses a zero offset.
        dfResult.timeZone = TimeZone.getTimeZone("utc")
        return JsonPrimitive(dfResult.format(src))
    }
}
