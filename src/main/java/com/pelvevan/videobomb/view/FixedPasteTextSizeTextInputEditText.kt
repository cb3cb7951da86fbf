/*
 * The text input variant of the same setup: at construction it registers a
 * SizedTextInputPasteCallback built from its current text as its paste listener, or null when
 * there is no text.
 */
package com.pelvevan.videobomb.view

import android.content.Context
import android.util.AttributeSet
import widget.PasteListeningTextInputEditText
import widget.SizedTextInputPasteCallback

class FixedPasteTextSizeTextInputEditText(context: Context, attrs: AttributeSet) :
        PasteListeningTextInputEditText(context, attrs) {
    init {
        setOnPaste(text?.let { SizedTextInputPasteCallback(it) })
    }
}
