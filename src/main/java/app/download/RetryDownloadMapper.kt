/*
 * Turns a flowable of errors into a flowable of retry signals by mapping each error through a
 * RetryDelayMapper that shares the attempts counter and reasonRef.
 */
package app.download

import app.service.StopReason
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class RetryDownloadMapper(
  attempts: AtomicInteger,
  maxRetries: Long,
  delay: Long,
  unit: TimeUnit,
  private val reasonRef: Ref.ObjectRef<StopReason?>
) : Function<Flowable<Throwable>, Flowable<Long>> {

  // The retry policy is fixed; maxRetries, delay and unit are not used.
  private val retry = RetryDelayMapper(
    attempts = attempts,
    maxRetries = 4L,
    delay = 5L,
    unit = TimeUnit.SECONDS,
    reasonRef = reasonRef
  )

  override fun apply(flow: Flowable<Throwable>): Flowable<Long> {
    // delayErrors is false, so the first error flowable from the mapper ends the merged stream at
    // once. Both buffer sizes use Flowable's default.
    return flow.flatMap(
      retry,
      false,
      Flowable.bufferSize(),
      Flowable.bufferSize()
    )
  }
}
