package util

/** Screens branch on the ordinal, so the order of the constants matters. */
enum class AppEvent {
  /** The user logged in or out. */
  LOG_IN_STATUS,
  /** The list item style (compact or not) changed. */
  LIST_ITEM_STYLE
}
