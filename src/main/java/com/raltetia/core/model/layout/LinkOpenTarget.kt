package com.raltetia.core.model.layout

/**
 * Where a link opens: inside the SDK, in the device's browser, or handed back to the host app.
 */
enum class LinkOpenTarget { Internally, Externally, Passthrough }
