/*
 * Carries a Samsung Pay error code and an optional extras bundle as an exception.
 */
package com.braintreepayments.api.exceptions

import android.os.Bundle

data class SamsungPayException(val code: Int, val extras: Bundle?) : Exception()
