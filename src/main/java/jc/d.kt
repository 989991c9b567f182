package jc

import okhttp3.Response as d0_2
import okhttp3.Request as z_2
import okhttp3.internal.connection.RealConnection as i_2
import okio.Sink as a0_2
import okio.Source as c0_2
import java.io.IOException

/**
 * Every method here may throw IOException except c and cancel, which declare none.
 */
interface d {

    @Throws(IOException::class)
    fun e(request: z_2, contentLength: Long): a0_2?

    @Throws(IOException::class)
    fun d(request: z_2)

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    /**
     * The result may be null, so callers must check it before using it.
     */
    @Throws(IOException::class)
   fun readResponseHeaders(expectContinue: Boolean): d0_2.Builder?

    @Throws(IOException::class)
   fun b(response: d0_2): Long

    @Throws(IOException::class)
   fun a(response: d0_2): c0_2

   fun c(): i_2?

   fun cancel()
}
