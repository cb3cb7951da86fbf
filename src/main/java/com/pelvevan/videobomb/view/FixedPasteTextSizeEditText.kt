/*
 * An edit text that registers a SizedPasteCallback built from its current text as its paste
 * listener, or null when there is no text.
 */
package com.pelvevan.videobomb.view

import android.content.Context
import android.util.AttributeSet
import widget.PasteListeningEditText
import widget.SizedPasteCallback

class FixedPasteTextSizeEditText(context: Context, attrs: AttributeSet) : PasteListeningEditText(context, attrs) {
    init {
        setOnPaste(text?.let { SizedPasteCallback(it) })
    }
}
