package main

// The main screen's names for classes of app.main.

typealias MainViewModel = app.main.MainViewModel

/** Opens the app's store page, where the user can rate it. */
typealias RatePromptAction = app.main.OpenStoreAction

typealias VideoListState = app.main.VideoPage
