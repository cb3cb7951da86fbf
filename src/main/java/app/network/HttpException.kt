package app.network

import ee.h0_2

/**
 * The message is built as "HTTP k: j" from the response, which is not stored.
 */
class HttpException(response: h0_2) : RuntimeException("HTTP ${response.k}: ${response.j}")
