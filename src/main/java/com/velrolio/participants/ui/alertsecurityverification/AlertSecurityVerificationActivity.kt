/*
 * Gate shown before the alert recap: proceeding opens the recap only when the location permissions
 * are granted and a location provider is on, and opens location settings otherwise. The screen
 * finishes after either choice, so it never stays on the back stack once the user proceeds.
 */
package com.velrolio.participants.ui.alertsecurityverification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import bindings.ActivitySecurityVerificationBinding
import app.navigation.ScreenNavigator
import app.prefs.EventDialogs

/**
 * Security verification screen; on proceed it checks location access before continuing
 */
class AlertSecurityVerificationActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySecurityVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityVerificationBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        supportActionBar?.hide()
        // Lets the layout draw under a translucent status bar.
        EventDialogs.setWindowFlags(window, FLAG_TRANSLUCENT_STATUS)
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.proceedButton.setOnClickListener { onProceedClick(it) }
    }

    private fun onCloseClick(view: View) {
        close()
    }

    private fun onProceedClick(view: View) {
        proceed()
    }

    fun close() {
        finish()
    }

    fun proceed() {
        // Check if location enabled & permissions
        if (!hasLocationPermissions() || !isLocationEnabled()) {
            ScreenNavigator.openLocationSettings(this)
        } else {
            ScreenNavigator.openAlertRecap(this)
        }
        // Runs on both branches, so coming back from the settings screen does not return here.
        finish()
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider being enabled is enough; both must be off to count as disabled.
        return (
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                )
    }

    private fun hasLocationPermissions(): Boolean {
        // Both coarse and fine permissions must be granted; a grant of coarse location alone still
        // sends the user to settings.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }
}
