/*
 * Reads the stored alert level, shows it, and sends one of two requests through AlertViewModel
 * depending on the "zone_id" extra: an update carrying the zone, or a new request carrying the
 * last known position. The observers passed to both calls ignore what they receive. The cancel
 * link waits until the cancel call leaves LOADING, whether it succeeded or failed, then clears the
 * chat through ChatViewModel and closes the screen.
 */
package com.velrolio.participants.ui.alertrecap

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.navigation.ScreenNavigator
import app.prefs.PrefsHolder
import app.viewmodel.AlertViewModel
import app.viewmodel.ChatViewModel
import bindings.AlertRecapBinding
import com.velrolio.participants.R
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.remote.AlertHelpRequestData
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sends the help request at the stored level and shows its recap. Opened with a "zone_id" extra,
 * it updates the request with that zone instead.
 */
class AlertRecapActivity : AppCompatActivity() {
    private lateinit var binding: AlertRecapBinding
    private val alertViewModel: AlertViewModel by viewModel()
    private val chatViewModel: ChatViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertRecapBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        supportActionBar?.hide()
        val level = PrefsHolder.getAlertLevel()
        binding.alertLevel.text = getString(R.string.alert_level_value, level)

        // With a zone, the panel leading to the zone choice is hidden and the complete panel stays
        // visible. Without one, it is the other way round.
        if (intent.hasExtra("zone_id")) {
            binding.complementaryAlertInfo.root.visibility = View.GONE
            // The 0 default is never used, since the extra is known to be present. Latitude and
            // longitude stay null in this update.
            alertViewModel.updateAlertHelp(AlertHelpRequestData(level, zone_id = intent.getIntExtra("zone_id", 0))).observe(this) {}
        } else {
            binding.complementaryAlertComplete.root.visibility = View.GONE
            // The verification screen made sure the location is on and may be read.
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The GPS fix is tried first and the network fix second. If both are null, or reading
            // them throws SecurityException, the request is still sent with null coordinates.
            val location = try {
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } catch (e: SecurityException) {
                null
            }
            alertViewModel.requestAlertHelp(AlertHelpRequestData(level, location?.latitude, location?.longitude)).observe(this) {}
        }

        binding.complementaryAlertInfo.root.setOnClickListener { ScreenNavigator.openAlertRecapZone(this) }
        binding.chatButton.setOnClickListener { ScreenNavigator.openChat(this) }
        binding.cancelAlertText.setOnClickListener {
            alertViewModel.cancelAlertHelp().observe(this) {
                // Any status other than LOADING, errors included, clears the chat and closes the
                // screen.
                if (it.status != DataResult.ResultStatus.LOADING) {
                    chatViewModel.clearChat()
                    finish()
                }
            }
        }
    }
}
