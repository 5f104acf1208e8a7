package com.velrolio.participants.ui.ask_phone

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.ScreenNavigator
import app.prefs.PrefsHolder
import bindings.AskPhoneBinding

/**
 * Sign-in step: tells why the phone number matters, then leads to the profile form.
 */
class AskPhoneActivity : AppCompatActivity() {
    private lateinit var binding: AskPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AskPhoneBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        supportActionBar?.hide()
        binding.backAskPhone.setOnClickListener { finish() }
        binding.validateAskPhone.setOnClickListener {
            // The next welcome checks whether the profile got a phone, and reminds if not.
            PrefsHolder.setCheckPhone(true)
            ScreenNavigator.openCompleteProfile(this)
        }
    }
}
