/*
 * One placement: its identifier, guid and token, two layout codes, a target selector, string
 * configurables and slots; of these, only placementLayoutCode may be null.
 */
package com.raltetia.core.model.placement

data class Placement(
    val identifier: String,
    val instanceGuid: String,
    val token: String,
    val placementLayoutCode: PlacementLayoutCode?,
    val offerLayoutCode: String,
    val targetElementSelector: String,
    val placementConfigurables: Map<String, String>,
    val slots: List<Slot>,
)
