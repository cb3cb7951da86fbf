package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.download.AppSettings

/**
 * Draws the theme's list divider between rows in the compact list style. The full-size rows are
 * set apart by their own padding, so they get no divider. The setting is read on every pass.
 */
class ListItemStyle(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    if (AppSettings.useCompactVideoItems) super.onDraw(c, parent, state)
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    if (AppSettings.useCompactVideoItems) super.getItemOffsets(outRect, view, parent, state) else outRect.setEmpty()
  }
}
