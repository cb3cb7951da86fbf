package widget

import android.text.Editable
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan

/** Drops the size spans that pasted text brings along, so it keeps the field's text size. */
open class SizedPasteCallback(private val text: Editable) : () -> Unit {
  override fun invoke() {
    text.getSpans(0, text.length, AbsoluteSizeSpan::class.java).forEach(text::removeSpan)
    text.getSpans(0, text.length, RelativeSizeSpan::class.java).forEach(text::removeSpan)
  }
}

/** The same fix for a TextInputEditText. */
class SizedTextInputPasteCallback(text: Editable) : SizedPasteCallback(text)
