package com.velrolio.participants

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import api.NetworkModule
import app.viewmodel.AlertViewModel
import app.viewmodel.ChatViewModel
import app.viewmodel.EventViewModel
import app.viewmodel.PartnerViewModel
import app.viewmodel.UserViewModel
import app.viewmodel.ZoneViewModel
import com.velrolio.participants.data.local.Database
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import repository.AlertHelpRepository
import repository.ChatRepository
import repository.EventRepository
import repository.SyncRepository
import repository.UserRepository
import repository.ZoneRepository
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appState = AppState()
        appState.context = this
        dismissAction = null
        tabId = R.id.navigation_alerts
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    /**
     * Settings of the server side. The system properties are read on each call.
     */
    object ApiKeys {
        // 0 or 1, the type of the app (1 for a beach), choosing between the two texts of a pair
        var currentKey = 0

        fun isStaging(): Boolean = System.getProperty("safer.staging") == "true"

        fun startMenuId(): Int = tabId
    }

    /**
     * State of the running session; replaced on each start of the app.
     */
    class AppState {
        var context: Context? = null
        private var dataStore: DataStore<Preferences>? = null
        private var activity: Activity? = null
        private var notifyEnabled = true

        fun dataStore(context: Context): DataStore<Preferences>? {
            if (dataStore == null) {
                dataStore = PreferenceDataStoreFactory.create {
                    File(context.filesDir, "datastore/settings.preferences_pb")
                }
            }
            return dataStore
        }

        fun getActivity(): Activity? = activity

        fun setActivity(activity: Activity) {
            this.activity = activity
        }

        // A hosting app that initialised the library is the partner: it gets an exit button.
        fun isPartnerMode(): Boolean = SaferLibrary.isInitialized()

        // Leaves the app, closing the task of the session's first screen.
        fun exitAction(): () -> Unit = { activity?.finishAndRemoveTask() }

        fun getPendingAction(): Int? = null

        fun isNotifyEnabled(): Boolean = notifyEnabled

        fun setNotifyEnabled(enabled: Boolean) {
            notifyEnabled = enabled
        }

        fun isNavigationPending(): Boolean = true
    }

    companion object {
        var appState = AppState()
        var tabId = 0
        private var dialogShown = false
        private var dismissAction: (() -> Unit)? = null

        /**
         * What OK on the event status dialog runs, when a hosting app gives one, instead of opening
         * the welcome screen.
         */
        var dismissCallback: () -> Unit
            get() = dismissAction ?: {}
            set(value) {
                dismissAction = value
            }

        fun hasDismissCallback(): Boolean = dismissAction != null

        fun setDialogShown(shown: Boolean) {
            dialogShown = shown
        }

        fun setAppType(type: Int) {
            ApiKeys.currentKey = type
        }

        fun getApiKey(): String? = System.getProperty("safer.api_key")

        val appModule = module {
            single { Room.databaseBuilder(androidContext(), Database::class.java, "safer.db").build() }
            single { NetworkModule.provideRemoteService(false) }
            single { UserRepository(get(), get()) }
            single { EventRepository(get(), get()) }
            single { ZoneRepository(get(), get()) }
            single { ChatRepository(get(), get()) }
            single { AlertHelpRepository(get()) }
            single { SyncRepository(get(), get()) }
            viewModel { UserViewModel(get()) }
            viewModel { EventViewModel(get()) }
            viewModel { ZoneViewModel(get()) }
            viewModel { ChatViewModel(get()) }
            viewModel { AlertViewModel(get()) }
            viewModel { PartnerViewModel(get()) }
        }
    }
}
