/*
 * Holds typed references to the views of the detail screen, found once by bind. Both inflate
 * overloads inflate the layout, add it to a parent only when asked, and hand the root to bind.
 * bind looks up each required id in turn and throws on the first one that is absent. The root must
 * be a FrameLayout, the duration area is held as its own nested binding, and fab and itemGroup
 * hold the same button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.view.VideoProgressBar;
import com.pelvevan.videobomb.view.WidescreenImageView;

/**
 * View binding for {@code res/layout/activity_detail.xml}. {@link #itemGroup} is the same view as
 * {@link #fab}.
 */
public final class ActivityDetailBinding {
  /**
   * The view that bind was given; only getRoot exposes it, and the other fields are all found
   * beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout castMiniController;

  @NonNull
  public final LinearLayout castMiniControllerContainer;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView deck;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView downloadStatus;

  /**
   * A nested binding rather than a view: bind finds the container by id and passes it to
   * VideoDurationBinding.bind.
   */
  @NonNull
  public final VideoDurationBinding durationContainer;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final WidescreenImageView icon;

  /**
   * Has no constructor parameter of its own; the constructor copies fab into it.
   */
  @NonNull
  public final FloatingActionButton itemGroup;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under navigation_bar.
   */
  @NonNull
  public final View navigationBar;

  @NonNull
  public final VideoProgressBar progressBar;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final Spinner qualitySpinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView watchStatus;

  @NonNull
  public final ImageView watchedIcon;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityDetailBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar, @NonNull FrameLayout castMiniController, @NonNull LinearLayout castMiniControllerContainer, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator, @NonNull TextView deck, @NonNull TextView details, @NonNull TextView downloadStatus, @NonNull VideoDurationBinding durationContainer, @NonNull FloatingActionButton fab, @NonNull FrameLayout header, @NonNull WidescreenImageView icon, @NonNull View navigationBar, @NonNull VideoProgressBar progressBar, @NonNull TextView qualityLabel, @NonNull Spinner qualitySpinner, @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView watchStatus, @NonNull ImageView watchedIcon) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.castMiniController = castMiniController;
    this.castMiniControllerContainer = castMiniControllerContainer;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.deck = deck;
    this.details = details;
    this.downloadStatus = downloadStatus;
    this.durationContainer = durationContainer;
    this.fab = fab;
    this.header = header;
    this.icon = icon;
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.qualityLabel = qualityLabel;
    this.qualitySpinner = qualitySpinner;
    this.title = title;
    this.toolbar = toolbar;
    this.watchStatus = watchStatus;
    this.watchedIcon = watchedIcon;
    this.itemGroup = fab;
  }

  /**
   * Returns the root that bind received and cast to FrameLayout.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build layout params from, and
   * the view stays unattached.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the layout's root is returned and
    // bound rather than the parent. A non-null parent still supplies layout params, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Any failed lookup breaks out of this block to the error path below; the return at its end
    // runs only when all lookups succeed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cast_mini_controller;
      FrameLayout castMiniController = rootView.findViewById(id);
      if (castMiniController == null) {
        break missingId;
      }

      id = R.id.cast_mini_controller_container;
      LinearLayout castMiniControllerContainer = rootView.findViewById(id);
      if (castMiniControllerContainer == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.deck;
      TextView deck = rootView.findViewById(id);
      if (deck == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.download_status;
      TextView downloadStatus = rootView.findViewById(id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.duration_container;
      View durationContainer = rootView.findViewById(id);
      if (durationContainer == null) {
        break missingId;
      }
      // Reached only once the container view exists, so the nested bind gets a non-null view.
      VideoDurationBinding binding_durationContainer = VideoDurationBinding.bind(durationContainer);

      // This one lookup fills both fab and itemGroup.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      WidescreenImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      VideoProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quality_label;
      TextView qualityLabel = rootView.findViewById(id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = R.id.quality_spinner;
      Spinner qualitySpinner = rootView.findViewById(id);
      if (qualitySpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.watch_status;
      TextView watchStatus = rootView.findViewById(id);
      if (watchStatus == null) {
        break missingId;
      }

      id = R.id.watched_icon;
      ImageView watchedIcon = rootView.findViewById(id);
      if (watchedIcon == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass; a root that is not a FrameLayout fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivityDetailBinding((FrameLayout) rootView, appBar, castMiniController, castMiniControllerContainer, collapsingToolbar, coordinator, deck, details, downloadStatus, binding_durationContainer, fab, header, icon, navigationBar, progressBar, qualityLabel, qualitySpinner, title, toolbar, watchStatus, watchedIcon);
    }
    // Turns the id into its full resource name, of the form package:id/name, so a missing toolbar
    // produces a message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a null in a field marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
