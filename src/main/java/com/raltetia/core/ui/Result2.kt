/*
 * Represents an operation as idle, loading, succeeded with a value, or failed with a throwable.
 */
package com.raltetia.core.ui

sealed interface Result2<out T> {
    data class Success<T>(val model: T) : Result2<T>
    data class Error(val throwable: Throwable) : Result2<Nothing>
    object Loading : Result2<Nothing>
    object Idle : Result2<Nothing>
}
