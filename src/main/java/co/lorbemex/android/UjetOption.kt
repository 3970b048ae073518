/*
 * Holds the values read from its Builder, fixed once build runs. The builder's setters return the
 * builder itself so calls can be chained. Settings never set keep the builder's defaults: null for
 * the URL and company fields, and false for the photo button and notification switches.
 */
package co.lorbemex.android

/** What the host sets when it starts the SDK: the backend's base URL, the company and a few switches. */
class UjetOption private constructor(builder: Builder) {
    val endpointUrl: String? = builder.endpointUrl
    val companyName: String? = builder.companyName
    val companyKey: String? = builder.companyKey
    val uncaughtExceptionHandlerEnabled: Boolean = builder.uncaughtExceptionHandlerEnabled
    val hidePhotoButton: Boolean = builder.hidePhotoButton
    val notificationMode: Boolean = builder.notificationMode

    class Builder {
        internal var endpointUrl: String? = null
        internal var companyName: String? = null
        internal var companyKey: String? = null
        /**
         * The uncaught exception handler is on unless the host turns it off.
         */
        internal var uncaughtExceptionHandlerEnabled = true
        internal var hidePhotoButton = false
        internal var notificationMode = false

        fun setEndpointUrl(url: String) = apply { endpointUrl = url }
        fun setCompanyName(name: String) = apply { companyName = name }
        fun setCompanyKey(key: String) = apply { companyKey = key }
        fun setUncaughtExceptionHandlerEnabled(enabled: Boolean) = apply { uncaughtExceptionHandlerEnabled = enabled }
        fun setHidePhotoButton(hide: Boolean) = apply { hidePhotoButton = hide }
        fun setNotificationMode(enabled: Boolean) = apply { notificationMode = enabled }
        fun build() = UjetOption(this)
    }
}
