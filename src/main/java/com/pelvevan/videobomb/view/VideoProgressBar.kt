/*
 * Draws a bar filled with the accent colour across the fraction of its width given by progress.
 */
package com.pelvevan.videobomb.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pelvevan.videobomb.R

class VideoProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var progress: Double = 0.0
        set(value) {
            field = value

            // Any positive progress also shows a translucent track behind the fill; zero or below
            // leaves the background transparent.
            val bg = if (value > 0) R.color.white_medium_transparency
                    else android.R.color.transparent
            setBackgroundColor(ContextCompat.getColor(context, bg))

            invalidate()
        }

    init {
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.accent)
    }

    override fun onDraw(canvas: Canvas) {
        // A progress of 0.5 on a view 200px wide fills the left 100px.
        canvas.drawRect(0f, 0f, progress.toFloat() * width, height.toFloat(), paint)
    }
}
