package app.view

import android.view.View
import android.view.ViewGroup

// An iterator over the child views of a View Group.
class ViewGroupIterator(private val group: ViewGroup) : MutableIterator<View> {

  private var index = 0

  override fun hasNext() = index < group.childCount

  override fun next(): View {
    return group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
  }

  override fun remove() {
    // Steps back so the child that shifts into the removed slot is returned by the next next()
    // call.
    group.removeViewAt(--index)
  }
}
