/*
 * Collects an optional profile made of a name, detail text and picture, sends it (or an empty one)
 * through UserViewModel.login, then moves to the next screen. A picked image goes from the result
 * launcher into loadSelectedImage, is kept in selectedBitmap and shown masked, and is
 * Base64-encoded only when Save is pressed. Save and Skip each observe the LiveData that login
 * returns.
 */
package com.velrolio.participants.ui.complete_profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import bindings.ActivityCompleteProfileBinding
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.remote.LoginData
import com.velrolio.participants.models.remote.LoginSentData
import app.navigation.ScreenNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.EventDialogs
import app.prefs.PrefsHolder
import app.prefs.ProgressHud
import app.viewmodel.UserViewModel

class CompleteProfileActivity : AppCompatActivity() {
    private lateinit var activityCompleteProfileBinding: ActivityCompleteProfileBinding
    private val viewModel: UserViewModel by viewModel()
    /**
     * Read once when the activity is built, so an event id stored later is not seen here.
     */
    private val eventId = PrefsHolder.getEventId()
    /**
     * Stays null until a picture decodes; while null, Save sends a null avatar.
     */
    private var selectedBitmap: Bitmap? = null
    private lateinit var loadingUtils: ProgressHud
    /**
     * Set up as a field initializer because registerForActivityResult must be called before the
     * activity is STARTED. A cancelled pick is ignored.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadSelectedImage(result.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityCompleteProfileBinding = ActivityCompleteProfileBinding.inflate(layoutInflater)
        setContentView(activityCompleteProfileBinding.root)
        supportActionBar?.hide()
        EventDialogs.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)

        loadingUtils = ProgressHud(this)

        activityCompleteProfileBinding.saveButton.setOnClickListener { submitProfile() }
        activityCompleteProfileBinding.skipButton.setOnClickListener { skipProfile() }
        activityCompleteProfileBinding.pictureButton.setOnClickListener { openImagePicker() }
    }

    private fun submitProfile() {
        loadingUtils.showProgress("Enregistrement en cours")
        val avatarUri = selectedBitmap?.let { EventDialogs.bitmapToBase64(it) }
        // Arguments go by position: detail text, event id, avatar, name. skipProfile fills the
        // same slots.
        viewModel.login(LoginData(LoginSentData(activityCompleteProfileBinding.detailInput.text.toString(), eventId, avatarUri, activityCompleteProfileBinding.nameInput.text.toString()))).observe(this) {
            if(it.status == DataResult.ResultStatus.SUCCESS){
                loadingUtils.showMessageDelayed(true,"Enregistrement effectué")
                // After a successful save, SaferLibrary.isRegistered() picks the destination: the
                // navigation engine when true, the phone prompt otherwise.
                if(SaferLibrary.isRegistered()) {
                    ScreenNavigator.openNavigationEngine(this@CompleteProfileActivity)
                }else {
                    ScreenNavigator.openAskPhone(this@CompleteProfileActivity)
                }
            } else if (it.status == DataResult.ResultStatus.ERROR) {
                loadingUtils.showMessageDelayed(true, it.message)
            }

        }
    }

    private fun skipProfile() {
        // Sends empty strings for detail, avatar and name, where Save sends null for a missing
        // avatar. Only SUCCESS is acted on, and it always leads to the phone prompt.
        viewModel.login(LoginData(LoginSentData("", eventId, "", ""))).observe(this) {
            if(it.status == DataResult.ResultStatus.SUCCESS){
                ScreenNavigator.openAskPhone(this@CompleteProfileActivity)
            }
        }
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        imagePickerLauncher.launch(intent)
    }

    fun loadSelectedImage(data: Intent?) {
        data?.data?.let { uri ->
            try {
                // ImageDecoder exists only from API 28 (P), so older devices use the MediaStore
                // call.
                val bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                } else {
                    val source = ImageDecoder.createSource(this.contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                }
                // The ARGB_8888 copy yields a software bitmap even if ImageDecoder returned a
                // hardware one. Decode failures are only printed, so any earlier selection stays.
                selectedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                showSelectedImage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showSelectedImage() {
        val p_image: ImageView = findViewById(R.id.profile_image)
        val avatarMask = BitmapFactory.decodeResource(resources, R.drawable.add_picture)
        // The assertion holds because this runs only right after selectedBitmap is assigned.
        val maskedBitmap = EventDialogs.maskBitmap(selectedBitmap!!, avatarMask)
        p_image.setImageBitmap(maskedBitmap)
        p_image.scaleType = ImageView.ScaleType.CENTER
    }
}
