/*
 * Groups four immutable strings describing the client app and its framework.
 */
package com.raltetia.core.models

data class PartnerAppConfig(
    val clientPackageName: String,
    val appVersion: String,
    val roktTagId: String,
    val frameworkType: String
)
