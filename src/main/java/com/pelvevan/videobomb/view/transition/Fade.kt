/*
 * A framework Transition that records each view's alpha at the start and end of a scene change,
 * then animates between the two values with an ObjectAnimator on View.ALPHA.
 */
package com.pelvevan.videobomb.view.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Directly animates the alpha attribute of a view.
 */
class Fade(context: Context, attrs: AttributeSet) : Transition(context, attrs) {
    private companion object {
        /**
         * The key under which both capture methods store the alpha in TransitionValues.values.
         */
        const val ALPHA = "alpha"
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.values[ALPHA] = transitionValues.view.alpha
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        transitionValues.values[ALPHA] = transitionValues.view.alpha
    }

    override fun createAnimator(sceneRoot: ViewGroup,
            startValues: TransitionValues?,
            endValues: TransitionValues?): Animator? {
        // Both captures must exist; a view present in only one scene makes these checks throw
        // IllegalStateException.
        checkNotNull(startValues)
        checkNotNull(endValues)
        return ObjectAnimator.ofFloat(
                endValues.view,
                View.ALPHA,
                (startValues.values[ALPHA] as Float),
                (endValues.values[ALPHA] as Float)
        )
    }
}
