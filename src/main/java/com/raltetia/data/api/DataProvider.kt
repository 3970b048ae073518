package com.raltetia.data.api

import androidx.compose.runtime.compositionLocalOf

// Create CompositionLocalOf to hold DataProvider
val LocalDataProvider = compositionLocalOf<RepositoryProvider> {
    // Reading this without a provider above the caller throws, so one must always be supplied.
    error("No data provider found!")
}
