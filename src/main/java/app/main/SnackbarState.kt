/*
 * Value type for a snackbar request: a string resource, a Snackbar length and an optional action
 * with its own text and click handler. Two requests with equal fields are equal and share a hash.
 */
package app.main

import android.view.View

class SnackbarState(
    val textId: Int,
    val length: Int,
    val action: SnackbarAction? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SnackbarState) return false

        if (textId != other.textId) return false
        if (length != other.length) return false
        // An action's onClick is compared with its own equals, so two actions built with separate
        // lambda instances differ even with the same text.
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        // The same fields as equals are folded with the multiplier 31; a null action adds 0.
        var result = textId
        result = 31 * result + length
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SnackbarState(textId=$textId, length=$length, action=$action)"
    }

    class SnackbarAction(
            val textId: Int,
            val onClick: (View) -> Unit
        ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SnackbarAction) return false

            if (textId != other.textId) return false
            if (onClick != other.onClick) return false

            return true
        }

        override fun hashCode(): Int {
            var result = textId
            result = 31 * result + onClick.hashCode()
            return result
        }

        override fun toString(): String {
            return "Action(textId=$textId, onClick=$onClick)"
        }
    }
}
