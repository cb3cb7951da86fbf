package util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled down to within [threshold] rows of its end. It
 * asks only once until the owner sets [isLoading] back to false.
 */
class EndlessScrollListener(
  private val layoutManager: LinearLayoutManager,
  private val loadMore: () -> Unit,
  private val threshold: Int = 5
) : RecyclerView.OnScrollListener() {

  var isLoading = false

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    if (dy <= 0 || isLoading) return
    val lastVisible = layoutManager.findLastVisibleItemPosition()
    if (lastVisible >= layoutManager.itemCount - 1 - threshold) {
      isLoading = true
      loadMore()
    }
  }
}
