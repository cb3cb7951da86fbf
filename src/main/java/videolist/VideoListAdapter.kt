package videolist

typealias VideoListAdapter = app.videolist.VideoListAdapter
