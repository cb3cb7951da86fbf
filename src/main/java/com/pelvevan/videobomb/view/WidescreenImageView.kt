package com.pelvevan.videobomb.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A simple [AppCompatImageView] that restricts its size to a widescreen ratio and clips
 * its contents to its bounds.
 */
class WidescreenImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        // Keeps drawing inside the shortened height set in onMeasure.
        canvas.clipRect(0, 0, width, height)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // 0.5625 is 9/16, so a width of 1280 gives a height of 720. The parent's height spec is
        // ignored.
        val height = (width * 0.5625).toInt()
        setMeasuredDimension(width, height)
    }
}
