/*
 * Built through its Builder and read through getters. Each value is copied from the builder when
 * build runs, so later builder calls do not change an options object already built. The custom
 * data is the same UjetCustomData the builder held, so put calls on that object still show
 * through.
 */
package co.lorbemex.android

/** How the host starts a support session: which menu, IVR number, ticket and data, and whether to skip the splash. */
class UjetStartOptions private constructor(builder: Builder) {
    private val menuKey = builder.menuKey
    private val ivrPhoneNumber = builder.ivrPhoneNumber
    private val ticketId = builder.ticketId
    private val unsignedCustomData = builder.unsignedCustomData
    private val skipSplash = builder.skipSplash
    private val ivrMode = builder.ivrMode

    fun getMenuKey(): String? = menuKey
    fun getIvrPhoneNumber(): String? = ivrPhoneNumber
    fun getTicketId(): String? = ticketId
    fun getUnsignedCustomData(): UjetCustomData? = unsignedCustomData
    fun isSkipSplash(): Boolean = skipSplash
    fun isIvrMode(): Boolean = ivrMode

    class Builder {
        internal var menuKey: String? = null
        internal var ivrPhoneNumber: String? = null
        internal var ticketId: String? = null
        internal var unsignedCustomData: UjetCustomData? = null
        /**
         * Both switches default to false, and each text field defaults to null when not set.
         */
        internal var skipSplash = false
        internal var ivrMode = false

        fun setMenuKey(key: String?) = apply { menuKey = key }
        fun setIvrPhoneNumber(number: String?) = apply { ivrPhoneNumber = number }
        fun setTicketId(id: String?) = apply { ticketId = id }
        fun setUnsignedCustomData(data: UjetCustomData?) = apply { unsignedCustomData = data }
        fun setSkipSplash(skip: Boolean) = apply { skipSplash = skip }
        fun setIvrMode(enabled: Boolean) = apply { ivrMode = enabled }
        fun build() = UjetStartOptions(this)
    }
}
