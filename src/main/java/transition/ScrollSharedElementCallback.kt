package transition

import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.videolist.VideoListAdapter
import com.pelvevan.videobomb.feature.main.MainActivity

/**
 * Used when returning from a video's page: scrolls the row of [position] into view and maps the
 * returning shared elements onto that row's views. It is used for one return only.
 */
class ScrollSharedElementCallback(
  private val recyclerView: RecyclerView,
  private val position: Int,
  private val activity: MainActivity
) : SharedElementCallback() {

  init {
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    if (layoutManager != null && (position < layoutManager.findFirstCompletelyVisibleItemPosition() ||
          position > layoutManager.findLastCompletelyVisibleItemPosition())) {
      recyclerView.scrollToPosition(position)
    }
  }

  override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
    val holder = recyclerView.findViewHolderForAdapterPosition(position) as? VideoListAdapter.VideoViewHolder
    if (holder == null) {
      // The row is gone; let the page return without shared elements.
      names.clear()
      sharedElements.clear()
    } else {
      val binding = holder.binding
      listOf(binding.icon, binding.title, binding.details, binding.progressBar, binding.watchedIcon,
             binding.durationContainer.root)
        .filter { it.transitionName in names }
        .forEach { sharedElements[it.transitionName] = it }
    }
    ActivityCompat.setExitSharedElementCallback(activity, null)
  }
}
