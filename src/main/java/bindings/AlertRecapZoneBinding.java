/*
 * Binds the zone recap screen. bind looks up, in this order, two option rows, a close card, a zone
 * spinner, a scroll container, the zone text and a validate button. The first absent view ends the
 * lookup and is reported by name in a NullPointerException, so callers get either a fully
 * populated binding or an exception, never a partial one. inflate always inflates detached and
 * adds the root to the parent itself only when asked.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_alert_recap_zone */
public final class AlertRecapZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button15;

  @NonNull
  public final LinearLayout button18;

  @NonNull
  public final CardView closeButton;

  /**
   * Spinner for the zone choices; this binding sets no adapter or selection handling on it.
   */
  @NonNull
  public final Spinner openListSpinner;

  @NonNull
  public final TextView alertZoneText;

  @NonNull
  public final Button validateZoneButton;

  private AlertRecapZoneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button15,
      @NonNull LinearLayout button18, @NonNull CardView closeButton,
      @NonNull Spinner openListSpinner, @NonNull ScrollView scrollView,
      @NonNull TextView alertZoneText, @NonNull Button validateZoneButton) {
    this.rootView = rootView;
    this.button15 = button15;
    this.button18 = button18;
    this.closeButton = closeButton;
    this.openListSpinner = openListSpinner;
    this.alertZoneText = alertZoneText;
    this.validateZoneButton = validateZoneButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRecapZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; with attachToParent true it must also be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_alert_recap_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRecapZoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches only the descendants of rootView, never rootView itself.
      id = R.id.button_15;
      LinearLayout button15 = ViewBindings.findChildViewById(rootView, id);
      if (button15 == null) {
        break missingId;
      }

      id = R.id.button_18;
      LinearLayout button18 = ViewBindings.findChildViewById(rootView, id);
      if (button18 == null) {
        break missingId;
      }

      id = R.id.close_btn;
      CardView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.open_list_zone;
      Spinner openListSpinner = ViewBindings.findChildViewById(rootView, id);
      if (openListSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_safer_alert_zone;
      TextView alertZoneText = ViewBindings.findChildViewById(rootView, id);
      if (alertZoneText == null) {
        break missingId;
      }

      id = R.id.validate_zone;
      Button validateZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (validateZoneButton == null) {
        break missingId;
      }

      // Reaching here means all seven lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new AlertRecapZoneBinding((LinearLayout) rootView, button15, button18, closeButton,
          openListSpinner, scrollView, alertZoneText, validateZoneButton);
    }
    // id still holds the failed lookup, so a missing close card is reported under its close_btn
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
