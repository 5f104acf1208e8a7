/*
 * Binds the welcome layout's exit button, spinner and next button. inflate inflates the layout
 * without attaching it and calls bind. bind looks up the three children by id, in that order,
 * below a LinearLayout root. The first missing child stops the lookup and raises a
 * NullPointerException with its resource name, so no binding is built with a null field.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_welcome */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exitButton;

  /**
   * Only the Spinner view is bound; its adapter and selection are left to the caller.
   */
  @NonNull
  public final Spinner festivalSpinner;

  @NonNull
  public final Button nextButton;

  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull Button exitButton,
      @NonNull Spinner festivalSpinner, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.festivalSpinner = festivalSpinner;
    this.nextButton = nextButton;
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
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return at the end of this block and falls through to the throw, with id
    // set to the lookup that failed.
    missingId: {
      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.festival_spinner;
      // If the view under festival_spinner is not a Spinner, this assignment throws
      // ClassCastException rather than breaking out.
      Spinner festivalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (festivalSpinner == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityWelcomeBinding((LinearLayout) rootView, exitButton, festivalSpinner,
          nextButton);
    }
    // For example, with exit_button present but festival_spinner absent, binding stops here with
    // id at festival_spinner, and next_button is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
