/*
 * Fails a download progress emitter with the received error.
 */
package app.download

import app.service.StopReason
import app.download.VideoFileStore.DownloadCancelledException
import app.download.VideoFileStore.DownloadProgress
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlin.jvm.internal.Ref

class ErrorEmitter(
  private val reasonRef: Ref.ObjectRef<StopReason?>,
  private val emitter: ObservableEmitter<DownloadProgress>
) : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    // A recorded stop reason replaces e with a DownloadCancelledException that carries that
    // reason. Otherwise e passes through unchanged.
    val cause = reasonRef.element?.let(::DownloadCancelledException) ?: e
    emitter.onError(cause)
  }
}
