/*
 * Runs the legacy two-step execute as a suspend callable. A non-null callback is first converted
 * into a legacy callback for viewName and added to the implementation's legacyCallbacks, and the
 * event callback is wrapped in a LegacyExecuteEventHandler.
 */
package com.raltetia.roktsdk

import result.ExperienceResult
import java.lang.ref.WeakReference
import layout.model.WrappedPlacementExperienceModel

internal class LegacyExecute2StepLambda(
    private val viewName: String,
    private val attributes: Map<String, String>,
    private val callback: Rokt.RoktCallback?,
    private val placeholders: Map<String, WeakReference<WidgetLegacy>>,
    private val experienceModel: ExperienceResult<WrappedPlacementExperienceModel>,
    private val implementation: RoktInternalImplementation,
    private val roktEventCallback: Rokt.RoktEventCallback?
) {
    suspend operator fun invoke() {

        val legacyRoktCallback = callback?.let {
            implementation.convertToLegacyCallback(
                it,
                viewName
            )
        }

        // Each invocation adds a newly converted callback, and nothing in this class removes it.
        // With a null callback, execute2Step receives null.
        if (legacyRoktCallback != null) {
            implementation.legacyCallbacks.add(legacyRoktCallback)
        }

        RoktLegacy.execute2Step(
            viewName,
            attributes,
            legacyRoktCallback,
            placeholders,
            LegacyExecuteEventHandler(roktEventCallback),
            experienceModel
        )
    }
}
