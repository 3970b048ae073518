package com.raltetia.roktsdk.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Detects tap gestures during the given [pass].
 *
 * Waits for a first down, then follows that pointer while it stays pressed and triggers [onTap]
 * when the first change of an event belongs to it and is no longer pressed.
 */
internal suspend fun AwaitPointerEventScope.interceptTapLoop(
    pass: PointerEventPass,
    onTap: () -> Unit,
) {
    val firstDown = awaitFirstDown(pass = pass)

    var event = awaitPointerEvent(pass)
    while (true) {
        // Only the first change of each event is checked, so a release of the tracked pointer
        // listed behind another pointer does not count as a tap.
        val isTap = event.changes[0].let { change ->
            change.id == firstDown.id && !change.pressed
        }
        if (isTap) {
            onTap()
        }

        // A release also ends the loop, so onTap runs at most once per call.
        val remainingPointers = event.changes.any {
            it.id == firstDown.id && it.pressed
        }
        if (!remainingPointers) {
            return
        }

        // Keep following the pointer while it is still pressed
        event = awaitPointerEvent(pass)
    }
}
