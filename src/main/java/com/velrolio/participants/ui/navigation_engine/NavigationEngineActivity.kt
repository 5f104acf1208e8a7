/*
 * Hosts the bottom-navigation screens, with one NavController driving both the bottom bar and the
 * hidden action bar. In partner mode, the partner tab is hidden and a confirmed exit button is
 * wired up. Each onStart may show the welcome screen, attaches the event observer and can switch
 * to the profile tab.
 */
package com.velrolio.participants.ui.navigation_engine

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import bindings.ActivityNavigationEngineBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrolio.participants.App
import com.velrolio.participants.R
import app.navigation.WelcomeNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.EventDialogs
import app.prefs.PrefsHolder
import app.viewmodel.EventViewModel
import app.viewmodel.UserViewModel

class NavigationEngineActivity : AppCompatActivity() {
    private lateinit var activityNavigationEngineBinding: ActivityNavigationEngineBinding
    private val viewModel: EventViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()

    /**
     * Read once at construction, so a later change to the stored id is seen only after recreation.
     */
    private val eventId: Int = PrefsHolder.getEventId()
    lateinit var navView: BottomNavigationView
    private fun getNavigationViewModel(): EventViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityNavigationEngineBinding = ActivityNavigationEngineBinding.inflate(layoutInflater)
        setContentView(activityNavigationEngineBinding.root)
        navView = activityNavigationEngineBinding.navView
        // A failure here is only logged, so setup goes on.
        try {
            supportActionBar?.hide()
        } catch (e: Exception) {
            Log.d("NORDALIS", "ERROR ACTION_BAR")
        }
        EventDialogs.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Throws if nav_host_fragment does not hold a NavHostFragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // These five destinations are top level, so none shows an Up arrow. No drawer is attached.
        val appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.navigation_alerts, R.id.navigation_info, R.id.navigation_zones, R.id.navigation_profile, R.id.navigation_partner)).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        if(App.appState.isPartnerMode()) {
            activityNavigationEngineBinding.exitButton.setOnClickListener {
                // exitAction() is evaluated on each tap, before the dialog opens. Its result runs
                // only on "Oui".
                showExitDialog(App.appState.exitAction())
            }
            navView.menu.findItem(R.id.navigation_partner).isVisible = false
        }else {
            activityNavigationEngineBinding.exitButton.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // These checks repeat whenever the activity becomes visible again. A stored token equal to
        // the literal "token" brings up the welcome screen.
        if(PrefsHolder.getToken() == "token"){
            WelcomeNavigator().showWelcome()
        }
        EventDialogs.setEventObserver(eventId,this, this, getNavigationViewModel())
        // Selecting through the menu routes to the profile destination via the controller bound in
        // onCreate.
        if(App.ApiKeys.startMenuId() == R.id.navigation_profile) {
            navView.menu.performIdentifierAction(R.id.navigation_profile, 0)
        }
    }

    /**
     * "Non" just closes the dialog. "Oui" runs the given function, and AlertDialog closes itself
     * after either button.
     */
    private fun showExitDialog(function: () -> Unit) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setMessage("Êtes-vous sûr.e de vouloir quitter Nordalis ?")
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Non"){dialog,_ ->
            dialog.dismiss()
        }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Oui") { _,_ ->
            function()
        }
        dialog.show()
    }
}
