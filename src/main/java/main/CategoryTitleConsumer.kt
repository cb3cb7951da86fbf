package main

import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

/** Shows the selected category or show as the screen title and checks it in the drawer. */
class CategoryTitleConsumer(private val activity: MainActivity) : Consumer<String> {
  override fun accept(title: String) {
    activity.title = title
    activity.tintMenuIcons(activity.binding.navigation.menu)
  }
}
