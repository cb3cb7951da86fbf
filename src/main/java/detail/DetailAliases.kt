package detail

import app.detail.handlers.ResponseToVideoFunction

// The detail screen's names for classes of app.detail.handlers.

typealias DelayedRevealAction = app.detail.handlers.HideOverlayAction

typealias DownloadClickListener = app.detail.handlers.PurchaseClickListener

typealias DownloadStatusConsumer = app.detail.handlers.VideoLoadedConsumer

typealias LayoutReadyConsumer = app.detail.handlers.PostponedTransitionConsumer

typealias TitleLaidOutConsumer = app.detail.handlers.PostponedTransitionConsumer

typealias NavigationBarLayoutListener = app.detail.handlers.VisibilitySyncListener

typealias SaveVideoConsumer = app.detail.handlers.SelectedVideoConsumer

typealias ToastConsumer = app.detail.handlers.ErrorMessageConsumer

typealias VideoActionConsumer = app.detail.handlers.DownloadDialogConsumer

/** Takes the video out of a single-video response. */
val VideoMapper: ResponseToVideoFunction = ResponseToVideoFunction.instance
