/*
 * Three severity levels, declared in order: INFO, WARNING, ERROR.
 */
package com.raltetia.core.model.diagnostic

enum class SeverityModel { INFO, WARNING, ERROR }
