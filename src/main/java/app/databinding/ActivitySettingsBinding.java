/*
 * Holds the settings screen's root and its list_view container, found once by bind; inflate
 * inflates the layout, optionally adds it to a parent, then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;

/**
 * View binding for {@code res/layout/activity_settings.xml}.
 */
public final class ActivitySettingsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout listView;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned and bound; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup; if the view is absent, id still names it for the error below.
      id = R.id.list_view;
      FrameLayout listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new ActivitySettingsBinding((FrameLayout) rootView, listView);
    }
    // Reports the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
