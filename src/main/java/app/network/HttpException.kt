package app.network

import okhttp3.Response

/**
 * The message is built as "HTTP code: message" from the response, which is not stored.
 */
class HttpException(response: Response) : RuntimeException("HTTP ${response.code}: ${response.message}")
