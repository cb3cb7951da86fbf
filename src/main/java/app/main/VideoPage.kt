package app.main

import app.model.Video

/**
 * One result of a video list load. loadingState is the list footer state (0 more to load, 1 end of
 * the list, 2 error, 3 no footer). flag: for a full list, animate the switch to it; for added
 * videos, true when they go before the held ones.
 */
data class VideoPage(val items: List<Video>, val loadingState: Int, val flag: Boolean)
