/*
 * Completes a download progress emitter and then disposes it, unless the emitter is already
 * disposed.
 */
package app.download

import app.download.VideoFileStore.DownloadProgress
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

class DisposeEmitter(
  private val emitter: ObservableEmitter<DownloadProgress>
) : () -> Unit {

  override fun invoke() {
    if (!emitter.isDisposed) {
      try {
        // The finally block disposes the emitter even if onComplete throws.
        emitter.onComplete()
      } finally {
        (emitter as Disposable).dispose()
      }
    }
  }
}
