package widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that runs a callback after text has been pasted into it. */
open class PasteListeningEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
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
