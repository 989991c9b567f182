package app.server

import android.net.Uri
import android.util.Log
import app.mirror.MediaPlaybackController
import com.meltetec.screenmirroring.App
import com.blankj.utilcode.util.NetworkUtils
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.InetAddress

/**
 * The phone's media server: the TV fetches each queued file from http://<ip>:8881<item url>.
 * It starts the first time it is used.
 */
object MediaHttpServer {
    const val PORT = 8881

    private val server = MediaServer(PORT).apply {
        try {
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        } catch (e: IOException) {
            Log.e("MediaHttpServer", "cannot listen on port $PORT", e)
        }
    }

    /**
     * The phone's Wi-Fi address when [useIPv4] (the TV is on the same Wi-Fi), else its first address; loopback
     * when it has none (no Wi-Fi, or a host without one such as Robolectric, where the TV stand-in is on loopback).
     */
    @JvmStatic
    fun ip(useIPv4: Boolean): String {
        if (useIPv4) return app.network.NetworkUtils.getIpAddress(App.instance)
        return NetworkUtils.getIPAddress(false).ifEmpty { InetAddress.getLoopbackAddress().hostAddress.orEmpty() }
    }

    /** Serves the files of the play queue, each under its url; byte ranges are honoured for seeking. */
    private class MediaServer(port: Int) : NanoHTTPD(port) {

        override fun serve(session: IHTTPSession): Response {
            val item = MediaPlaybackController.playlist.toList().firstOrNull { Uri.decode(it.url) == session.uri }
            val file = item?.let { File(it.path) }
            if (file == null || !file.isFile) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
            }
            val mimeType = item.mimeType.ifEmpty { getMimeTypeForFile(file.name) }
            val length = file.length()
            val range = session.headers["range"]?.takeIf { it.startsWith("bytes=") }
                ?.removePrefix("bytes=")?.substringBefore(',')?.split('-')
            val response = if (range == null || range.size != 2) {
                newFixedLengthResponse(Response.Status.OK, mimeType, FileInputStream(file), length)
            } else {
                // "a-b", "a-" (to the end) or "-n" (the last n bytes)
                val start = range[0].toLongOrNull() ?: (length - (range[1].toLongOrNull() ?: 0)).coerceAtLeast(0)
                val end = (range[1].takeIf { range[0].isNotEmpty() }?.toLongOrNull() ?: (length - 1)).coerceAtMost(length - 1)
                if (start >= length || start > end) {
                    newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "")
                        .apply { addHeader("Content-Range", "bytes */$length") }
                } else {
                    val input = FileInputStream(file).apply { skip(start) }
                    newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, input, end - start + 1)
                        .apply { addHeader("Content-Range", "bytes $start-$end/$length") }
                }
            }
            response.addHeader("Accept-Ranges", "bytes")
            return response
        }
    }
}
