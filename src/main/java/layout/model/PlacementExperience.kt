/*
 * Models a placement session result as a sealed hierarchy. Both variants share a session id, a
 * token, a nullable placement id and a context, and differ only in payload. Because the class is
 * sealed, a `when` over it can cover both cases exhaustively.
 */
package layout.model

import com.raltetia.core.model.placement.Placement
import com.raltetia.core.model.placement.PlacementContext
import plugin.model.Plugin

sealed class PlacementExperience(
    val sessionId: String,
    val token: String,
    val placementId: String?,
    val placementContext: PlacementContext
) {
    /**
     * This variant carries plugins, and passes its shared fields unchanged to the base
     * constructor.
     */
    class PluginsExperience(
        sessionId: String,
        token: String,
        placementId: String?,
        placementContext: PlacementContext,
        val plugins: List<Plugin>
    ) : PlacementExperience(
        sessionId,
        token,
        placementId,
        placementContext
    )

    /**
     * This variant carries placements, and passes its shared fields unchanged to the base
     * constructor.
     */
    class PlacementsExperience(
        sessionId: String,
        token: String,
        placementId: String?,
        placementContext: PlacementContext,
        val placements: List<Placement>
    ) : PlacementExperience(
        sessionId,
        token,
        placementId,
        placementContext
    )
}
