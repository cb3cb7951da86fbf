package cache

/** Hands the result of a background request to its runner. */
typealias RequestResultConsumer<T> = app.cache.ValueForwarder<T>
