package util

/** App-wide events that screens react to. */
enum class AppEvent {
  /** The user logged in or out. */
  LOG_IN_STATUS,
  /** The list item style (compact or not) changed. */
  LIST_ITEM_STYLE
}
