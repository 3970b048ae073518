package co.lorbemex.android

/** A call's type as the backend's messages name it ("callType"). */
enum class CallType(val value: String) {
    Scheduled("scheduled");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): CallType? = values().firstOrNull { it.value == value }
    }
}
