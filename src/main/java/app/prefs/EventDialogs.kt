/*
 * Shows a blocking status dialog for an event observed from a view model, and also provides
 * helpers for window flags and bitmaps. setEventObserver stores the event LiveData and passes each
 * non-null emission to showEventStatus. That method shows at most one dialog, checking the opening
 * status first, then the start and end times, then the closed status. In every dialog, OK either
 * runs the app's dismiss callback or opens the second welcome screen. maskBitmap scales its source
 * with scaleToHeight or scaleToWidth before masking, and bitmapToBase64 turns any bitmap into a
 * JPEG data URI.
 */
package app.prefs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.navigation.fromLabel
import app.navigation.ScreenNavigator
import app.viewmodel.EventViewModel
import com.velrolio.participants.App
import com.velrolio.participants.ParticipantStatus
import com.velrolio.participants.models.Hours
import com.velrolio.participants.models.SaferEvent
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Holds only companion members, so everything here is called statically as EventDialogs.member.
 */
class EventDialogs {
    companion object {
        /**
         * Always makes the status bar transparent. When hideStatusBar is true, the decor view's
         * whole system UI visibility is replaced by just the light status bar flag. The given
         * flags are ORed in when flagAdd is true and cleared otherwise; for example, flags 0x4 on
         * current flags 0x6 leave 0x2 by default.
         */
        fun setWindowFlags(window: Window, flags: Int, hideStatusBar: Boolean = false, flagAdd: Boolean = false) {
            if (hideStatusBar)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
            val winParams = window.attributes
            winParams.flags = if (flagAdd) winParams.flags or flags else winParams.flags and flags.inv()
            // The attributes object is assigned back so the window applies the changed flags.
            window.attributes = winParams
        }


        /**
         * Set by setEventObserver; each call replaces it with the view model's LiveData for the
         * new id.
         */
        private lateinit var saferEvent: LiveData<SaferEvent?>

        /**
         * Shows the first case that applies, in a fixed order. A NOWATCH status wins regardless of
         * dates; after that come a current time before start, then after end, and finally a CLOSE
         * status inside the window. An event that matches none of these shows nothing.
         */
        private fun showEventStatus(context: Context, event: SaferEvent) {
            // Both times must match this pattern, with a zone name after the milliseconds, and
            // parsing to LocalDateTime keeps only the date and time fields, which are then
            // compared with the device's local now. A string that does not match throws
            // DateTimeParseException, which is not caught here.
            val sdf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSz")
            val start = LocalDateTime.parse(event.starts_at, sdf)
            val end = LocalDateTime.parse(event.ends_at, sdf)
            var msg = ""

            if ((fromLabel(event.opening_status ?: "") == ParticipantStatus.NOWATCH)) {
                val dialog = AlertDialog.Builder(context).create()
                dialog.setCanceledOnTouchOutside(false)
                // The event's own exceptional close message is shown when present, otherwise a
                // fixed notice.
                msg = if (event.exceptional_close_message != null) event.exceptional_close_message!! else "Fermeture exceptionnelle du service Safer. \nA très bientôt !"
                dialog.setMessage(msg)
                // The OK handler is identical in every branch: it calls App.setDialogShown(true),
                // then either dismisses and runs App's dismiss callback, or opens the second
                // welcome screen and dismisses.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialogInterface: DialogInterface, _: Int ->
                    App.setDialogShown(true)
                    if (App.hasDismissCallback()) {
                        dialogInterface.dismiss()
                        App.dismissCallback.invoke()
                    } else {
                        ScreenNavigator.openWelcomeSecond(context)
                        dialogInterface.dismiss()
                    }
                }
                // The flag is set to false just before showing and back to true only from the OK
                // handler; a tap outside the dialog does not close it.
                App.setDialogShown(false)
                dialog.show()

            } else if (LocalDateTime.now().isBefore(start)) {
                val dialog = AlertDialog.Builder(context).create()
                dialog.setCanceledOnTouchOutside(false)
                // Start and end are each written as day/month/year followed by hour:minute.
                dialog.setMessage("Le service safer n'est pas actif actuellement.\nIl sera disponible le " + start.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " à " + start.format(DateTimeFormatter.ofPattern("HH:mm")) + " et se termine le " + end.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " à " + end.format(DateTimeFormatter.ofPattern("HH:mm")) + '.')
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialogInterface: DialogInterface, _: Int ->
                    App.setDialogShown(true)
                    if (App.hasDismissCallback()) {
                        dialogInterface.dismiss()
                        App.dismissCallback.invoke()
                    } else {
                        ScreenNavigator.openWelcomeSecond(context)
                        dialogInterface.dismiss()
                    }
                }
                App.setDialogShown(false)
                dialog.show()

            } else if (LocalDateTime.now().isAfter(end)) {
                val dialog = AlertDialog.Builder(context).create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setMessage("Le service safer a pris fin le " + end.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " à " + end.format(DateTimeFormatter.ofPattern("HH:mm")) + ". \nA très bientôt !")
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialogInterface: DialogInterface, _: Int ->
                    App.setDialogShown(true)
                    if (App.hasDismissCallback()) {
                        dialogInterface.dismiss()
                        App.dismissCallback.invoke()
                    } else {
                        ScreenNavigator.openWelcomeSecond(context)
                        dialogInterface.dismiss()
                    }
                }
                App.setDialogShown(false)
                dialog.show()

            } else if ((fromLabel(event.opening_status ?: "") == ParticipantStatus.CLOSE)) {
                // Today's entry is found by comparing the upper-case day name from DayOfWeek, such
                // as TUESDAY, with each Hours.day ignoring case; an any entry does not match in
                // this lookup.
                var dayHours: Hours? = event.opening_hours?.hours?.find {
                    it?.day.equals(LocalDateTime.now().dayOfWeek.toString(), ignoreCase = true)
                }
                if (dayHours != null) {
                    var msgDay = ""
                    // Each opening adds text of the form De, start, à, end, and every opening
                    // after the first starts on a new line.
                    dayHours.openings?.forEachIndexed { index, opening ->
                        msgDay += StringBuilder().append(if (index > 0) "\nDe" else "De").append(opening?.start).append(" à ").append(opening?.end).toString()
                    }
                    msg = "Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  $msgDay"
                } else {
                    var nextDay: String
                    // Look up to four days ahead for the next opening day
                    for (i in 1..4) {
                        // Example: on a SATURDAY with only a monday entry, i=1 checks SUNDAY and
                        // misses, and i=2 matches MONDAY; an any entry matches at i=1. If nothing
                        // matches through i=4, dayHours stays null.
                        nextDay = LocalDateTime.now().plusDays(i.toLong()).dayOfWeek.toString()
                        dayHours = event.opening_hours?.hours?.find {
                            it?.day.equals("any", ignoreCase = true) || it?.day.equals(nextDay, ignoreCase = true)
                        }
                        if (dayHours != null) {
                            break
                        }
                    }
                    var nextDateOpenings = ""
                    // The first opening gets no prefix because the message built below already
                    // supplies De; later openings go on new lines.
                    dayHours?.openings?.forEachIndexed { index, opening ->
                        nextDateOpenings += StringBuilder().append(if (index > 0) " \nDe" else "").append(opening?.start).append(" à ").append(opening?.end).toString()
                    }
                    // For a named day the text reads like est monday: De 10:00 à 18:00, using
                    // Hours.day as stored; for an any entry the day is left out.
                    msg = if (dayHours != null) {
                        "Le prochain service safer " + (if (dayHours.day != "any") "est " + dayHours.day + ": De" else "est: \nDe") + ' ' + nextDateOpenings + ". \nA très bientôt !"
                    } else {
                        "Le service Safer est actuellement fermée"
                    }
                }

                val dialog = AlertDialog.Builder(context).create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setMessage(msg)
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialogInterface: DialogInterface, _: Int ->
                    App.setDialogShown(true)
                    if (App.hasDismissCallback()) {
                        dialogInterface.dismiss()
                        App.dismissCallback.invoke()
                    } else {
                        ScreenNavigator.openWelcomeSecond(context)
                        dialogInterface.dismiss()
                    }
                }
                App.setDialogShown(false)
                dialog.show()
            }
        }

        /**
         * Each call fetches the LiveData for id, stores it in saferEvent and attaches a new
         * observer bound to lifecycleOwner. A dialog then appears on every non-null emission while
         * the owner is at least started, and null events are ignored.
         */
        fun setEventObserver(id: Int, lifecycleOwner: LifecycleOwner, context: Context, eventSaferViewModel: EventViewModel) {
            saferEvent = eventSaferViewModel.getEvent(id)
            saferEvent.observe(lifecycleOwner, Observer { event ->
                event?.let { showEventStatus(context, it) }
            })
        }

        /**
         * Compresses at JPEG quality 20, so the output is small and lossy, and prefixes a data URI
         * header. Base64.DEFAULT wraps the encoded text into lines, so the result contains
         * newlines. It never returns null despite the nullable type.
         */
        fun bitmapToBase64(bitmapImage: Bitmap): String? {
            val baos = ByteArrayOutputStream()
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 20, baos)
            val imageBytes = baos.toByteArray()
            val encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            return "data:image/jpeg;base64,$encodedImage"
        }

        fun maskBitmap(original: Bitmap, mask: Bitmap): Bitmap {
            // A wider image than the mask is scaled to the mask's height, any other to its width,
            // so the image covers the mask.
            val originalBitmapAspectRatio: Float = original.width.toFloat() / original.height
            val maskBitmapAspectRatio: Float = mask.width.toFloat() / mask.height
            val scaledBackgroundBitmap: Bitmap = if (originalBitmapAspectRatio > maskBitmapAspectRatio)
                scaleToHeight(original, mask.height)
            else
                scaleToWidth(original, mask.width)
            // The result always has the mask's size, and the scaled image is drawn at the origin,
            // so anything past the right or bottom edge is cropped. Example: a 400x200 image
            // (ratio 2) on a 100x100 mask (ratio 1) scales to 200x100 and loses its right half.
            val resultBitmap: Bitmap = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(resultBitmap)
            val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // DST_IN keeps the image already on the canvas only where the mask is opaque,
            // multiplying its alpha by the mask's alpha, so the mask has to be drawn second.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(scaledBackgroundBitmap, 0f, 0f, null)
            canvas.drawBitmap(mask, 0f, 0f, paint)
            paint.xfermode = null
            return resultBitmap
        }

        /**
         * Keeps the aspect ratio, and toInt truncates the height; for example, 400x300 scaled to
         * width 200 gives factor 0.5 and height 150.
         */
        fun scaleToWidth(srcBitmap: Bitmap, targetWidth: Int): Bitmap {
            val scaledWidth: Float = targetWidth.toFloat() / srcBitmap.width
            val scaledHeight: Int = (srcBitmap.height * scaledWidth).toInt()
            return Bitmap.createScaledBitmap(srcBitmap, targetWidth, scaledHeight,  /* filter= */true)
        }

        /**
         * Mirrors scaleToWidth; for example, 400x300 scaled to height 100 gives factor 1/3 and
         * width 133 after truncation.
         */
        fun scaleToHeight(srcBitmap: Bitmap, targetHeight: Int): Bitmap {
            val scaledHeight: Float = targetHeight.toFloat() / srcBitmap.height
            val scaledWidth: Int = (srcBitmap.width * scaledHeight).toInt()
            return Bitmap.createScaledBitmap(srcBitmap, scaledWidth, targetHeight,  /* filter= */true)
        }
    }

}
