/*
 * Shows the welcome screen's event list, stores the chosen event's id and manager phone, then
 * either logs in at once or moves to another screen, depending on the stored auth mode. onCreate
 * starts the config and event loads through observeViewModels. The event handler fills the two
 * name-keyed maps that submitSelectedEvent reads, so a choice carries an id only after events have
 * arrived. Login results save the user, may run a one-time phone check, or, on a 401, clear the
 * session and reopen this screen. Two flags stop repeated submissions and saves, and onRestart
 * clears them.
 */
package com.velrolio.participants.ui.welcome

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.navigation.ScreenNavigator
import app.prefs.EventDialogs
import app.prefs.PrefsHolder
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel
import bindings.ActivityWelcome2Binding
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginResultData
import com.velrolio.participants.models.remote.LoginSentData
import com.velrolio.participants.models.remote.UserData
import com.velrolio.participants.utils.NotificationIntentService
import events.EventAdapter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDateTime

class WelcomeSecondActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWelcome2Binding
    private val festivalViewModel by viewModel<EventViewModel>()
    private val userViewModel: UserViewModel by viewModel()
    var selectedEventName: String = ""
    private var isAwaitingLogin: Boolean = false
    var isUserUpdateInProgress: Boolean = false
    /**
     * Read once when the object is built, and read again in onCreate only if no activity was
     * registered yet. submitSelectedEvent treats only the exact value "token" as direct login;
     * every other value, null included, takes the view-model path.
     */
    private var authMode = PrefsHolder.getToken()

    /**
     * Both maps are keyed by event name and rebuilt on each successful event load. If two events
     * share a name, the later one in the list overwrites the earlier one.
     */
    private var eventIdsByName: HashMap<String, Int> = hashMapOf()
    private var managerPhoneByName: HashMap<String, String> = hashMapOf()
    lateinit var eventAdapter: EventAdapter

    /**
     * Clearing both flags on return lets a later event load auto-submit again and lets a new login
     * save the user again.
     */
    override fun onRestart() {
        isAwaitingLogin = false
        isUserUpdateInProgress = false
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(App.appState) {
            // Register this activity when none is set yet and reload the auth mode
            if (getActivity() == null) {
                setActivity(this@WelcomeSecondActivity)
                authMode = PrefsHolder.getToken()
            }
        }
        binding = ActivityWelcome2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        observeViewModels()

        // A tap submits straight away, so the chosen name is never kept without being acted on.
        eventAdapter = EventAdapter {
            selectedEventName = it.name
            submitSelectedEvent()

        }

        binding.recyclerViewListEvents.apply {
            adapter = eventAdapter
            setLayoutManager(GridLayoutManager(this@WelcomeSecondActivity, 1))
        }

        // The screen goes on whether or not location is granted; it only makes the request, with
        // request code 1.
        if (PermissionChecker.checkSelfPermission(this@WelcomeSecondActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED)
        {
            Log.e("FINE_LOCATION", "Granted")
        } else {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            requestPermissions(permissions, 1)
        }

        // exit button managing
        if (App.appState.isPartnerMode()) {
            // exitAction() is fetched when the button is clicked, so the dialog gets the action
            // current at that moment.
            binding.button.setOnClickListener {
                showExitDialog(App.appState.exitAction())
            }
        } else {
            binding.button.visibility = View.GONE
        }
        // Called last, after the binding, adapter and listeners exist.
        SaferLibrary.onWelcomeCreated.invoke(this)

    }

    /**
     * An empty name or the placeholder name only shows a toast. For any other name, the id and
     * phone are written only if the name is in the maps; otherwise the earlier stored values stay.
     * Example: "Fest A" mapped to 12 writes event_id 12.
     */
    private fun submitSelectedEvent() {
        when {
            selectedEventName == "" ->
                Toast.makeText(this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT).show()
            selectedEventName == getString(R.string.welcome_no_festival) ->
                Toast.makeText(this, getString(R.string.welcome_no_festival), Toast.LENGTH_SHORT).show()
            else -> {
                eventIdsByName[selectedEventName]?.let { PrefsHolder.writeInt("event_id", it) }
                managerPhoneByName[selectedEventName]?.let { PrefsHolder.setReferentNumber(it) }

                // In token mode, the event id is read back from prefs, with 0 as the fallback. The
                // token and password from SaferLibrary fill the referent fields. With no token,
                // the code sets the flag and reopens this screen.
                when (authMode) {
                    "token" -> {
                        val token = SaferLibrary.getToken()
                        if (token != null) {

                            val email = SaferLibrary.getEmail() ?: ""
                            val eventId = PrefsHolder.readInt("event_id", 0)
                            val referentNumber = SaferLibrary.getToken() ?: ""
                            val referentPhone = SaferLibrary.getPassword() ?: ""

                            loginUser(email, eventId, referentNumber, referentPhone)
                        } else {
                            isAwaitingLogin = true
                            ScreenNavigator.openWelcomeSecond(this)
                            return
                        }
                    }
                    else -> {
                        // The observer is attached before navigating away, so the current-user
                        // result still reaches handleLoginResult while this activity's lifecycle
                        // allows.
                        userViewModel.loadCurrentUser(true).observe(this) {
                            handleLoginResult(it)
                        }
                        // Set before navigating, so later event results in this instance do not
                        // auto-submit again.
                        isAwaitingLogin = true
                        if (SaferLibrary.isLoggedIn()) {
                            ScreenNavigator.openNavigationEngine(this)
                            return
                        } else {
                            ScreenNavigator.openAskPhone(this)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The neutral button only dismisses the dialog. The positive button runs functionClose and
     * does nothing else.
     */
    private fun showExitDialog(functionClose: () -> Unit) {
        val alert = AlertDialog.Builder(this).create()
        alert.setMessage("Êtes-vous sûr.e de vouloir quitter Vigil ?")

        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Non") { dialog, _ ->
            // "Non" only closes the dialog
            dialog.dismiss()
        }

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Oui") { _, _ ->
            functionClose()
        }

        alert.show()
    }

    private fun observeViewModels() {
        // A single list is shared by every event emission through the observer lambda. It only
        // ever holds the placeholder for an empty result.
        val festivals: ArrayList <SaferEvent> = arrayListOf()

        userViewModel.loadConfig().observe(this) {
            handleConfigResult(it)
        }

        festivalViewModel.loadEvents().observe(this) {
            handleFestivalsResult(festivals, it)
        }
    }

    private fun loginUser(email: String, eventId: Int, referentNumber: String, referentPhone: String) {
        val loginData = LoginSentData(referentNumber, eventId, email, referentPhone)
        // The login LiveData sends its result to the same handler as loadCurrentUser.
        userViewModel.login(LoginData(loginData)).observe(this) {
            handleLoginResult(it)
        }
    }

    /**
     * Only logs. A null result or a non-success status falls to the empty branch.
     */
    private fun handleConfigResult(result: DataResult<*>?) {
        Logger.d(result)
        when (result?.status) {
            DataResult.ResultStatus.SUCCESS -> {
                Log.d("VIGIL", "Config saved")
            }
            else -> {}
        }
    }

    private fun handleFestivalsResult(festivals: ArrayList<SaferEvent>, result: DataResult<*>) {
        Logger.d(result)
        when (result.status) {

            DataResult.ResultStatus.SUCCESS -> {
                // If data is null, nothing changes: not the maps, the placeholder list or the
                // adapter.
                val events = result.data as List<SaferEvent>?
                if (events != null) {
                    festivals.clear()

                    eventIdsByName.clear()
                    managerPhoneByName.clear()
                    for (event in events) {
                        eventIdsByName[event.name] = event.id
                        managerPhoneByName[event.name] = event.manager_phone ?: ""
                    }
                    // The maps are left empty here, so the placeholder (id 0, ending two days from
                    // now) has no stored id. submitSelectedEvent rejects its name with a toast.
                    if (events.isEmpty()) {
                        val now = LocalDateTime.now().toString()
                        val then = LocalDateTime.now().plusDays(2).toString()
                        festivals.add(
                            SaferEvent(
                                id = 0,
                                name = getString(R.string.welcome_no_festival),
                                starts_at = now,
                                ends_at = then,
                                opening_status = "unknown"))
                    } else if (App.appState.isPartnerMode() && events.size == 1) {
                        // Selecting the name first lets the ERROR branch resubmit it later, even
                        // when the auto-submit below is skipped.
                        selectedEventName = events.first().name
                        // The single partner-mode event is auto-submitted only before the view model
                        // reports upserted and while no login is pending. This keeps reloads from
                        // re-triggering navigation.
                        if (!festivalViewModel.upserted && !isAwaitingLogin) {
                            submitSelectedEvent()
                        }
                    }

                    // Events named "B", "A" are shown as A, B. An empty result shows only the
                    // placeholder. notifyDataSetChanged redraws the whole list even if submitList
                    // finds no change.
                    val sortedEvents = if (events.isEmpty()) festivals else events.sortedBy { it.name }
                    eventAdapter.submitList(sortedEvents)
                    eventAdapter.notifyDataSetChanged()
                }
            }
            DataResult.ResultStatus.ERROR -> {
                Log.e("error:", result.toString())
                // After an error, the last chosen event is submitted again only if the view model
                // reports upserted, no login is pending and a name was chosen.
                if (festivalViewModel.upserted && !isAwaitingLogin) {
                    if (selectedEventName.isNotBlank()) {
                        submitSelectedEvent()
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleLoginResult(result: DataResult<*>) {
        Logger.d(result)
        when (result.status) {
            DataResult.ResultStatus.SUCCESS -> {
                // login delivers a LoginResultData that wraps the user, while loadCurrentUser can
                // deliver a SaferUser directly. The first cast is tried before the second.
                val user = (result.data as? LoginResultData)?.saferUser ?: result.data as SaferUser?
                if (user != null) {
                    // The stored event id wins over the user's own. Example: prefs 7 and user 3
                    // give 7. If prefs has none, the user's value is kept.
                    val eventId = PrefsHolder.readInt("event_id", user.current_event_id)
                    user.current_event_id = eventId
                    lifecycleScope.launch {
                        // The flag allows at most one saveUser until onRestart clears it, since
                        // handleUpdateResult never resets it.
                        if (!isUserUpdateInProgress) {
                            isUserUpdateInProgress = true
                            userViewModel.saveUser(UserData(user)).observe(this@WelcomeSecondActivity) {
                                handleUpdateResult(it)
                            }
                        }
                    }

                    with(App.appState) {
                        // The check runs once: only while getCheckPhone is true and no action is
                        // pending. It then turns itself off at the end.
                        if (PrefsHolder.getCheckPhone() && getPendingAction() == null) {
                            val phone = user.phone
                            // A null or blank phone records false. The reminder is scheduled only
                            // when notify was enabled and the user is not logged in, and notify is
                            // switched off first, so this happens once.
                            if (phone.isNullOrBlank()) {
                                PrefsHolder.setPhone(false)
                                if (isNotifyEnabled() && !SaferLibrary.isLoggedIn()) {
                                    setNotifyEnabled(false)
                                    NotificationIntentService.scheduleReminder(this@WelcomeSecondActivity)
                                }
                                if (isNavigationPending() && !SaferLibrary.isLoggedIn()) {
                                    ScreenNavigator.openNavigationEngine(this@WelcomeSecondActivity)
                                }
                            } else {
                                PrefsHolder.setPhone(true)
                            }
                            PrefsHolder.setCheckPhone(false)
                        }
                    }
                }
            }

            DataResult.ResultStatus.ERROR -> {
                Logger.d(result.message)

                // A 401 is detected only as a substring of the message text, not from a status
                // code.
                if ((result.message?.contains("401") == true)) {

                    // Unauthorized: reset the auth mode, log out and go back to the welcome screen
                    lifecycleScope.launch {
                        // This writes "token" to prefs, but this instance's authMode is not
                        // updated. A new instance reads it in onCreate only when no activity is
                        // registered.
                        PrefsHolder.setToken("token")
                        userViewModel.clearSession()
                        ScreenNavigator.openWelcomeSecond(this@WelcomeSecondActivity)
                    }
                }

            }

            else -> {}
        }
    }

    /**
     * Logs success only. It neither clears isUserUpdateInProgress nor reports failure.
     */
    private fun handleUpdateResult(result: DataResult<*>?) {
        when (result?.status) {
            DataResult.ResultStatus.SUCCESS -> {
                Log.d("VIGIL", "User updated")
            }
            else -> {}
        }
    }

}
