package main

import com.pelvevan.videobomb.feature.main.MainActivity
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import io.reactivex.rxjava3.functions.Consumer

/** Adds the category and show menus to the drawer and marks the selected entry. */
class MenuItemsConsumer(private val activity: MainActivity) :
  Consumer<Pair<List<VideoCategory>?, List<VideoShow>?>> {

  override fun accept(menus: Pair<List<VideoCategory>?, List<VideoShow>?>) {
    menus.first?.let(activity::addCategoryMenu)
    menus.second?.let(activity::addShowMenu)
    activity.tintMenuIcons(activity.binding.navigation.menu)
  }
}
