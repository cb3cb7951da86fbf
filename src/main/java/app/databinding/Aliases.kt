// The code's other names for the canonical classes.
package app.databinding

typealias VideoItemBinding = com.pelvevan.videobomb.databinding.VideoItemBinding
typealias LiveStreamItemBinding = com.pelvevan.videobomb.databinding.LiveStreamItemBinding
typealias LoadingItemBinding = com.pelvevan.videobomb.databinding.LoadingItemBinding
