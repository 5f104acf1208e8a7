/*
 * Lets a participant pick a festival from a list loaded through EventViewModel, stores the chosen
 * event id and manager phone in PrefsHolder, then routes onward. onCreate sets up an edge-to-edge
 * window, starts the observers and asks for fine location. observeViewModels fills the spinner and
 * the name-keyed maps that proceed reads. proceed opens the ask-phone screen when the stored token
 * is "token"; otherwise it refreshes the current user, saves its event id once and opens the
 * navigation engine. The navigationStarted and updateRequested flags guard against repeated
 * navigation and repeated saves, and onRestart resets both.
 */
package com.velrolio.participants.ui.welcome

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import bindings.ActivityWelcomeBinding
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferUser
import com.velrolio.participants.models.remote.UserData
import com.velrolio.participants.utils.NotificationIntentService
import app.prefs.PrefsHolder
import app.prefs.EventDialogs
import kotlinx.coroutines.launch
import app.navigation.ScreenNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel

class WelcomeActivity : AppCompatActivity() {

    /**
     * Both view models come from Koin through viewModel(), so they are tied to this activity's
     * ViewModelStore and outlive configuration changes.
     */
    private val festivalViewModel: EventViewModel by viewModel()

    private val userViewModel: UserViewModel by viewModel()

    private lateinit var binding: ActivityWelcomeBinding

    /**
     * Name of the chosen festival; an empty value means nothing is chosen, which proceed reports
     * with a toast instead of navigating.
     */
    var selectedFestival = ""
    /**
     * Set just before proceed opens any screen, so the events observer does not call proceed
     * automatically a second time while this activity lives.
     */
    private var navigationStarted: Boolean = false

    /** To avoid consecutive UpdateProfil */
    var updateRequested: Boolean = false

    /**
     * proceed compares this value with the literal "token", the same value written after a 401, to
     * choose between the ask-phone screen and the navigation engine.
     */
    private var authType = PrefsHolder.getToken()
    override fun onRestart() {
        // Returning to this activity clears both guards, so the user can choose again and a new
        // profile save may be sent.
        navigationStarted = false
        updateRequested = false
        super.onRestart()
    }

