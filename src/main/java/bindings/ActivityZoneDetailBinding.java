/*
 * Binds the zone-detail layout: a CardView used as the close control, a plan Button, two TextViews
 * and an ImageView. inflate produces a detached view tree and passes the root to bind. bind
 * fetches the five children by id in a fixed order and wraps them with the LinearLayout root. The
 * first absent child ends binding with a NullPointerException naming it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_zone_detail */
public final class ActivityZoneDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CardView, not Button, so click handling is set on the card itself.
   */
  @NonNull
  public final CardView closeButton;

  @NonNull
  public final Button planButton;

  @NonNull
  public final TextView zoneDescription;

  @NonNull
  public final ImageView zoneImage;

  @NonNull
  public final TextView zoneName;

  /**
   * Reachable only through bind, which calls it after all five lookups succeeded.
   */
  private ActivityZoneDetailBinding(@NonNull LinearLayout rootView, @NonNull CardView closeButton,
      @NonNull Button planButton, @NonNull TextView zoneDescription, @NonNull ImageView zoneImage,
      @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.planButton = planButton;
    this.zoneDescription = zoneDescription;
    this.zoneImage = zoneImage;
    this.zoneName = zoneName;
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
  public static ActivityZoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_zone_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoneDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this block, and the throw after it reads id, which still
    // holds the lookup that failed.
    missingId: {
      id = R.id.close_button;
      CardView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.plan_button;
      Button planButton = ViewBindings.findChildViewById(rootView, id);
      if (planButton == null) {
        break missingId;
      }

      id = R.id.zone_description;
      TextView zoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (zoneDescription == null) {
        break missingId;
      }

      id = R.id.zone_image;
      // By this point close_button, plan_button and zone_description were found; a missing
      // zone_image reports zone_image and skips zone_name.
      ImageView zoneImage = ViewBindings.findChildViewById(rootView, id);
      if (zoneImage == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityZoneDetailBinding((LinearLayout) rootView, closeButton, planButton,
          zoneDescription, zoneImage, zoneName);
    }
    // For example, a layout without zone_name yields a message ending in id/zone_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
