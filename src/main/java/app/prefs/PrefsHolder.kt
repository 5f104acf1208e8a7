/*
 * Keeps app settings as key-value pairs in a preferences DataStore and blocks the calling thread
 * on every read and write. The typed getters and setters in the companion pass fixed keys and
 * defaults to three read helpers and three write helpers. Each helper gets its context and store
 * from App.appState. If either is null, the write helpers change nothing and the read helpers
 * return the default they were given.
 */
package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velrolio.participants.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Простой класс для хранения настроек приложения на основе блокирующих
 * операций с DataStore.
 */
class PrefsHolder(){

    companion object Prefs {

        fun setPhone(value: Boolean){
            return this.writeBoolean("phone", value)
        }

        fun setSynced(value: Boolean){
            return this.writeBoolean("synced", value)
        }

        fun getCheckPhone(): Boolean
        {
            return this.readBoolean("checkPhone", false)
        }

        fun setCheckPhone(value: Boolean)
        {
            return this.writeBoolean("checkPhone", value)
        }

        fun getToken(): String
        {
            // When no token is stored, readString falls back to its default, so this returns the
            // literal "token" rather than an empty string.
            return readString("token", "token")
        }
        fun setToken(value: String)
        {
            writeString("token",value)
        }

        fun getEventId(): Int{
            // When no event id is stored, or no store can be reached, this returns 1.
            return readInt("event_id", 1)
        }

        fun setAppName(value: String){
            return this.writeString("app_name", value)
        }

        fun setAppLogo(value: String){
            return this.writeString("app_logo", value)
        }

        fun getReferentNumber(): String
        {
            return readString("referent_number","")
        }

        fun setReferentNumber(value: String)
        {
            writeString("referent_number", value)
        }

        fun getAlertLevel(): Int
        {
            return readInt("alert_level", 0)
        }

        fun setAlertLevel(value: Int)
        {
            writeInt("alert_level",value)
        }


        // Без стора значение не пишется, а при чтении возвращается значение по умолчанию

        fun readString(key: String, default: String?): String
        {
            // The result is the first value of the store's data flow, mapped to the stored string,
            // else the default, else the key itself. For example, readString("x", null) returns
            // "x" when a store exists but "x" is unset, and returns "" when there is no store.
            return runBlocking {
                val k = stringPreferencesKey(key)
                App.appState.context?.let {
                    // The labelled return exits runBlocking with the mapped value, so the fallback
                    // below runs only when the context or store is null.
                    App.appState.dataStore(it)?.data?.map { preferences ->
                        preferences[k] ?: default ?: key
                    }?.let { flow ->
                        return@runBlocking flow.first()
                    }
                }
                return@runBlocking default ?: ""
            }
        }

        fun readBoolean(key: String, default: Boolean?): Boolean
        {
            // This follows the same steps as readString, but a null default gives false instead of
            // the key.
            return runBlocking {
                val k = booleanPreferencesKey(key)
                App.appState.context?.let {
                    App.appState.dataStore(it)?.data?.map { preferences ->
                        preferences[k] ?: default ?: false
                    }?.let { flow ->
                        return@runBlocking flow.first()
                    }
                }
                return@runBlocking default ?: false
            }
        }

        fun readInt(key: String, default: Int?): Int
        {
            // This follows the same steps as readString, but a null default gives 0.
            return runBlocking {
                val k = intPreferencesKey(key)
                App.appState.context?.let {
                    App.appState.dataStore(it)?.data?.map { preferences ->
                        preferences[k] ?: default ?: 0
                    }?.let { flow ->
                        return@runBlocking flow.first()
                    }
                }
                return@runBlocking default ?: 0
            }
        }

        fun writeInt(key: String, value: Int)
        {
            // DataStore's edit suspends until the change is written, and runBlocking holds the
            // caller until then.
            return runBlocking {
                val k = intPreferencesKey(key)
                App.appState.context?.let {
                    App.appState.dataStore(it)?.edit { settings ->
                        settings[k] = value
                    }
                }
            }
        }

        fun writeString(key: String, value: String?){
            return runBlocking {
                val k = stringPreferencesKey(key)
                App.appState.context?.let {
                    // A null value is stored as the key's own name. For example,
                    // writeString("app_name", null) saves "app_name", which readString later
                    // returns as a real value.
                    App.appState.dataStore(it)?.edit { settings ->
                        settings[k] = value ?: key
                    }
                }
            }
        }

        fun writeBoolean(key: String, value: Boolean){
            return runBlocking {
                val k = booleanPreferencesKey(key)
                // If the context or store is missing, the value is dropped without any error being
                // raised.
                App.appState.context?.let {
                    App.appState.dataStore(it)?.edit { settings ->
                        settings[k] = value
                    }
                }
            }
        }
    }
}
