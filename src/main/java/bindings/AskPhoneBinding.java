/*
 * Binds the phone prompt screen, exposing the back card and the validate button as fields once
 * bind has confirmed that five views exist under the root. The lookups stop at the first absent
 * view and throw a NullPointerException carrying that view's resource name, so a binding is only
 * ever returned complete. inflate inflates detached and delegates to bind, adding the root to the
 * parent only when asked.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_ask_phone */
public final class AskPhoneBinding implements ViewBinding {
  /**
   * Root of the layout, a ConstraintLayout; getRoot and getRootLayout return this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView backAskPhone;

  @NonNull
  public final Button validateAskPhone;

  private AskPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addProfileImage, @NonNull CardView backAskPhone,
      @NonNull ImageView phoneImage, @NonNull ScrollView scrollView,
      @NonNull Button validateAskPhone) {
    this.rootView = rootView;
    this.backAskPhone = backAskPhone;
    this.validateAskPhone = validateAskPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.activity_ask_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_profile_image;
      ConstraintLayout addProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (addProfileImage == null) {
        break missingId;
      }

      id = R.id.back_ask_phone;
      CardView backAskPhone = ViewBindings.findChildViewById(rootView, id);
      if (backAskPhone == null) {
        break missingId;
      }

      id = R.id.phone_image;
      ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneImage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.validate_ask_phone;
      Button validateAskPhone = ViewBindings.findChildViewById(rootView, id);
      if (validateAskPhone == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AskPhoneBinding((ConstraintLayout) rootView, addProfileImage, backAskPhone,
          phoneImage, scrollView, validateAskPhone);
    }
    // Only reached by a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
