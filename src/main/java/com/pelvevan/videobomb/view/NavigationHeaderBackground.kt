package com.pelvevan.videobomb.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.pelvevan.videobomb.R
import graphics.tintRes
import app.util.isNightMode
import kotlin.math.roundToInt

class NavigationHeaderBackground(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val icon: Drawable

    init {
        val bg: Int
        val fg: Int
        // In night mode, a translucent black background with a translucent white icon is
        // used; otherwise an accent background with a translucent black icon.
        if (isNightMode(context)) {
            bg = R.color.black_medium_transparency
            fg = R.color.white_high_transparency
        } else {
            bg = R.color.accent
            fg = R.color.black_high_transparency
        }

        paint.color = ContextCompat.getColor(context, bg)

        icon = checkNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_bomb)).run {
            tintRes(context, fg)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val totalWidth = width
        val totalHeight = height

        canvas.drawRect(0f, 0f, totalWidth.toFloat(), totalHeight.toFloat(), paint)

        val iconWidth = icon.intrinsicWidth
        val iconHeight = icon.intrinsicHeight
        val numIconsX = totalWidth / iconWidth
        val numIconsY = totalHeight / iconHeight

        // Spreads the leftover space over the gaps between icons. For example, width 100 with 24px
        // icons gives 4 icons and 4px spare, so the step is 24 + 4/3 ≈ 25.33. Room for one icon
        // alone puts the second column or row at the far edge.
        val realWidth = iconWidth + (totalWidth - numIconsX * iconWidth).toDouble() / (numIconsX - 1).coerceAtLeast(1)
        val realHeight = iconHeight + (totalHeight - numIconsY * iconHeight).toDouble() / (numIconsY - 1).coerceAtLeast(1)

        // Shifting by half an icon centres each icon on a grid point, so the outer rows and
        // columns are cut in half at the edges.
        canvas.translate(-iconWidth / 2f, -iconHeight / 2f)

        // The inclusive ranges draw numIconsX + 1 columns and numIconsY + 1 rows, so the far edges
        // are covered after the shift.
        for (x in 0..numIconsX) {
            for (y in 0..numIconsY) {
                val drawX = (x * realWidth).roundToInt()
                val drawY = (y * realHeight).roundToInt()

                icon.setBounds(drawX, drawY, drawX + iconWidth, drawY + iconHeight)
                icon.draw(canvas)
            }
        }
    }
}
