package com.pelvevan.videobomb.feature.expandedcontrols

import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.pelvevan.videobomb.R

/** The full-screen Cast controller, opened from the cast notification and the mini controller. */
class ExpandedControlsActivity : ExpandedControllerActivity() {

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.menu_expanded_controls, menu)
    CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.action_chromecast)
    return true
  }
}
