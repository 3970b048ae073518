package com.raltetia.core.model.layout

/**
 * How a container treats children that do not fit.
 */
enum class ContainerOverflowModel { Visible, Hidden, Scroll, Auto }
