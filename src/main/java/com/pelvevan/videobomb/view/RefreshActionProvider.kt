/*
 * Provides a menu action view that switches between a refresh icon and a progress spinner. The
 * requested state is kept in isRefreshing, so a setRefreshing call made before onCreateActionView
 * is applied once the binding exists. A tap on the icon goes through onPerformDefaultAction, which
 * shows the spinner and then runs callback. Switching back to the icon takes a call to
 * setRefreshing(false).
 */
package com.pelvevan.videobomb.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ActionProvider
import com.pelvevan.videobomb.R
import app.databinding.MenuItemRefreshBinding
import graphics.tint

class RefreshActionProvider(context: Context) : ActionProvider(context) {
    /**
     * Runs after the spinner is shown, on each tap or default action; when null, a tap only
     * changes the icon.
     */
    var callback: (() -> Unit)? = null
    /**
     * Read only in onCreateActionView, so a change made after the view exists does not recolour
     * it.
     */
    var tint: Int = Color.WHITE

    /** Whether the progress icon is the one shown (or to be shown once the view exists). */
    private var isRefreshing: Boolean = false
    /**
     * Null until onCreateActionView runs; while it is null, setRefreshing only records the state.
     */
    private var binding: MenuItemRefreshBinding? = null

    override fun onCreateActionView(): View {
        val binding = MenuItemRefreshBinding.inflate(LayoutInflater.from(context))

        binding.refreshIcon.setOnClickListener {
            onPerformDefaultAction()
        }
        binding.refreshIcon.setImageDrawable(checkNotNull(AppCompatResources
                .getDrawable(context, R.drawable.ic_refresh)).tint(tint))

        binding.progressIcon.indeterminateTintList = ColorStateList.valueOf(tint)

        this.binding = binding
        // Applies a state set before the view existed; the fresh view has not been laid out, so
        // the alphas are set without animation.
        setRefreshing(isRefreshing)
        return binding.root
    }

    override fun onPerformDefaultAction(): Boolean {
        setRefreshing(true)
        callback?.invoke()
        return false
    }

    @Synchronized
    fun setRefreshing(isRefreshing: Boolean) {
        this.isRefreshing = isRefreshing

        val binding = this.binding ?: return

        val hiddenView: View
        val visibleView: View
        if (isRefreshing) {
            hiddenView = binding.refreshIcon
            visibleView = binding.progressIcon
        } else {
            hiddenView = binding.progressIcon
            visibleView = binding.refreshIcon
        }

        // A laid-out view gets a 250 ms cross-fade posted to its message queue; an unmeasured one
        // just has its alphas set.
        if (binding.root.width != 0 || binding.root.height != 0) {
            binding.root.post {
                hiddenView.animate()
                        .alpha(0f)
                        .setDuration(250)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                hiddenView.visibility = View.GONE
                                visibleView.visibility = View.VISIBLE
                            }
                        })

                visibleView.animate()
                        .alpha(1f)
                        .setDuration(250)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                visibleView.visibility = View.VISIBLE
                                binding.refreshIcon.visibility = View.VISIBLE
                            }
                        })
            }
        } else {
            hiddenView.alpha = 0f
            visibleView.alpha = 1f
        }
    }
}
