/*
 * Sends a GET for the "lyft/token" path when a subclass is built, and parseResponse reads the
 * reply's JSON object into a TokenResponse.
 */
package request

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.request.BaseRequest

abstract class LyftTokenRequest : BaseRequest<LyftTokenRequest.TokenResponse>() {
    @JvmField
    val path = "lyft/token"

    class TokenResponse {
        var clientId = ""
        var accessToken = ""
        /**
         * -1 and the empty strings remain when the reply omits a field or the reader is null.
         */
        var expiresIn = -1
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader?): TokenResponse {
        val response = TokenResponse()

        if (reader != null) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "clientId" -> response.clientId = reader.nextString()
                    "accessToken" -> response.accessToken = reader.nextString()
                    "expiresIn" -> response.expiresIn = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }

        return response
    }

    /**
     * Init blocks run in declaration order, so path is already set here and would not be if this
     * block came first.
     */
    init {
        val builder = Uri.Builder()
        builder.appendEncodedPath(path)
        get(builder.build().toString())
    }
}
