/*
 * Holds an auth token and its payload under the serialized names authToken and payload; both are
 * writable only inside the class, and the no-argument constructor leaves an empty token and a null
 * payload.
 */
package co.lorbemex.android.api.lib

import androidx.annotation.Keep
import co.lorbemex.android.AuthPayload
import co.lorbemex.android.SerializedName

class AuthToken @Keep constructor() {
    @SerializedName(value = "authToken")
    var authToken: String = ""
        private set

    @SerializedName(value = "payload")
    var payload: AuthPayload? = null
        private set

    constructor(authToken: String, payload: AuthPayload) : this() {
        this.authToken = authToken
        this.payload = payload
    }
}
