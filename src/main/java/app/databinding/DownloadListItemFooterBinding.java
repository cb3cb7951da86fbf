/*
 * Holds the delete and download buttons of the download list footer and the footer's root, found
 * once by bind. As in the row binding, root is the root view itself rather than a lookup, so root
 * and getRoot return the same LinearLayout. Only the two buttons can be reported missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.pelvevan.videobomb.R;

/**
 * View binding for {@code res/layout/download_list_item_footer.xml}; the root view carries the
 * id {@code root}.
 */
public final class DownloadListItemFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final LinearLayout root;

  /**
   * Public, so a caller holding the views can build the binding without bind's lookups.
   */
  public DownloadListItemFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root, @NonNull Button deleteButton, @NonNull Button downloadButton) {
    this.rootView = rootView;
    this.root = root;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadListItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadListItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the footer root is returned and bound; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.download_list_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadListItemFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_button;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      // Not a lookup: a root that is not a LinearLayout throws ClassCastException here instead of
      // the missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      return new DownloadListItemFooterBinding((LinearLayout) rootView, root, deleteButton, downloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
