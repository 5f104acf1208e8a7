/*
 * Wraps the root LinearLayout inflated from complementary_alert_info and returns it both as a
 * plain View and with its concrete type. Both inflate overloads go through bind, the same null
 * check a caller runs on a view inflated elsewhere.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.complementary_alert_info */
public final class ComplementaryAlertInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComplementaryAlertInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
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
  public static ComplementaryAlertInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplementaryAlertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params, and attaching happens below. So attachToParent
    // set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.complementary_alert_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplementaryAlertInfoBinding bind(@NonNull View rootView) {
    // No child is looked up, so there is no missing-id case; only a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new ComplementaryAlertInfoBinding((LinearLayout) rootView);
  }
}
