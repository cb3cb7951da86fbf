package main

import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Action

/** Once the menus are complete, tints their icons and checks the selected entry. */
class MenusLoadedAction(private val activity: MainActivity) : Action {
  override fun run() {
    activity.tintMenuIcons(activity.binding.navigation.menu)
  }
}
