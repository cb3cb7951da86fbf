/*
 * Holds the views of the navigation drawer header: a LinearLayout click target and title and
 * subtitle texts under a FrameLayout root. The inflate overloads build nav_header and delegate to
 * bind. bind finds the three views by id in a fixed order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;

/**
 * View binding for {@code res/layout/nav_header.xml}.
 */
public final class NavHeaderBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout clickTarget;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private NavHeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clickTarget, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; with attachToParent true the
    // root is then added to it, and the binding still wraps the header root itself.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.click_target;
      LinearLayout clickTarget = rootView.findViewById(id);
      if (clickTarget == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast requires a FrameLayout root.
      return new NavHeaderBinding((FrameLayout) rootView, clickTarget, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
