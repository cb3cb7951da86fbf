/*
 * Holds typed references to the views of one download list row, found once by bind. Unlike the
 * other fields, root is not searched for: bind takes it from the root view itself, so it can never
 * be the missing view, and root and getRoot give the same FrameLayout. Lookups run in the order
 * content, download_status, empty, quality, size, and the first one absent ends bind with an
 * exception.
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
 * View binding for {@code res/layout/download_list_item.xml}; the root view carries the id
 * {@code root}.
 */
public final class DownloadListItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView quality;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView size;

  /**
   * Public, so a caller holding the views can build the binding without bind's lookups.
   */
  public DownloadListItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root, @NonNull LinearLayout content, @NonNull TextView downloadStatus, @NonNull TextView empty, @NonNull TextView quality, @NonNull TextView size) {
    this.rootView = rootView;
    this.root = root;
    this.content = content;
    this.downloadStatus = downloadStatus;
    this.empty = empty;
    this.quality = quality;
    this.size = size;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row's root is returned and bound; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.download_status;
      TextView downloadStatus = rootView.findViewById(id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.quality;
      TextView quality = rootView.findViewById(id);
      if (quality == null) {
        break missingId;
      }

      // A cast of the root itself, not a lookup; a root of another type throws ClassCastException
      // here, before size is looked up.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      return new DownloadListItemBinding((FrameLayout) rootView, root, content, downloadStatus, empty, quality, size);
    }
    // id holds the first id not found, and the message names it in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
