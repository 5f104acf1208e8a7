/*
 * Binds the navigation-engine layout. inflate builds the view tree detached and passes its root to
 * bind. bind fetches an exit Button and a BottomNavigationView by id and wraps them with the
 * LinearLayout root. If either child is absent, bind throws a NullPointerException naming the
 * first missing id rather than returning a partial binding.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_navigation_engine */
public final class ActivityNavigationEngineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * nav_host_fragment is not bound here; the activity reaches it through the fragment manager.
   */
  private ActivityNavigationEngineBinding(@NonNull LinearLayout rootView,
      @NonNull Button exitButton, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.navView = navView;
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
  public static ActivityNavigationEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_navigation_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationEngineBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the lookup that failed, so the throw after it
    // reports that view.
    missingId: {
      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // Reached only once exit_button was found. The generic result of findChildViewById is cast
      // to this declared type, so a view of another class under this id fails with
      // ClassCastException.
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNavigationEngineBinding((LinearLayout) rootView, exitButton, navView);
    }
    // For example, a layout lacking nav_view ends here with a message ending in id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
