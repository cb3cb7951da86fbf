// The code's other names for the canonical classes.
package databinding

typealias ActivityDetailBinding = app.databinding.ActivityDetailBinding
typealias MainBinding = app.databinding.MainBinding
typealias NavHeaderBinding = app.databinding.NavHeaderBinding
typealias MenuItemRefreshBinding = app.databinding.MenuItemRefreshBinding
