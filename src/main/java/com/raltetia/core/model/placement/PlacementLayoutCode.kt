/*
 * Lists the four layouts a placement can take: lightbox, embedded, overlay and bottom sheet.
 */
package com.raltetia.core.model.placement

enum class PlacementLayoutCode { LightBoxLayout, EmbeddedLayout, OverlayLayout, BottomSheetLayout }
