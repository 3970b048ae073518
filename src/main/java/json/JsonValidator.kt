package json

import org.json.JSONObject

class JsonValidator {
    companion object {
        // Valid when non-empty and org.json can parse it without throwing.
        fun isValidJson(jsonString: String): Boolean {
            // An empty string is rejected before any parse is attempted.
            return if (jsonString.isEmpty()) {
                false
            } else try {
                JSONObject(jsonString)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
