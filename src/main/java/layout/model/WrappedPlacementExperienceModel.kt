/*
 * Wraps a placements-only experience with optional load start and completion timestamps and an
 * optional typeface map. Typefaces are held through weak references, so each reference can return
 * null once the typeface is collected.
 */
package layout.model

import android.graphics.Typeface
import java.lang.ref.WeakReference

data class WrappedPlacementExperienceModel(
    val placementExperienceModel: PlacementExperience.PlacementsExperience,
    val signalLoadStartTimestamp: Long?,
    val signalLoadCompleteTimestamp: Long?,
    val fontTypefaces: Map<String, WeakReference<Typeface>>? = null
)
