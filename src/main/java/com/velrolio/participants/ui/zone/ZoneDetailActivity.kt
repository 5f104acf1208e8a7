/*
 * Shows one zone's image, name and HTML description on a screen that slides up from the bottom and
 * slides back down when it closes. onCreate inflates the view binding first, then observes two
 * view models. The zone chosen by the "zone_id" extra fills the views. The event for the stored
 * event id connects the plan button to the event's plan link. Each value the observers deliver is
 * bound again, so the views follow later changes to the observed data.
 */
package com.velrolio.participants.ui.zone

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.SaferZone
import bindings.ActivityZoneDetailBinding
import app.prefs.EventDialogs
import app.prefs.PrefsHolder
import app.prefs.ZoneRepository
import app.viewmodel.EventViewModel
import app.viewmodel.ZoneViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZoneDetailActivity : AppCompatActivity() {
    private val zoneViewModel : ZoneViewModel by viewModel()
    private val eventViewModel : EventViewModel by viewModel()
    private lateinit var activityZoneDetailBinding : ActivityZoneDetailBinding
    /**
     * Read once when the activity is constructed, so a later change to the stored event id is not
     * seen by this screen.
     */
    private val eventId = PrefsHolder.getEventId()
    /**
     * A null zone leaves the views unchanged. On Android N and later the description is parsed in
     * compact HTML mode, and older versions use the deprecated single-argument overload.
     */
    private fun bindZone(context : ZoneDetailActivity, zone: SaferZone?){
        zone?.let {
            Glide.with(context).load(it.imageUrl).into(activityZoneDetailBinding.zoneImage)
            activityZoneDetailBinding.zoneName.text = zone.name
            activityZoneDetailBinding.zoneDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(zone.description, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(zone.description)
                }
        }
    }
    private fun openPlanUrl(event: SaferEvent, context: ZoneDetailActivity, v: View){
        // ACTION_VIEW on the parsed plan_url lets the system choose which app opens the link.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.plan_url)))
    }
    private fun bindEvent(context: ZoneDetailActivity, event : SaferEvent?){
        // The plan button gets no listener from this screen until a non-null event arrives, and
        // each later event replaces the listener.
        event?.let{eventData ->
            activityZoneDetailBinding.planButton.setOnClickListener {
                openPlanUrl(eventData, context, it)
            }
        }
    }
    private fun closeOnClick(context: ZoneDetailActivity, v: View){
        context.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before the observers below run, because bindZone and
        // bindEvent read it.
        activityZoneDetailBinding = ActivityZoneDetailBinding.inflate(layoutInflater)
        setContentView(activityZoneDetailBinding.root)
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(
            window,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            true
        )
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move)
        ZoneRepository.createZones()
        // A missing "zone_id" extra falls back to 0.
        zoneViewModel.getSaferZone(intent.getIntExtra("zone_id", 0)).observe(this, Observer{ zone -> bindZone(this, zone)})
        eventViewModel.getEvent(eventId).observe(this, Observer{ event -> bindEvent(this, event) })
        activityZoneDetailBinding.closeButton.setOnClickListener {
            closeOnClick(this, it)
        }
    }
    /**
     * Overriding finish gives the slide-down exit animation to the close button and to every other
     * call to finish. The transition is set after super.finish so that it applies to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom)
    }
}
