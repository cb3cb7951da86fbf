/*
 * Builds the app's main screen: a navigation drawer, a toolbar and a video list that uses a grid
 * or a single column depending on screen width. onCreate first draws whatever the view model
 * already holds. It then subscribes to the view model's streams through consumer objects that are
 * given this activity. The public methods below (showVideos, showSnackbar, setLoadingState,
 * addCategoryMenu, addShowMenu and others) update the views and can be called from outside. State
 * shared between these paths is the replaceable listAdapter, the last shown snackbar and
 * refreshState. The lifecycle callbacks decide, from stored timestamps and a 15-minute threshold,
 * when to reload videos and the live stream.
 */
package com.pelvevan.videobomb.feature.main

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.download.AppSettings
import app.model.Video
import app.util.bindToLifecycle
import app.util.fadeIn
import app.util.fadeOut
import app.util.isNetworkAvailable
import app.util.isNightMode
import app.util.layoutBehindSystemBars
import app.main.ErrorLogger
import cache.RequestFinishedAction
import app.cache.ValueForwarder
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.continuewatching.ContinueWatchingActivity
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.feature.download.DownloadsActivity
import com.pelvevan.videobomb.feature.search.SearchActivity
import com.pelvevan.videobomb.feature.settings.SettingsActivity
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import com.pelvevan.videobomb.view.RefreshActionProvider
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import app.databinding.MainBinding
import app.databinding.NavHeaderBinding
import decoration.ListItemStyle
import graphics.setSize
import graphics.tint
import graphics.tintRes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import main.CategoriesAndShowsCombiner
import main.CategoryTitleConsumer
import app.main.InsetsPaddingListener
import main.LiveStreamConsumer
import main.LoadingStateConsumer
import app.main.MainViewModel
import main.MenuItemsConsumer
import main.MenusLoadedAction
import main.MessageConsumer
import main.MoreVideosConsumer
import main.NavHeaderClickListener
import main.NavigationBarLayoutListener
import app.main.OpenStoreAction
import app.main.RefreshHolder
import main.SnackbarConsumer
import app.main.SnackbarState
import main.VideoListConsumer
import app.main.VideoPage
import transition.EnterTransitionStarter
import transition.ScrollSharedElementCallback
import util.AppEvent
import util.EndlessScrollListener
import app.videolist.VideoListAdapter
import java.time.Duration
import java.time.Instant

