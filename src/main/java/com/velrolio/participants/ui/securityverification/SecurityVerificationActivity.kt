/*
 * Shows the security verification screen from its layout, hiding the action bar and asking
 * EventDialogs to apply the translucent status flag to the window, with no other logic or state.
 */
package com.velrolio.participants.ui.securityverification

import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import androidx.appcompat.app.AppCompatActivity
import com.velrolio.participants.R
import app.prefs.EventDialogs

class SecurityVerificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_verification)
        // masquer l'action bar et rendre la status bar translucide
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(window, FLAG_TRANSLUCENT_STATUS, true)
    }
}
