package com.pelvevan.videobomb.adapter

import app.videolist.DownloadedItemsAdapter

/** The detail screen's quality spinner adapter. */
internal typealias VideoQualityAdapter = DownloadedItemsAdapter

/** Colours the check icons of the downloaded qualities. */
internal fun VideoQualityAdapter.changeTextColor(color: Int) = setCheckColor(color)
