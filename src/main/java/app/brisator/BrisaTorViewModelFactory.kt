/*
 * Builds a q_2 by passing the given GuideKit, saved-state registry owner and optional default
 * arguments straight to its constructor.
 */
package app.brisator

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import app.guide.GuideKit
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.q_2

class BrisaTorViewModelFactory {

    fun createBrisaTorViewModel(
        guideKit: GuideKit,
        savedStateRegistryOwner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
    ): q_2 {
        return q_2(guideKit, savedStateRegistryOwner, defaultArgs)
    }
}
