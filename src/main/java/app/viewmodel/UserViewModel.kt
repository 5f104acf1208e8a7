/*
 * Exposes app config, login, user update, current-user loading and session clearing as LiveData of
 * DataResult. Each is built by passing repository calls to networkResult or cachedResult. Each
 * save step stores the response in preferences or the user repository. Clearing the session
 * deletes the stored user away from the main thread.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrolio.participants.App
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.remote.ConfigDataResult
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginResultData
import com.velrolio.participants.models.remote.UserData
import app.data.cachedResult
import app.data.networkResult
import app.prefs.PrefsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.UserRepository

class UserViewModel constructor(
    val userRepository: UserRepository
): ViewModel() {

    /**
     * The save step stores the large icon, or app_logo when the icon is null, then the app name.
     * It then sets the app type: 1 for beach and 0 for any other value, so hotel gives 0.
     */
    fun loadConfig(): LiveData<DataResult<ConfigDataResult>> {
        return networkResult(
            networkCall = { userRepository.fetchConfig() },
            saveCallResult = { data ->
                    Log.e("USER_VIEW_MODEL", "We save app : ${data.app.name},${data.app.app_type},${data.app.large_icon}")
                    if(data.app.large_icon != null) PrefsHolder.setAppLogo(data.app.large_icon)
                    else PrefsHolder.setAppLogo("app_logo")
                    PrefsHolder.setAppName(data.app.name)
                    Log.e("USER_VIEW_MODEL", "end save prefs")
                    if(data.app.app_type == "beach") App.setAppType(1)
                    else App.setAppType(0)
                    Log.e("USER_VIEW_MODEL", "end save application type")
            },
            mask = 0
        )
    }

    /**
     * The save step stores both the token and the returned user, so later local reads see the
     * logged-in user.
     */
    fun login(data: LoginData): LiveData<DataResult<LoginResultData>> {
        return networkResult(
            networkCall = { userRepository.login(data) },
            saveCallResult = { result ->
                userRepository.saveToken(result.token)
                userRepository.saveSaferUser(result.saferUser)
            },
            mask = 0
        )
    }

    /**
     * The local user is replaced with the user the server returns, not with the submitted data.
     */
    fun saveUser(data: UserData): LiveData<DataResult<UserData>> {
        return networkResult(
            networkCall = { userRepository.updateUser(data) },
            saveCallResult = { result -> userRepository.saveSaferUser(result.saferUser) },
            mask = 0
        )
    }

    /**
     * When markSynced is true, the synced preference is set only after the fetched user has been
     * stored.
     */
    fun loadCurrentUser(markSynced: Boolean): LiveData<DataResult<SaferUser>> {
        return cachedResult(
            databaseQuery = { userRepository.getSaferUser() },
            networkCall = { userRepository.fetchUser() },
            saveCallResult = { result ->
                val saferUser = result.saferUser
                userRepository.saveSaferUser(saferUser)
                if(markSynced) {
                    PrefsHolder.setSynced(true)
                }
            },
            mask = 0
        )
    }

    fun clearSession() {
        // Room refuses the main thread, so the delete runs on IO.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            // clearSession returns before this delete finishes, so callers cannot wait for it.
            userRepository.clearSaferUser()
        }
    }
}
