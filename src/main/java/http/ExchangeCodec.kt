/*
 * Declares the steps of one HTTP exchange in terms of OkHttp types: the request goes out as
 * headers plus an optional body Sink, and the response comes back as a Response.Builder for its
 * headers and a Source for its body.
 */
package http

import okhttp3.Response
import okhttp3.Request
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source
import java.io.IOException

/**
 * Every method here may throw IOException except connection and cancel, which declare none.
 */
interface ExchangeCodec {

    /**
     * The returned Sink is nullable, so callers must check for null before writing a body into it.
     */
    @Throws(IOException::class)
    fun createRequestBody(request: Request, contentLength: Long): Sink?

    @Throws(IOException::class)
    fun writeRequestHeaders(request: Request)

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    @Throws(IOException::class)
    fun reportedContentLength(response: Response): Long

    @Throws(IOException::class)
    fun openResponseBodySource(response: Response): Source

    fun connection(): RealConnection?

   fun cancel()
}
