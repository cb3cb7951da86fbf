/*
 * Mutable holder for a refresh action provider and its refreshing flag.
 */
package app.main

import com.pelvevan.videobomb.view.RefreshActionProvider

class RefreshHolder {
    var refreshProvider: RefreshActionProvider? = null
    var refreshing: kotlin.Boolean = false
}
