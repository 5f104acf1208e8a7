/*
 * Gson deserializer that turns a JSON string into a Date by trying two ISO-like patterns in turn.
 * It returns null rather than throwing when neither pattern matches.
 */
package com.velrolio.participants.data.remote.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateDeserializer : JsonDeserializer<Date> {

    /**
     * Builds a new formatter on each call and turns a ParseException into null, so the caller can
     * try the next pattern.
     */
    private fun parseDate(value: String, pattern: String) : Date? {
        val df = SimpleDateFormat(pattern, Locale.US)
        // The first pattern reads 'Z' as plain text, so this GMT zone is what makes
        // "2020-01-02T03:04:05.678Z" count as UTC.
        df.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            df.parse(
                value)
        }catch(e: ParseException){
            null
        }
    }


    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
       val value = json.asString

        var date = parseDate(value, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" )
        if (date == null) {
            // The fallback reads a numeric offset instead, such as "+0200".
            date = parseDate(value, "yyyy-MM-dd'T'HH:mm:ss.SSSZ" )
        }
        return date

    }
}
