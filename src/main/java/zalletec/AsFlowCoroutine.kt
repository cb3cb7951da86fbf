package zalletec

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow

/**
 * Convert a [source] to a Kotlin [Flow]
 * @param T the element type emitted by the [source]
 */
fun <T : Any> asFlow(source: ObservableSource<T>): Flow<T> {
  return kotlinx.coroutines.flow.callbackFlow {
    val disposableRef = AtomicReference<Disposable>()
    val observer: Observer<T> = object : Observer<T> {
      override fun onSubscribe(d: Disposable) {
        // A disposable is already set (e.g. the flow was cancelled), so drop the new one.
        if (!disposableRef.compareAndSet(null, d)) {
          d.dispose()
        }
      }

      override fun onNext(t: T) {
        try {
          // This blocks the emitting thread while the channel buffer is full, so upstream is held
          // back instead of values being dropped.
          trySendBlocking(t)
        } catch (e: InterruptedException) {
          // No-op.
        }
      }

      override fun onError(e: Throwable) {
        close(e)
      }

      override fun onComplete() {
        close()
      }
    }
    source.subscribe(observer)
    // On close or cancel, swap in an already-disposed marker. A later onSubscribe then finds it
    // non-null and disposes its own subscription, and any earlier subscription is disposed here.
    awaitClose { disposableRef.getAndSet(Disposable.disposed())?.dispose() }
  }
}
