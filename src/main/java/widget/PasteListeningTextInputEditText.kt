package widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** A TextInputEditText that runs a callback after text has been pasted into it. */
open class PasteListeningTextInputEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
  private var onPaste: (() -> Unit)? = null

  fun setOnPaste(callback: (() -> Unit)?) {
    onPaste = callback
  }

  override fun onTextContextMenuItem(id: Int): Boolean {
    val handled = super.onTextContextMenuItem(id)
    if (id == android.R.id.paste) onPaste?.invoke()
    return handled
  }
}
