package com.raltetia.core.uimodel

/**
 * With only one entry, fromValue returns OFFER_POSITION for every input, whether it matches or
 * not.
 */
public enum class BindStateUiModel(public val `value`: String) {
    OFFER_POSITION("OFFER_POSITION"),
    ;

    public companion object {
        // Falls back to OFFER_POSITION when no entry matches.
        public fun fromValue(`value`: String): BindStateUiModel = BindStateUiModel.values().firstOrNull {
            it.value == value
        } ?: BindStateUiModel.OFFER_POSITION
    }
}
