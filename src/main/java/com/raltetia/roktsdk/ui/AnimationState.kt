package com.raltetia.roktsdk.ui

/** Whether the offer on screen is fading in (shown) or out (hidden) between offers. */
internal enum class AnimationState { Show, Hide }
