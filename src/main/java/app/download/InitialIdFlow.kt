/*
 * A flow that emits Int.MIN_VALUE once and then completes.
 */
package app.download

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

val InitialIdFlow: Flow<Int> = flow {
  emit(Int.MIN_VALUE)
}
