package app.main

import app.cache.LoadingCache
import app.cache.SimpleLoadingCache
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

// The view model names the three parts of a cache loader, get and set.

fun <T : Any> LoadingCache(loader: () -> Single<T>, get: () -> T?, set: (T) -> Unit) =
    LoadingCache(sourceFactory = loader, valueProvider = get, onLoaded = set)

fun <T : Any> SimpleLoadingCache(loader: () -> Maybe<T>, get: () -> T?, set: (T) -> Unit) =
    SimpleLoadingCache(sourceFactory = loader, valueProvider = get, onLoaded = set)
