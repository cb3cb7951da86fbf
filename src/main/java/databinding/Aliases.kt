// The code's other names for the canonical classes.
package databinding

typealias ActivityDetailBinding = com.pelvevan.videobomb.databinding.ActivityDetailBinding
typealias MainBinding = com.pelvevan.videobomb.databinding.MainBinding
typealias NavHeaderBinding = com.pelvevan.videobomb.databinding.NavHeaderBinding
typealias MenuItemRefreshBinding = com.pelvevan.videobomb.databinding.MenuItemRefreshBinding
