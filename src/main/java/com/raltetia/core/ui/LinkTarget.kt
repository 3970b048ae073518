package com.raltetia.core.ui

/** Where a link opens: in an in-app custom tab, in another app, or handed on to the system as is. */
enum class LinkTarget { Internal, External, Passthrough }

/** A response a button offers; the response options are its one kind. */
interface ButtonResponse

/** What the bounding-box check found wrong with a placement on screen. */
enum class BoundingBoxWarningType { LAYOUT_CUTOFF, LAYOUT_HIDDEN, LAYOUT_MISSIZED }
