package remote

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Looks up a web site's icon on the network.
 */
class WebRemoteDataSource {

    /**
     * Resolves iconPath against the site (e.g. "/favicon.ico" on https://m.youtube.com) and returns
     * the icon's address once the site answers it with an image; throws otherwise.
     */
    fun fetchIcon(url: String, iconPath: String): String {
        val connection = URL(URL(url), iconPath).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            val type = connection.contentType
            if (connection.responseCode != HttpURLConnection.HTTP_OK || type == null || !type.startsWith("image/")) {
                throw IOException("no icon at " + connection.url)
            }
            return connection.url.toString()
        } finally {
            connection.disconnect()
        }
    }
}
