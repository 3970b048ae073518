package com.raltetia.roktsdk.di

import javax.inject.Qualifier

/** Marks the map of event listeners by view name that the application graph is built with. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RoktEventListenerMap
