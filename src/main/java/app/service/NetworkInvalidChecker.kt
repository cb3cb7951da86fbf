package app.service

import com.pelvevan.videobomb.service.VideoDownloadService

/**
 * Checks if the network we are using is invalid.
 */
internal class NetworkInvalidChecker(private val service: VideoDownloadService) : () -> Boolean {
    /**
     * Asks the service on every call; nothing is cached here.
     */
    override fun invoke(): Boolean = service.isDownloadBlockedByMetered
}
