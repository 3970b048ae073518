package com.raltetia.core.uimodel

import com.raltetia.core.ui.ButtonResponse

/**
 * A response option
 *
 * @property id response option identifier
 * @property action response action
 * @property instanceGuid instance identifier
 * @property token opaque token.
 * @property signalType SignalType
 * @property shortLabel short label
 * @property longLabel long label
 * @property shortSuccessLabel success label
 * @property isPositive determines response option is positive or not
 * @property url url
 * @property ignoreBranch ignore branch flag
 */
internal data class ResponseOptionUiModel(
    val id: String,
    val action: ActionUiModel?,
    val instanceGuid: String,
    val token: String,
    val signalType: SignalTypeUiModel,
    val shortLabel: String,
    val longLabel: String,
    val shortSuccessLabel: String,
    val isPositive: Boolean,
    val url: String?,
    val ignoreBranch: Boolean?
) : ButtonResponse
