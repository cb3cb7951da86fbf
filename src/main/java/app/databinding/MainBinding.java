/*
 * Holds typed references to the views of the main layout, whose root is a DrawerLayout. Both
 * inflate overloads inflate R.layout.main and hand its root to bind. bind finds each required view
 * by id and throws a NullPointerException naming the first id it cannot find. Otherwise it builds
 * the immutable holder through the private constructor. The drawer field and getRoot return the
 * same root object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationView;
import com.pelvevan.videobomb.R;

/**
 * View binding for {@code res/layout/main.xml}.
 */
public final class MainBinding {
  /**
   * Returned by getRoot; the same object as drawer, since bind passes the root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout castMiniController;

  @NonNull
  public final LinearLayout castMiniControllerContainer;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final View navigationBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout videoContainer;

  @NonNull
  public final RecyclerView videoList;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null as
   * annotated.
   */
  private MainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout castMiniController, @NonNull LinearLayout castMiniControllerContainer, @NonNull CoordinatorLayout content, @NonNull DrawerLayout drawer, @NonNull Button infoButton, @NonNull LinearLayout infoContainer, @NonNull TextView infoText, @NonNull NavigationView navigation, @NonNull View navigationBar, @NonNull ProgressBar progressBar, @NonNull View statusBarView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout videoContainer, @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.castMiniController = castMiniController;
    this.castMiniControllerContainer = castMiniControllerContainer;
    this.content = content;
    this.drawer = drawer;
    this.infoButton = infoButton;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.navigation = navigation;
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.statusBarView = statusBarView;
    this.toolbar = toolbar;
    this.videoContainer = videoContainer;
    this.videoList = videoList;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which bind
    // needs. A non-null parent still lets the inflater build the root's layout params, and the
    // root is added by hand below when asked.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id at the first view not
    // found and the code after the block reports that one; reaching the return skips the throw.
    missingId: {
      id = R.id.cast_mini_controller;
      // findViewById searches the root and its descendants; a view found under this id with
      // another class fails the assignment with ClassCastException rather than breaking out.
      FrameLayout castMiniController = rootView.findViewById(id);
      if (castMiniController == null) {
        break missingId;
      }

      id = R.id.cast_mini_controller_container;
      LinearLayout castMiniControllerContainer = rootView.findViewById(id);
      if (castMiniControllerContainer == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast rather than looked up; a root that is not a
      // DrawerLayout throws ClassCastException here, before the remaining lookups.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.info_button;
      Button infoButton = rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_container;
      SwipeRefreshLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      return new MainBinding((DrawerLayout) rootView, castMiniController, castMiniControllerContainer, content, drawer, infoButton, infoContainer, infoText, navigation, navigationBar, progressBar, statusBarView, toolbar, videoContainer, videoList);
    }
    // getResourceName gives the full name of the missing id in package:type/entry form, so an
    // absent toolbar is reported by its id/toolbar entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
