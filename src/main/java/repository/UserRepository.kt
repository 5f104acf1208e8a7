/*
 * Gives callers one place for user data from three sources. Four suspend calls reach the
 * participant API. The safer user is read, saved and cleared through the local database's DAO,
 * with reads exposed as LiveData. The token is passed to PrefsHolder.
 */
package repository

import androidx.lifecycle.LiveData
import api.ParticipantApi
import app.data.BaseRepository
import app.prefs.PrefsHolder
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.remote.ConfigDataResult
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginResultData
import com.velrolio.participants.models.remote.UserData

/**
 * Remote calls return a DataResult from safeApiCall, and nothing here writes their results to the
 * database.
 */
class UserRepository(private val database: Database, val remoteService: ParticipantApi) : BaseRepository() {

    suspend fun login(data: LoginData): DataResult<LoginResultData> {
        return safeApiCall { remoteService.login(data) }
    }

    suspend fun fetchConfig(): DataResult<ConfigDataResult> {
        return safeApiCall { remoteService.getConfiguration() }
    }

    suspend fun updateUser(user: UserData): DataResult<UserData> {
        return safeApiCall { remoteService.updateProfile(user) }
    }

    suspend fun fetchUser(): DataResult<UserData> {
        return safeApiCall { remoteService.getProfile() }
    }

    /**
     * Returns the DAO's LiveData directly; no remote fetch happens here.
     */
    fun getSaferUser(): LiveData<SaferUser> {
        return database.saferUserDao.getSaferUser()
    }

    /**
     * These are plain, non-suspend calls into the DAO, so any threading rules the DAO has fall on
     * the caller.
     */
    fun clearSaferUser() {
        database.saferUserDao.deleteAll()
    }

    fun saveSaferUser(saferUser: SaferUser) {
        database.saferUserDao.insert(saferUser)
    }

    /**
     * The token goes to PrefsHolder, not the database, so clearSaferUser does not remove it.
     */
    fun saveToken(token: String) {
        return PrefsHolder.setToken(token)
    }
}
