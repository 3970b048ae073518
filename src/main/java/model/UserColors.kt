package model

/** Colours that the app sets for the messaging screen; each null when not set. */
data class UserColors(
    val onMessage: Int?,
    val onAction: Int?,
    val onPrimary: Int?
)
