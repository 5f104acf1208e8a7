/*
 * Lets the user pick an alert zone for the event whose id is read from PrefsHolder, then opens the
 * alert recap for that zone. Zones arrive through the view model's LiveData; each successful
 * result rebuilds both the spinner's list of names and the zoneIds map from name to id. The
 * spinner listener records the chosen name, and submit looks that name up in zoneIds to get the id
 * passed to ScreenNavigator. The two call buttons open the dialer with a fixed number.
 */
package com.velrolio.participants.ui.alertrecap

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import bindings.AlertRecapZoneBinding
import com.orhanobut.logger.Logger
import com.velrolio.participants.App
import com.velrolio.participants.R
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferZone
import app.navigation.ScreenNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.PrefsHolder
import app.prefs.resolveMappedString
import app.viewmodel.ZoneViewModel

/**
 * Activity for choosing alert zone
 */
class AlertRecapZoneActivity : AppCompatActivity() {

    private lateinit var binding: AlertRecapZoneBinding
    private val viewModel: ZoneViewModel by viewModel()
    /**
     * Read once, when the activity object is constructed, so later changes to the stored event id
     * do not reach this screen.
     */
    private val eventId = PrefsHolder.getEventId()
    private var selectedZone = ""
    /**
     * Keyed by zone name, so two zones with the same name keep only the id of the one listed last.
     */
    private var zoneIds = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertRecapZoneBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        supportActionBar?.hide()
        setupZoneSpinner()
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        // Picks between the two strings mapped to keys 0 and 1 using App.ApiKeys.currentKey.
        binding.alertZoneText.text = resolveMappedString(
            this,
            App.ApiKeys.currentKey,
            mapOf(
                0 to R.string.alert_zone_main_text1,
                1 to R.string.alert_zone_main_text1_bis,
            ),
        )
        binding.validateZoneButton.setOnClickListener { onSubmitClick(it) }
        binding.button15.setOnClickListener { onCallSamuClick(it) }
        binding.button18.setOnClickListener { onCallFireClick(it) }
    }

    private fun setupZoneSpinner() {
        // Shared by the load callback and the selection listener; the adapter wraps this same
        // list, so a spinner position indexes it directly.
        val zonesList = ArrayList<String>()
        viewModel
            .loadZones(eventId)
            .observe(this) { onZonesLoaded(zonesList, it) }

        binding.openListSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Stores the name rather than the id; the id is resolved only on submit.
                    setSelectedZone(zonesList[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
    }

    private fun onCloseClick(view: View){
        finish()
    }

    private fun onSubmitClick(view: View){
        // With no entry for the selected name, for example before any zones have loaded, the click
        // does nothing and the screen stays open.
        zoneIds[selectedZone]?.let {
            ScreenNavigator.openAlertRecapForZone(
                this,
                it
            )
            finish()
        }
    }

    private fun onCallSamuClick(view: View){
        // ACTION_DIAL only pre-fills the dialer; the user still has to place the call.
        val uri = Uri.parse("tel:15")
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    private fun onCallFireClick(view: View){
        val uri = Uri.parse("tel:18")
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    private fun onZonesLoaded(
        zonesList: ArrayList<String>,
        result: DataResult<*>
    ) {
        Logger.d(result)
        when(result.status){
            DataResult.ResultStatus.SUCCESS -> {
                (result.data as List<SaferZone>?)?.let { zones ->
                    zonesList.clear()
                    zoneIds.clear()
                    zones.forEach { z ->
                        zonesList.add(z.name)
                        zoneIds[z.name] = z.id
                    }
                    // Set the adapter to the Spinner.
                    val adapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_item,
                        zonesList,
                    )
                    adapter.setDropDownViewResource(R.layout.spinner_custom_row)
                    this.binding.openListSpinner.adapter = adapter
                }
            }

            DataResult.ResultStatus.ERROR -> {
                // On error the spinner keeps its previous contents.
                Log.e("error:", result.toString())
            }

            else -> {}
        }

    }

    fun setSelectedZone(zone: String){
        this.selectedZone = zone
    }
}