    /** festival name to event id */
    private val eventIds = HashMap<String, Int>()
    /**
     * Maps festival name to manager phone, with an empty string when the event has none; as with
     * eventIds, a duplicate name keeps only the last event's value.
     */
    private val eventManagerPhones = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.appState.getActivity() == null) {
            App.appState.setActivity(this)
            // Re-read after setActivity so authType reflects the newly initialised session.
            authType = PrefsHolder.getToken()
        }
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // hide the action bar
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(window, FLAG_TRANSLUCENT_STATUS)

        // On API 30 and above the window stops fitting system windows; older versions get the
        // matching layout flags, so content draws behind the status bar either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        observeViewModels()
        binding.nextButton.setOnClickListener { proceed() }

        // A granted location permission is only logged; otherwise a runtime request is made with
        // request code 1.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) Log.e("FINE_LOCATION", "Granted")
        // Request foreground
        else requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

        // The exit button is shown only in partner mode, where exitAction runs after
        // confirmation.
        if (App.appState.isPartnerMode()) {
            binding.exitButton.setOnClickListener { showExitDialog(App.appState.exitAction()) }
        } else binding.exitButton.visibility = View.GONE

        // Hands this activity to the library's onWelcomeCreated callback once setup is complete.
        SaferLibrary.onWelcomeCreated.invoke(this)
    }

    private fun observeViewModels() {
        // The events observer rebuilds this list and the spinner listener indexes it by position,
        // so both work on the same instance.
        val festivals = ArrayList<String>()

        // The config result is only logged; nothing on this screen waits for it.
        userViewModel.loadConfig().observe(this, Observer<DataResult<*>> {
            Logger.d(it)
            if (it.status == DataResult.ResultStatus.SUCCESS) Log.d("CONFIG", "config saved")
        })

        festivalViewModel.loadEvents().observe(this, Observer<DataResult<*>> {
            Logger.d(it)
            when (it.status) {
                DataResult.ResultStatus.SUCCESS -> {
                    // All three collections are cleared before refilling, so a repeated SUCCESS
                    // emission does not append duplicates. For example, events A with id 3 and B
                    // with id 7 give festivals [A, B] and eventIds {A=3, B=7}.
                    val festivalsLs = it.data as List<SaferEvent>?
                    festivalsLs?.let { fl ->
                        festivals.clear()
                        eventIds.clear()
                        eventManagerPhones.clear()
                        // boucle sur les festivals et on ajoute le nom
                        fl.forEach { festival ->
                            festivals.add(festival.name)
                            eventIds[festival.name] = festival.id
                            eventManagerPhones[festival.name] = festival.manager_phone ?: ""
                        }

                        // An empty list shows a placeholder entry so the spinner is not blank; the
                        // spinner listener never stores that placeholder as the selection.
                        if (festivals.isEmpty()) festivals.add(getString(R.string.welcome_no_festival))
                        else if (App.appState.isPartnerMode() && festivals.size == 1) {
                            selectedFestival = festivals.first()
                            // A single festival in partner mode continues without a tap,
                            // unless already upserted or already navigating.
                            if (!festivalViewModel.upserted && !navigationStarted) proceed()
                        }

                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, festivals)
                        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                        binding.festivalSpinner.adapter = adapter
                        Log.d("welcome", binding.festivalSpinner.isScrollContainer.toString())
                        Log.d("welcome", binding.festivalSpinner.height.toString())
                    }
                }
                DataResult.ResultStatus.LOADING -> {}
                DataResult.ResultStatus.ERROR -> {
                    Log.e("error:", it.toString())
                    // If loading fails after an event was already upserted and a festival is still
                    // selected, the user continues with that earlier choice.
                    if (festivalViewModel.upserted && !navigationStarted && selectedFestival.isNotBlank()) proceed()
                }
            }
        })

        binding.festivalSpinner
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, rowId: Long) {
                if (festivals[position] != getString(R.string.welcome_no_festival)) {
                    selectedFestival = festivals[position]
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }

    private fun proceed() {
        if (selectedFestival == "") Toast.makeText(this, getString(R.string.no_selected_item), Toast.LENGTH_SHORT).show()
        else {
            // ajouter à PrefsHolder l'id de la fete sous la clé "event_id"
            eventIds[selectedFestival]?.let {
                // With eventIds {A=3, B=7} and selectedFestival B, 7 is stored under event_id; a
                // name missing from the map writes nothing.
                PrefsHolder.writeInt("event_id", it)
            }
            // ajouter l'event manager phone pour l'appel d'urgence
            eventManagerPhones[selectedFestival]?.let {
                PrefsHolder.setReferentNumber(it)
            }

            // The user observer is attached and the navigation engine opens right below it, so the
            // user fetch, save and phone check are not awaited before navigating.
            if (authType != "token") {
                userViewModel.loadCurrentUser(true).observe(this, Observer<DataResult<*>> {
                    Logger.d(it)
                    when (it.status) {
                        DataResult.ResultStatus.SUCCESS -> {
                            val user = it.data as SaferUser?
                            // if user not null change the event id
                            user?.let {
                                // The event id just written replaces the user's current one, and
                                // the user's own value is the fallback when nothing is stored.
                                user.current_event_id = PrefsHolder.readInt("event_id", user.current_event_id)

                                // updateRequested is set right after launching, whatever the save
                                // result, so later SUCCESS emissions from loadCurrentUser send no
                                // further save until onRestart clears the flag.
                                lifecycleScope.launch {
                                    if (!updateRequested) userViewModel.saveUser(UserData(user))
                                        .observe(this@WelcomeActivity) { result ->
                                            if (result.status == DataResult.ResultStatus.SUCCESS) {
                                                updateRequested = true
                                                Log.d("update", "the update : $updateRequested")
                                            }
                                        }
                                }.also { updateRequested = true }

                                // This phone check runs once, since checkPhone is cleared below,
                                // and is skipped while an action is pending.
                                if (PrefsHolder.getCheckPhone() && App.appState.getPendingAction() == null) {
                                    // A blank phone marks the phone as missing. If notifications
                                    // are enabled, it turns them off and starts the reminder
                                    // service. It then opens the navigation engine when navigation
                                    // is pending.
                                    if (user.phone.isNullOrBlank()) {
                                        PrefsHolder.setPhone(false)
                                        if (App.appState.isNotifyEnabled()) {
                                            App.appState.setNotifyEnabled(false)
                                            NotificationIntentService.startReminderService(this@WelcomeActivity)
                                        }
                                        Log.d("coucou", "go nav engine")
                                        if (App.appState.isNavigationPending()) {
                                            ScreenNavigator.openNavigationEngine(this)
                                        }
                                    } else PrefsHolder.setPhone(true)
                                    PrefsHolder.setCheckPhone(false)
                                }
                            }
                        }
                        DataResult.ResultStatus.LOADING -> {}
                        DataResult.ResultStatus.ERROR -> {
                            Logger.d(it.message as Any?)
                            // sign out if Bearer token has expired
                            it.message?.let { m ->
                                if (m.contains("401")) {
                                    PrefsHolder.setToken("token")
                                    userViewModel.clearSession()
                                    ScreenNavigator.openAskPhone(this)
                                }
                            }
                        }
                    }
                })
                navigationStarted = true
                ScreenNavigator.openNavigationEngine(this)
            } else {
                navigationStarted = true
                ScreenNavigator.openAskPhone(this)
            }
        }
    }

    /**
     * Only the positive button runs the given action; the neutral button just dismisses the
     * dialog.
     */
    private fun showExitDialog(function: () -> Unit) {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setMessage("\u00cates-vous s\u00fbr.e de vouloir quitter Safer ?")
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Non") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Oui") { _: DialogInterface, _: Int -> function() }
        alertDialog.show()
    }
}
