/*
 * Holds the icon and title of a live stream list item, found once by bind, which throws on the
 * first of the two ids that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.view.WidescreenImageView;

/**
 * View binding for {@code res/layout/video_list_live_stream.xml} and
 * {@code res/layout/video_list_live_stream_compact.xml}, which carry the same ids.
 */
public final class LiveStreamItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WidescreenImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind.
   */
  private LiveStreamItemBinding(@NonNull FrameLayout rootView, @NonNull WidescreenImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStreamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates video_list_live_stream; a compact row has to be inflated by the caller and
    // handed to bind directly.
    View root = inflater.inflate(R.layout.video_list_live_stream, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because the layout was inflated unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      WidescreenImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root of either layout must be a FrameLayout, or this cast throws.
      return new LiveStreamItemBinding((FrameLayout) rootView, icon, title);
    }
    // id holds the id that was not found; the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
