package com.pelvevan.videobomb.model

/** A category or show that the video list can be filtered by. */
interface Filterable {
  val id: Int
  val title: String?
  /** The query parameter name of this filter. */
  val filter: String

  /** The query parameter value of this filter. */
  fun filterValue(): Any = id
}
