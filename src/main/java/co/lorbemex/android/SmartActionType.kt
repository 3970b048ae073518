package co.lorbemex.android

/**
 * What an agent can ask of the end user during a call or chat, by its backend name. Screens map
 * the declaration order (photo 0, screenshot 3, text 4, video 5, verify 7).
 */
enum class SmartActionType(val value: String) {
    PHOTO("photo"),
    PHOTO_SELECTED("photo_selected"),
    SCREENSHOT_CONFIRM("screenshot_confirm"),
    SCREENSHOT("screenshot"),
    TEXT("text"),
    VIDEO("video"),
    SCREENSHOT_PREVIEW("screenshot_preview"),
    VERIFY("verify");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): SmartActionType? = values().firstOrNull { it.value == value }
    }
}
