package detail

import android.transition.Transition
import com.pelvevan.videobomb.feature.detail.DetailActivity

/**
 * Shows the app bar again once the shared element enter transition ends. It removes itself, so the
 * return transition (the same transition reversed) leaves the app bar hidden.
 */
class SharedElementEnterListener(private val activity: DetailActivity) : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        activity.setSharedElementAlpha(1.0f)
    }

    override fun onTransitionStart(transition: Transition) = Unit

    override fun onTransitionCancel(transition: Transition) = onTransitionEnd(transition)

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
