/*
 * Binds the alert recap screen. After inflating, bind finds the level text, chat button, cancel
 * text and recap text by id, and wraps two included sub-layouts in their own binding classes.
 * Lookups run in a fixed order and stop at the first missing view, which is reported by resource
 * name in a NullPointerException. The resulting object only holds references; it adds no listeners
 * and changes no view state.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_alert_recap */
public final class AlertRecapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertLevel;

  @NonNull
  public final Button chatButton;

  @NonNull
  public final TextView cancelAlertText;

  /**
   * Nested binding for an included layout; its own views are reached through this object, not as
   * fields here.
   */
  @NonNull
  public final ComplementaryAlertInfoBinding complementaryAlertInfo;

  @NonNull
  public final ComplementaryAlertCompleteBinding complementaryAlertComplete;

  @NonNull
  public final TextView alertRecapText;

  private AlertRecapBinding(@NonNull LinearLayout rootView, @NonNull TextView alertLevel,
      @NonNull Button chatButton, @NonNull TextView cancelAlertText,
      @NonNull ComplementaryAlertInfoBinding complementaryAlertInfo,
      @NonNull ComplementaryAlertCompleteBinding complementaryAlertComplete,
      @NonNull TextView alertRecapText) {
    this.rootView = rootView;
    this.alertLevel = alertLevel;
    this.chatButton = chatButton;
    this.cancelAlertText = cancelAlertText;
    this.complementaryAlertInfo = complementaryAlertInfo;
    this.complementaryAlertComplete = complementaryAlertComplete;
    this.alertRecapText = alertRecapText;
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
  public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRecapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params are resolved against it, but never attaches during inflation;
    // attaching is done below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_alert_recap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRecapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_level;
      TextView alertLevel = ViewBindings.findChildViewById(rootView, id);
      if (alertLevel == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      Button chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.cancel_alert;
      TextView cancelAlertText = ViewBindings.findChildViewById(rootView, id);
      if (cancelAlertText == null) {
        break missingId;
      }

      // An include is found by the id set on its include tag, then handed to the nested binding,
      // whose bind throws in the same way if one of its own required views is absent.
      id = R.id.include_info_complementary_alert;
      View complementaryAlertInfo = ViewBindings.findChildViewById(rootView, id);
      if (complementaryAlertInfo == null) {
        break missingId;
      }
      ComplementaryAlertInfoBinding binding_complementaryAlertInfo = ComplementaryAlertInfoBinding.bind(complementaryAlertInfo);

      id = R.id.include_info_complementary_alert_complete;
      View complementaryAlertComplete = ViewBindings.findChildViewById(rootView, id);
      if (complementaryAlertComplete == null) {
        break missingId;
      }
      ComplementaryAlertCompleteBinding binding_complementaryAlertComplete = ComplementaryAlertCompleteBinding.bind(complementaryAlertComplete);

      id = R.id.text_safer_alert_recap;
      TextView alertRecapText = ViewBindings.findChildViewById(rootView, id);
      if (alertRecapText == null) {
        break missingId;
      }

      // Every required view was found, so the root is cast to LinearLayout, which throws if the
      // layout root has another type.
      return new AlertRecapBinding((LinearLayout) rootView, alertLevel, chatButton, cancelAlertText,
          binding_complementaryAlertInfo, binding_complementaryAlertComplete, alertRecapText);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:id/btn_chat for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
