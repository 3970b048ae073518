/*
 * Serializable wrapper holding one optional DataImageStyles value named own.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Input may omit own, which then decodes as null.
 */
@Serializable
public data class DataImageTransitions(
    val own: DataImageStyles? = null
)