/**
 * The main screen of the app that shows the currently selected category of videos.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

  /**
   * Supplies the lists, loaders and relays that this screen reads and subscribes to; viewModels
   * keeps the same instance across configuration changes.
   */
  val viewModel by viewModels<MainViewModel>()

  /**
   * Holds the refreshing flag and the toolbar refresh provider; onPrepareOptionsMenu fills in the
   * provider and stopRefreshing clears both.
   */
  val refreshState: RefreshHolder = RefreshHolder()

  /**
   * The most recently shown snackbar, kept so that refreshVideos can dismiss it.
   */
  var snackbar: Snackbar? = null

  /**
   * All four are assigned in onCreate before anything reads them; showVideos later replaces
   * listAdapter with a new instance.
   */
  lateinit var binding: MainBinding
  lateinit var navBinding: NavHeaderBinding
  lateinit var listAdapter: VideoListAdapter
  lateinit var endlessScrollListener: EndlessScrollListener

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inflate views and initialize view holders.
    binding = MainBinding.inflate(layoutInflater)
    // Binds the first header view of the NavigationView so that updateNavHeader can change its
    // text and click target.
    navBinding = binding.navigation.getHeaderView(0).let(NavHeaderBinding::bind)
    setContentView(binding.root)

    binding.navigation.setBackgroundResource(R.color.background)
    window.setBackgroundDrawableResource(R.color.background)

    // Draw content behind an opaque status bar with light status bar icons disabled.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      val decor = window.decorView
      // Clears only the light-status-bar bit and leaves every other system UI flag as it was.
      decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    // Either view may be null if the layout lacks it; the InsetsPaddingListener helper at the
    // bottom requires the navigation bar view.
    val castControllerView: View? = findViewById(R.id.cast_mini_controller)
    val navigationBarView: View? = findViewById(R.id.navigation_bar)

    // Adjust the navigation bar views whenever the layout changes.
    val viewTreeObserver = window.decorView.viewTreeObserver
    viewTreeObserver.addOnGlobalLayoutListener(NavigationBarLayoutListener(navigationBarView, castControllerView))
    layoutBehindSystemBars(this)

    // Set the content view's padding to account for system insets.
    binding.root.setOnApplyWindowInsetsListener(InsetsPaddingListener(this, navigationBarView))

    // Inflate and initialize ActionBar views.
    setSupportActionBar(binding.toolbar)
    val supportActionBar = supportActionBar
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true)
      supportActionBar.setDisplayShowTitleEnabled(true)
    }

    updateNavHeader()
    // Without a tint list, the menu icons keep their own colors; tintMenuIcons applies tints to
    // them individually.
    binding.navigation.itemIconTintList = null

    // Override the selection state colors of the NavigationView items.
    binding.navigation.itemTextColor = run {
      // Load textColorPrimary into a ColorStateList so we can access the default color.
      val typedValue = TypedValue()
      if (theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)) {
        val primaryTextColorStateList = AppCompatResources.getColorStateList(this, typedValue.resourceId)

        if (theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
          // The checked item uses white in night mode and black otherwise, whatever the theme's
          // text color is.
          val textColorPrimary = if (isNightMode(this)) Color.WHITE else Color.BLACK
          val defaultColor = primaryTextColorStateList.defaultColor

          // Disabled, selected and unselected colors.
          val disabledState = intArrayOf(-android.R.attr.state_enabled)
          // ColorStateList uses the first state set that matches, so order matters. A disabled
          // item matches the first entry. An enabled, checked item matches the second. Every other
          // item falls through to the empty set, which matches anything.
          val states = arrayOf(disabledState,
                               intArrayOf(android.R.attr.state_checked),
                               intArrayOf())
          // The disabled color is read from the theme's own text color list, with its default
          // color as the fallback.
          val colors = intArrayOf(primaryTextColorStateList.getColorForState(disabledState, defaultColor),
                                  textColorPrimary,  // Selected menu item.
                                  defaultColor)      // Unselected menu items.
          ColorStateList(states, colors)
        } else {
          // If either attribute fails to resolve, the run block yields null and that is what
          // itemTextColor receives.
          null
        }
      } else {
        null
      }
    }
    binding.navigation.setNavigationItemSelectedListener(this)

    // Set up the toggle for opening the navigation drawer.
    val actionBarDrawerToggle = ActionBarDrawerToggle(this,
                                                      binding.drawer,
                                                      binding.toolbar,
                                                      R.string.navigation_drawer_open,
                                                      R.string.navigation_drawer_close)
    // Registering the toggle as a drawer listener lets its icon animate as the drawer slides.
    binding.drawer.addDrawerListener(actionBarDrawerToggle)

    // Draw the toggle in the toolbar.
    actionBarDrawerToggle.syncState()

    // Set up RecyclerView to display the videos.
    val displayMetrics = resources.displayMetrics
    // The column count is the screen width in dp divided by 296, truncated. A 1080 px screen at
    // density 2.625 is about 411 dp, giving 1, so a linear list is used. A 2560 px screen at
    // density 2 is 1280 dp, giving 4 grid columns.
    val numColumns = (displayMetrics.widthPixels / displayMetrics.density / 296).toInt()
    val layoutManager =
      if (numColumns > 1) {
        GridLayoutManager(this, numColumns)
      } else {
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
      }
    // GridLayoutManager extends LinearLayoutManager, so the orientation read below and the cast in
    // showScrollToTopSnackbar hold for both choices.
    binding.videoList.layoutManager = layoutManager
    binding.videoList.setHasFixedSize(true)
    binding.videoList.addItemDecoration(ListItemStyle(this, layoutManager.orientation))

    // Initialize states in the RecyclerView.
    val savedItems = ArrayList<Video>()
    // Starts with an empty list; showVideos swaps in a new adapter holding the real items.
    listAdapter = VideoListAdapter(this, binding.videoList, savedItems, null, viewModel::requestMoreVideos)
    binding.videoList.adapter = listAdapter

    // Both this scroll listener and the adapter ask the view model for more videos;
    // setLoadingState clears the listener's isLoading flag when loading ends.
    endlessScrollListener = EndlessScrollListener(layoutManager, viewModel::requestMoreVideos)
    binding.videoList.addOnScrollListener(endlessScrollListener)

    binding.videoContainer.setColorSchemeResources(R.color.primary, R.color.accent)
    // Swipe-to-refresh and the info view's button both trigger the same full reload.
    binding.videoContainer.setOnRefreshListener { refreshVideos() }
    binding.infoButton.setOnClickListener { refreshVideos() }

    // Show anything that is already held by MainViewModel.
    val initialItems = viewModel.items
    // These flags record what was already drawn from the view model, and they are passed to the
    // matching loaders' observe calls below.
    val hasItems = initialItems != null
    if (initialItems != null) {
      // keepCurrentViewShown false switches views without animation, and toList hands over a
      // separate list instead of the view model's own.
      showVideos(initialItems.toList(), 0, keepCurrentViewShown = false)
    }
    // Categories and shows are merged together before either menu is added, the same step
    // CategoriesAndShowsCombiner performs on the streamed values.
    val (initialCategories, initialShows) = viewModel.mergeCategoriesAndShows(viewModel.categories, viewModel.shows)
    val hasCategories = initialCategories != null
    initialCategories?.let(::addCategoryMenu)
    val hasShows = initialShows != null
    initialShows?.let(::addShowMenu)

    // Subscribe to the view model's streams.
    disposables.add(viewModel.categoriesRelay
                      .startWithItem(viewModel.selectedTitle)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(CategoryTitleConsumer(this)))
    // distinctUntilChanged drops a live stream value equal to the previous one, so the consumer
    // runs only on real changes.
    disposables.add(viewModel.liveStreamLoader.observe(false)
                      .distinctUntilChanged()
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(LiveStreamConsumer(this)))
    disposables.add(viewModel.videoLoader.observe(hasItems)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(VideoListConsumer(this)))
    disposables.add(viewModel.moreVideosLoader.observe(true)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(MoreVideosConsumer(this)))
    // combineLatest emits only after both loaders have emitted at least once, then on every later
    // emission from either. retry(5) resubscribes the whole chain up to five times after an error.
    // doAfterTerminate runs MenusLoadedAction once the stream completes, or fails for good.
    disposables.add(
      bindToLifecycle(
        Observable.combineLatest(viewModel.categoryLoader.observe(hasCategories),
                                 viewModel.showLoader.observe(hasShows),
                                 CategoriesAndShowsCombiner(viewModel))
          .observeOn(AndroidSchedulers.mainThread())
          .retry(5),
        this)
        .doAfterTerminate(MenusLoadedAction(this))
        .subscribe(MenuItemsConsumer(this)))
    disposables.add(viewModel.snackbarRelay
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(SnackbarConsumer(this)))
    disposables.add(viewModel.messageRelay
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(MessageConsumer(this)))
    disposables.add(viewModel.loadingStateRelay
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(LoadingStateConsumer(this)))

    // Warn the user if Google Play Services is unavailable or out of date.
    val availabilityApi = GoogleApiAvailability.getInstance()
    // Any result other than SUCCESS produces an error dialog with request code 101; getErrorDialog
    // returns null when there is nothing to resolve, hence the safe call.
    val resultCode = availabilityApi.isGooglePlayServicesAvailable(this)
    if (resultCode != ConnectionResult.SUCCESS) {
      availabilityApi.getErrorDialog(this, resultCode, 101)?.show()
    }

    // Prompt the user once to rate the app when more than a day has passed since the first launch.
    if (!AppSettings.hasSeenRatePrompt &&
        Duration.between(AppSettings.firstLaunchTime, Instant.now()) > Duration.ofDays(1)) {
      // The flag is saved before the snackbar is queued, so the prompt appears once even if the
      // user ignores it. For example, a first launch 25 hours ago passes the one-day check once.
      AppSettings.hasSeenRatePrompt = true
      viewModel.snackbarRelay.accept(
        SnackbarState.SnackbarAction(R.string.rate, OpenStoreAction(this)).let {
          SnackbarState(R.string.rate_prompt, Snackbar.LENGTH_INDEFINITE, it)
        })
    }
  }

  override fun onStart() {
    super.onStart()

    // When the activity comes back while in picture-in-picture, the task is sent to the back and
    // the activity is restarted in a fresh task that replaces the old one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode) {
      // Exit picture-in-picture mode.
      moveTaskToBack(false)
      val restartIntent = Intent(this, this::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      }
      startActivity(restartIntent)
    }

    // Rebind the list if it hasn't been refreshed for a while.
    val currentTime = System.currentTimeMillis()
    // This value is whole minutes, because toMinutes truncates. A gap of 14 min
    // 59 s gives 14, so no rebind happens. A clock set backwards gives a negative value, so
    // nothing happens either.
    val minutesSinceLastRefresh = Duration.ofMillis(currentTime - AppSettings.lastItemsRefreshTime).toMinutes()
    if (minutesSinceLastRefresh >= 15L) {
      // The timestamp is updated before rebinding, so the next rebind waits another 15 minutes.
      AppSettings.lastItemsRefreshTime = currentTime
      listAdapter.notifyDataSetChanged()
    }
  }

  override fun onResume() {
    super.onResume()

    // Without a network, neither refresh runs and neither timestamp is compared.
    if (isNetworkAvailable(this)) {
      val currentTime = System.currentTimeMillis()

      // See if it's time to get new videos.
      val minutesSinceLastRefresh = Duration.ofMillis(currentTime - AppSettings.lastVideosUpdateTime).toMinutes()
      // This method reads lastVideosUpdateTime but does not write it, so the check repeats on each
      // resume until something else updates it.
      if (minutesSinceLastRefresh >= 15L) {
        // A background refresh only makes sense once a list has been loaded; before that, the
        // regular loader handles the first load.
        if (viewModel.items != null) {
          val runner = viewModel.videoRefresher
          // Only start a request if none is running.
          if (runner.pendingRequest == null) {
            // The request is recorded as pending before subscribing, so the guard above prevents a
            // second request from starting on a quick later resume.
            val request = runner.source()
            runner.pendingRequest = request
            val disposable = request
              .doFinally(RequestFinishedAction(runner))
              .subscribeBy(onError = ErrorLogger, onSuccess = ValueForwarder(runner))
            // Any earlier subscription held by the runner is disposed of and replaced by the new
            // one.
            runner.disposable?.dispose()
            runner.disposable = disposable
          }
        }
      }

      // See if it's time to get the live stream state.
      val minutesSinceLastLiveStreamUpdate = Duration.ofMillis(currentTime - AppSettings.lastLiveStreamUpdateTime).toMinutes()
      if (minutesSinceLastLiveStreamUpdate >= 15L) {
        if (viewModel.items != null) {
          // The live stream is reloaded only once videos exist, using the same 15-minute rule
          // against its own timestamp.
          viewModel.liveStreamLoader.load()
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Drops every subscription added in onCreate so that no consumer calls back into a destroyed
    // activity.
    disposables.clear()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_main, menu)
    // The Cast button is set up when the availability task finishes; addOnCompleteListener fires
    // whether it succeeded or failed.
    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this).addOnCompleteListener {
      CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.action_chromecast)
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.action_settings -> {
        // Settings and search each open their own activity with no options bundle; other items go
        // to the default handling.
        startActivity(Intent(this, SettingsActivity::class.java), null)
        true
      }
      R.id.action_search -> {
        startActivity(Intent(this, SearchActivity::class.java), null)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    val refreshItem = menu.findItem(R.id.action_refresh)
    // The cast requires the refresh menu item to declare a RefreshActionProvider and fails
    // otherwise.
    val refreshActionProvider = MenuItemCompat.getActionProvider(refreshItem) as RefreshActionProvider
    refreshActionProvider.callback = { refreshVideos() }
    // Storing the provider lets stopRefreshing stop its animation later. Applying
    // refreshState.refreshing restores the spinner after the menu is rebuilt.
    refreshState.refreshProvider = refreshActionProvider
    refreshActionProvider.setRefreshing(refreshState.refreshing)
    return true
  }

  override fun onItemUpdated(videoId: Int) {
    // Rebinds only the row showing that video, not the whole list.
    listAdapter.notifyVideoChanged(videoId)
  }

  override fun onAppEvent(event: AppEvent) {
    when (event) {
      AppEvent.LOG_IN_STATUS -> {
        // A login change reloads the videos and switches the header between its logged-in and
        // logged-out forms.
        refreshVideos()
        updateNavHeader()
      }
      AppEvent.LIST_ITEM_STYLE -> {
        // Re-emit the current live stream and videos.
        val liveStream = viewModel.liveStream
        if (liveStream != null) {
          viewModel.liveStreamLoader.relay.accept(liveStream)
        }
        val items = viewModel.items
        if (items != null) {
          viewModel.videoLoader.relay.accept(VideoPage(items.toList(), 0, false))
        }
      }
    }
  }

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    // The drawer closes for every item, including the ones that open other screens.
    binding.drawer.closeDrawer(GravityCompat.START)

    when (item.itemId) {
      R.id.nav_downloaded_videos -> {
        startActivity(Intent(this, DownloadsActivity::class.java), null)
        // Returning false keeps these entries from being shown as the selected drawer item.
        return false
      }
      R.id.nav_continue_watching -> {
        startActivity(Intent(this, ContinueWatchingActivity::class.java), null)
        return false
      }
      else -> {
        // Show then load the selected category.
        val title = item.title.toString()
        // Selecting the category that is already shown only closes the drawer. A different title
        // is stored, published, loaded and answered with the progress view.
        val changed = viewModel.selectedTitle != title
        with(viewModel) {
          if (changed) {
            selectedTitle = title
            categoriesRelay.accept(title)
            videoLoader.load(true)
          }
        }
        if (changed) {
          // Fades from whatever is showing to the progress bar while the new category loads.
          showContentView(binding.progressBar, true)
        }
        // Returning true marks the tapped category as checked in the drawer.
        return true
      }
    }
  }

  override fun onActivityReenter(resultCode: Int, data: Intent?) {
    // Runs when returning from another activity with a shared-element transition.
    val recyclerView = binding.videoList
    // NO_POSITION marks "no position", both when the extra is absent and when no intent came back.
    val initialSelectedItem = data?.getIntExtra(DetailActivity.EXTRA_SELECTED_ITEM_POSITION, RecyclerView.NO_POSITION) ?: RecyclerView.NO_POSITION

    // Only handle the transition when a selected position was passed back.
    if (initialSelectedItem != RecyclerView.NO_POSITION) {
      // Disable the transition until the video list is ready to draw.
      postponeEnterTransition()

      // Handle the transition once the video list is ready.
      OneShotPreDrawListener.add(recyclerView, EnterTransitionStarter(recyclerView, this))

      // The callback receives the list and the returned position for the shared-element exit
      // transition.
      setExitSharedElementCallback(ScrollSharedElementCallback(recyclerView, initialSelectedItem, this))
    }
  }

  /**
   * Routes through ActivityCompat so the call works on every supported API level.
   */
  private fun setExitSharedElementCallback(callback: ScrollSharedElementCallback) {
    ActivityCompat.setExitSharedElementCallback(this, callback)
  }

  override fun onBackPressed() {
    // Back first closes an open drawer and only leaves the screen when the drawer is already
    // closed.
    if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
      binding.drawer.closeDrawer(GravityCompat.START)
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Switches between the progress bar, the video list and the info view. With animate, running
   * animations are cancelled, the other visible views fade out and the target fades in. Without
   * animate, everything is hidden and the target is shown at once. The target is shown even if it
   * is not one of the three.
   */
  fun showContentView(contentView: View, animate: Boolean) {
    val contentViews = listOf<View>(
      binding.progressBar,
      binding.videoContainer,
      binding.infoContainer
    )

    if (animate) {
      // Cancel any currently running animations.
      for (subView in contentViews) {
        subView.animate().cancel()
      }

      // Fade all currently showing contentViews out.
      contentViews.filter {
          // Identity comparison keeps the target out of the fade-out list; views that are already
          // hidden are skipped.
          it !== contentView && it.isVisible
        }.forEach {
          fadeOut(it)
        }

      // Fade in the target contentView.
      fadeIn(contentView)
    } else {
      // Cancel any currently running animations, hide all views, and show the target view.
      for (subView in contentViews) {
        subView.animate().cancel()
        // GONE removes the view from layout, not just from sight.
        subView.visibility = View.GONE
      }
      contentView.visibility = View.VISIBLE
    }
  }

  fun updateNavHeader() {
    // The drawer is closed first, so the header text changes out of view.
    binding.drawer.closeDrawer(GravityCompat.START)

    // Show whether the user is logged in.
    if (AppSettings.isPremiumUser()) {
      // Logged-in users get no click action on the header; logged-out users get
      // NavHeaderClickListener.
      navBinding.title.setText(R.string.nav_title_logged_in)
      navBinding.subtitle.setText(R.string.nav_subtitle_logged_in)
      navBinding.clickTarget.setOnClickListener(null)
    } else {
      navBinding.title.setText(R.string.nav_title_logged_out)
      navBinding.subtitle.setText(R.string.nav_subtitle_logged_out)
      navBinding.clickTarget.setOnClickListener(NavHeaderClickListener(this))
    }
  }

  fun setErrorIcon(@DrawableRes iconRes: Int, @ColorInt tint: Int) {
    // checkNotNull throws IllegalStateException if the drawable cannot be loaded.
    val icon = checkNotNull(AppCompatResources.getDrawable(this, iconRes))
    // setCompoundDrawables draws using the bounds already on the drawable, so the size is set
    // before the icon is attached.
    icon.setSize(this, R.dimen.large_icon_size)
    val tintedIcon = icon.tint(tint)
    binding.infoText.setCompoundDrawables(null, tintedIcon, null, null)
  }

  fun setLoadingState(state: Int) {
    // Only state 0 clears isLoading, letting the scroll listener request the next page; other
    // states leave the flag unchanged.
    listAdapter.setEndlessState(state)
    if (state == 0) {
      endlessScrollListener.isLoading = false
    }
  }

  fun addCategoryMenu(categories: List<VideoCategory>) {
    // Order 0 puts categories above the shows submenu, which uses order 1.
    val subMenu = binding.navigation.menu.addSubMenu(Menu.NONE, Menu.NONE, 0, R.string.video_categories_title)
    val categoryTitles = categories.map { it.title }
    for (title in categoryTitles) {
      // Checkable items can show the checked state that onNavigationItemSelected and tintMenuIcons
      // rely on.
      subMenu.add(title).isCheckable = true
    }
  }

  fun addShowMenu(shows: List<VideoShow>) {
    val subMenu = binding.navigation.menu.addSubMenu(Menu.NONE, Menu.NONE, 1, R.string.video_shows_title)

    // Placeholder icon until the show's icon is loaded.
    val background = ColorDrawable(ContextCompat.getColor(this, R.color.navigation_item_selected))

    // Load the show icons at 24dp.
    val metrics = resources.displayMetrics
    // Converts 24 dp to pixels, truncated; for example, density 3 gives 72 px.
    val iconSize = (24 * metrics.density).toInt()

    for (show in shows) {
      // Each show first gets the shared color placeholder as its icon.
      val menuItem = subMenu.add(show.title)
      menuItem?.apply {
        isCheckable = true
        icon = background
      }
      // Shows without an icon URL keep the placeholder.
      show.iconUrl?.let {
        val request = ImageRequest.Builder(this)
          .data(it)
          .size(iconSize)
          .target(object : Target {
            override fun onSuccess(result: Drawable) {
              // The loaded image replaces the placeholder; a failed load leaves the placeholder in
              // place.
              menuItem.icon = result
            }

            override fun onStart(placeholder: Drawable?) {}

            override fun onError(error: Drawable?) {}
          })
          .build()
        // The request is queued and runs asynchronously, so the menu appears before the icons
        // arrive.
        Coil.imageLoader(this).enqueue(request)
      }
    }
  }

  fun refreshVideos() {
    // The old snackbar is dismissed so that a stale message does not remain over the reloaded
    // list.
    snackbar?.dismiss()
    viewModel.videoLoader.load(true)
  }

  fun showVideos(videos: List<Video>, loadingState: Int, keepCurrentViewShown: Boolean) {
    // Every result, empty or not, ends both refresh indicators.
    stopRefreshing()

    if (!videos.isEmpty()) {
      // Show all the videos.
      showContentView(binding.videoContainer, keepCurrentViewShown)

      // A new adapter with its own copy of the list is built for each result, and the current live
      // stream is attached.
      listAdapter = VideoListAdapter(
        this,
        binding.videoList,
        ArrayList(videos),
        null,
        viewModel::requestMoreVideos
      ).apply {
        setLiveStream(viewModel.liveStream?.orElse(null))
      }
      // swapAdapter with true removes and recycles the views created by the old adapter.
      binding.videoList.swapAdapter(listAdapter, true)
    } else {
      // Show the info view with a failure message.
      showContentView(binding.infoContainer, keepCurrentViewShown)

      // An empty result shows the no-videos message without a retry button, with the error icon
      // tinted to the text color.
      binding.infoText.setText(R.string.no_videos_found)
      binding.infoButton.visibility = View.GONE
      setErrorIcon(R.drawable.ic_error, binding.infoText.currentTextColor)
    }

    // The loading state is applied after either branch, so the endless-scroll flag is updated in
    // both.
    setLoadingState(loadingState)
  }

  fun showScrollToTopSnackbar(@StringRes text: Int, @StringRes action: Int) {
    // findFirstVisibleItemPosition returns -1 for an empty list, which falls into the
    // smooth-scroll branch. Position 4 scrolls smoothly; position 25 offers a snackbar instead.
    val layoutManager = binding.videoList.layoutManager as LinearLayoutManager
    val firstVisible = layoutManager.findFirstVisibleItemPosition()

    when {
      // Already at the top.
      firstVisible == 0 -> binding.videoList.scrollToPosition(0)
      // Smoothly scroll to the top because it's only a short distance away.
      firstVisible < 10 -> binding.videoList.smoothScrollToPosition(0)
      else -> {
        // Far away from the top: let the user choose to scroll back up.
        val scrollToTop: (View) -> Unit = { binding.videoList.smoothScrollToPosition(0) }
        val snackbar = Snackbar.make(binding.content, text, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(action, View.OnClickListener(scrollToTop))
        snackbar.show()
        // Stored so that refreshVideos can dismiss it.
        this.snackbar = snackbar
      }
    }
  }

  fun showSnackbar(@StringRes text: Int, length: Int, snackbarAction: SnackbarState.SnackbarAction?) {
    val snackbar = Snackbar.make(binding.content, text, length)
    snackbarAction?.let {
      // The snackbar uses the action's text and click handler, or has no action when none is
      // given.
      snackbar.setAction(it.textId, View.OnClickListener(it.onClick))
    }
    snackbar.show()
    this.snackbar = snackbar
  }

  fun stopRefreshing() {
    // Clears the swipe indicator, the stored flag and the toolbar spinner together so they stay in
    // step.
    binding.videoContainer.isRefreshing = false
    refreshState.refreshing = false
    refreshState.refreshProvider?.setRefreshing(false)
  }

  fun tintMenuIcons(menu: Menu?) {
    // A null menu ends the recursion for items that have no submenu.
    if (menu == null) return

    for (i in 0 until menu.size()) {
      val subMenuItem = menu.getItem(i)

      // Check the item matching the current title.
      val shouldCheck = title == subMenuItem.title
      // An item is checked when its title equals the activity's title; every other item is
      // unchecked.
      subMenuItem.isChecked = shouldCheck

      // Skip bitmap and color icons so they keep their own colors.
      subMenuItem.icon?.let {
        // Bitmap icons, such as loaded show icons, and color placeholders keep their colors; all
        // other icons are tinted primary when checked and secondary otherwise.
        if (it !is BitmapDrawable && it !is ColorDrawable) {
          it.tintRes(
            this, if (shouldCheck) R.color.text_primary else R.color.text_secondary)
        }
      }

      // Recurses so that items inside the category and show submenus are handled as well.
      tintMenuIcons(subMenuItem.subMenu)
    }
  }
}

// The names this screen calls members of other classes by.
/** The main layout always holds the navigation bar view. */
private fun InsetsPaddingListener(activity: MainActivity, bottomView: View?) =
  InsetsPaddingListener(activity, checkNotNull(bottomView))
/**
 * Reads the stored isPremiumUser property; the header shows its logged-in form when this is true.
 */
private fun AppSettings.isPremiumUser() = isPremiumUser
