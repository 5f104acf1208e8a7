/*
 * Shows the static activity_gold_rule layout with the action bar hidden and a translucent status
 * bar, and does nothing more.
 */
package com.velrolio.participants.ui.goldrule

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.velrolio.participants.R
import app.prefs.EventDialogs

class GoldRuleActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_rule)
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
    }
}
