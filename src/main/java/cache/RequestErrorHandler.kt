package cache

/** Logs the error of a background request. */
typealias RequestErrorHandler = app.main.ErrorLogger
