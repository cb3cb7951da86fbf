/*
 * Holds the two icons of the refresh menu item layout, a progress indicator and a refresh image
 * under a FrameLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * both views by id and either returns the holder or throws a NullPointerException naming the
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;

/**
 * View binding for {@code res/layout/menu_item_refresh.xml}.
 */
public final class MenuItemRefreshBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final ImageView refreshIcon;

  private MenuItemRefreshBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressIcon, @NonNull ImageView refreshIcon) {
    this.rootView = rootView;
    this.progressIcon = progressIcon;
    this.refreshIcon = refreshIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemRefreshBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, so when both views are missing the error names progress_icon, the
    // first one tried.
    missingId: {
      id = R.id.progress_icon;
      ProgressBar progressIcon = rootView.findViewById(id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      ImageView refreshIcon = rootView.findViewById(id);
      if (refreshIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here, after
      // both lookups succeeded.
      return new MenuItemRefreshBinding((FrameLayout) rootView, progressIcon, refreshIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
