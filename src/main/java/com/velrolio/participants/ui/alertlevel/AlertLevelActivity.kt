/*
 * Three buttons map to alert levels 1, 2 and 3. Each click stores its level through PrefsHolder
 * and only then opens the verification screen. Later screens therefore read the level from
 * preferences rather than from an intent extra.
 */
package com.velrolio.participants.ui.alertlevel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.ScreenNavigator
import app.prefs.PrefsHolder
import bindings.AlertLevelBinding

/**
 * First step of an alert: the chosen level is stored before the security verification.
 */
class AlertLevelActivity : AppCompatActivity() {
    private lateinit var binding: AlertLevelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertLevelBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        supportActionBar?.hide()
        binding.levelOne.setOnClickListener { chooseLevel(1) }
        binding.levelTwo.setOnClickListener { chooseLevel(2) }
        binding.levelThree.setOnClickListener { chooseLevel(3) }
    }

    private fun chooseLevel(level: Int) {
        PrefsHolder.setAlertLevel(level)
        ScreenNavigator.openAlertSecurityVerification(this)
    }
}
