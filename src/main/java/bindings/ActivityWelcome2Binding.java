/*
 * Binds the second welcome layout, which holds a button and a RecyclerView. inflate creates the
 * detached view tree and hands its root to bind. bind finds both children by id below the
 * LinearLayout root and builds the binding, or throws a NullPointerException naming the first id
 * it could not find.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrolio.participants.R;

/** ViewBinding for R.layout.activity_welcome2 */
public final class ActivityWelcome2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Bound as found, with no adapter or layout manager set here, so the caller must supply both
   * before any item shows.
   */
  @NonNull
  public final RecyclerView recyclerViewListEvents;

  private ActivityWelcome2Binding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull RecyclerView recyclerViewListEvents) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerViewListEvents = recyclerViewListEvents;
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
  public static ActivityWelcome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcome2Binding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, any failed lookup breaks to the code after it, where id still names
    // the failed view.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recycler_view_list_events;
      // Checked only after button was found, so when both are missing the error names button.
      RecyclerView recyclerViewListEvents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListEvents == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityWelcome2Binding((LinearLayout) rootView, button, recyclerViewListEvents);
    }
    // Turns the int id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
