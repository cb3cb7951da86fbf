package app.util

import java.util.concurrent.ThreadFactory

/**
 * A [ThreadFactory] that emits new threads with a predefined name.
 *
 * @param threadName The name that will be applied to new threads.
 * @param daemon Specifies whether or not new threads should be daemon threads.
 */
internal class NamedThreadFactory(
    private val threadName: String,
    private val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        // Every thread gets the same name, so names do not tell threads apart.
        val thread = Thread(runnable, threadName)
        // The thread is returned unstarted. Daemon threads do not keep the JVM alive on exit.
        thread.isDaemon = daemon
        return thread
    }
}
