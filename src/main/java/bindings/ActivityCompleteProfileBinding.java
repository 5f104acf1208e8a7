/*
 * Binds the views of the complete-profile layout to typed fields. inflate builds the view tree
 * without attaching it and hands the root to bind. bind looks up two EditText and three Button
 * children by id and stores them with the LinearLayout root. A missing child stops binding with a
 * NullPointerException naming its id, so a binding object exists only with all five views set.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_complete_profile */
public final class ActivityCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText detailInput;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final Button pictureButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button skipButton;

  /**
   * profile_image is not bound here; the activity finds it with findViewById.
   */
  private ActivityCompleteProfileBinding(@NonNull LinearLayout rootView,
      @NonNull EditText detailInput, @NonNull EditText nameInput, @NonNull Button pictureButton,
      @NonNull Button saveButton, @NonNull Button skipButton) {
    // Only bind calls this private constructor, and only after every lookup returned non-null,
    // which is what keeps the @NonNull fields true.
    this.rootView = rootView;
    this.detailInput = detailInput;
    this.nameInput = nameInput;
    this.pictureButton = pictureButton;
    this.saveButton = saveButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View to satisfy the ViewBinding
    // interface.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no parent to build LayoutParams
    // from, and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteProfileBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below.
    missingId: {
      id = R.id.detail_input;
      // Lookups run in a fixed order and stop at the first miss: if detail_input and skip_button
      // are both absent, only detail_input is reported.
      EditText detailInput = ViewBindings.findChildViewById(rootView, id);
      if (detailInput == null) {
        break missingId;
      }

      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.picture_button;
      Button pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCompleteProfileBinding((LinearLayout) rootView, detailInput, nameInput,
          pictureButton, saveButton, skipButton);
    }
    // getResourceName gives the full package:type/entry form, for example ending in id/name_input
    // when that view was the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
