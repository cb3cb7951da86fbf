package app.util

import androidx.recyclerview.widget.DiffUtil
import app.model.Video

/** Compares two video lists: the same id is the same row, and equal videos need no rebind. */
class ListDiffCallback(private val old: List<Video>, private val new: List<Video>) : DiffUtil.Callback() {
  override fun getOldListSize() = old.size
  override fun getNewListSize() = new.size
  override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].id == new[newPosition].id
  override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == new[newPosition]
}
