package transition

import androidx.recyclerview.widget.RecyclerView
import com.pelvevan.videobomb.feature.main.MainActivity

/** Runs once the list is about to draw: lets the postponed return transition start. */
class EnterTransitionStarter(
  private val recyclerView: RecyclerView,
  private val activity: MainActivity
) : Runnable {

  override fun run() {
    // The list has laid out its rows, so the shared elements can be found now.
    activity.startPostponedEnterTransition()
  }
}
