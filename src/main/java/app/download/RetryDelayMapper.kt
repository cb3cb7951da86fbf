/*
 * For each download error, returns a timer flowable to wait and retry, or an error flowable to
 * stop. A recorded stop reason always stops.
 */
package app.download

import app.service.StopReason
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import timber.log.Timber

class RetryDelayMapper(
  private val attempts: AtomicInteger,
  private val maxRetries: Long,
  private val delay: Long,
  private val unit: TimeUnit,
  private val reasonRef: Ref.ObjectRef<StopReason?>
) : Function<Throwable, Flowable<Long>> {

  override fun apply(e: Throwable): Flowable<Long> {
    val cancelReason: StopReason? = reasonRef.element
    if (cancelReason == null) {
      Timber.e("Error downloading video!")
    }
    return when {
      cancelReason != null -> Flowable.error(e)
      // The old count is compared and only then incremented. For example, with maxRetries 4 and
      // attempts starting at 0, counts 0 to 3 retry and the fifth error fails. A stop reason skips
      // the increment.
      attempts.getAndIncrement() < maxRetries -> Flowable.timer(delay, unit)
      else -> Flowable.error(e)
    }
  }
}
