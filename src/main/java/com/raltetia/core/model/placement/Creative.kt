/*
 * An offer's creative: optional revision and key, a referral id, response options as a list, and
 * string info.
 */
package com.raltetia.core.model.placement

data class Creative(
    val revision: String?,
    val creativeKey: String?,
    val referralCreativeId: String,
    val responseOptions: List<ResponseOption>,
    val info: Map<String, String>,
)
