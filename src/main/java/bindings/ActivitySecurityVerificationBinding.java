/*
 * Binds the security-verification layout's close and proceed buttons to fields. inflate turns the
 * layout into a detached view tree and calls bind. bind requires both buttons under a LinearLayout
 * root and otherwise throws, so callers get either both buttons or an exception.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_security_verification */
public final class ActivitySecurityVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button proceedButton;

  /**
   * Private, so bind is the only way in, and it passes only views it found.
   */
  private ActivitySecurityVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeButton, @NonNull Button proceedButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.proceedButton = proceedButton;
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
  public static ActivitySecurityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form returns the view unattached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_security_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityVerificationBinding bind(@NonNull View rootView) {
    int id;
    // First miss wins: close_button is checked before proceed_button, and a break jumps to the
    // throw with id still holding the failed lookup.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.proceed_button;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySecurityVerificationBinding((LinearLayout) rootView, closeButton,
          proceedButton);
    }
    // The message ends with the missing entry, for example id/proceed_button when only that button
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
