/*
 * Holds the views of one row of the video list, including a nested VideoDurationBinding for the
 * duration block. Both inflate overloads use video_list_item, while bind accepts any root that
 * holds these ids. bind looks up each view in order and throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.view.VideoProgressBar;
import com.pelvevan.videobomb.view.WidescreenImageView;

/**
 * View binding for {@code res/layout/video_list_item.xml} and
 * {@code res/layout/video_list_item_compact.xml}, which carry the same ids.
 */
public final class VideoItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView details;

  /**
   * A binding, not a view: its root is the duration_container view and its duration text is
   * reached through it.
   */
  @NonNull
  public final VideoDurationBinding durationContainer;

  @NonNull
  public final FrameLayout durationIcon;

  @NonNull
  public final WidescreenImageView icon;

  @NonNull
  public final VideoProgressBar progressBar;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView watchedIcon;

  private VideoItemBinding(@NonNull FrameLayout rootView, @NonNull TextView details, @NonNull VideoDurationBinding durationContainer, @NonNull FrameLayout durationIcon, @NonNull WidescreenImageView icon, @NonNull VideoProgressBar progressBar, @NonNull ImageView statusIcon, @NonNull TextView title, @NonNull ImageView watchedIcon) {
    this.rootView = rootView;
    this.details = details;
    this.durationContainer = durationContainer;
    this.durationIcon = durationIcon;
    this.icon = icon;
    this.progressBar = progressBar;
    this.statusIcon = statusIcon;
    this.title = title;
    this.watchedIcon = watchedIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details;
      TextView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.duration_container;
      // Looked up as a plain View and checked here, then handed to VideoDurationBinding.bind,
      // which casts it to FrameLayout and looks up duration inside it. A failure there is thrown
      // from that call, before the remaining ids of this row are checked, and names duration
      // rather than duration_container.
      View durationContainer = rootView.findViewById(id);
      if (durationContainer == null) {
        break missingId;
      }
      VideoDurationBinding binding_durationContainer = VideoDurationBinding.bind(durationContainer);

      id = R.id.duration_icon;
      FrameLayout durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      // The custom view types of icon and progressBar are fixed by these assignments; a layout
      // using a different class under the same id fails with ClassCastException.
      WidescreenImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      VideoProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watched_icon;
      ImageView watchedIcon = rootView.findViewById(id);
      if (watchedIcon == null) {
        break missingId;
      }

      // Only reached after all lookups, including the nested binding, succeeded; the root must be
      // a FrameLayout.
      return new VideoItemBinding((FrameLayout) rootView, details, binding_durationContainer, durationIcon, icon, progressBar, statusIcon, title, watchedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
