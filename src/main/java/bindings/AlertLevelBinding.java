/*
 * Connects the alert-level layout to typed fields. inflate builds the view tree, then bind looks
 * up the three level rows by id and keeps them with the root. A missing row stops the lookup and
 * throws an exception that names the id not found, so a layout edit that drops or renames a row
 * fails at bind time rather than later.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_alert_level */
public final class AlertLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout levelOne;

  @NonNull
  public final LinearLayout levelTwo;

  @NonNull
  public final LinearLayout levelThree;

  private AlertLevelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout levelOne,
      @NonNull LinearLayout levelTwo, @NonNull LinearLayout levelThree) {
    this.rootView = rootView;
    this.levelOne = levelOne;
    this.levelTwo = levelTwo;
    this.levelThree = levelThree;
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
  public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alert_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLevelBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.level_1;
      LinearLayout levelOne = ViewBindings.findChildViewById(rootView, id);
      if (levelOne == null) {
        break missingId;
      }

      id = R.id.level_2;
      LinearLayout levelTwo = ViewBindings.findChildViewById(rootView, id);
      if (levelTwo == null) {
        break missingId;
      }

      id = R.id.level_3;
      LinearLayout levelThree = ViewBindings.findChildViewById(rootView, id);
      if (levelThree == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new AlertLevelBinding((LinearLayout) rootView, levelOne, levelTwo, levelThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
