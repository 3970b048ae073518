/*
 * Getter-only contract for shared objects: the context, the IO and main coroutine dispatchers, a
 * diagnostic coroutine scope, the font store and font map, the lifecycle, the lifecycle observer
 * and the SDK config. DaggerRoktComponentImpl supplies every one of them.
 */
package com.raltetia.core.di;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.raltetia.core.models.SdkConfig;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

public interface CoreDependencies {
    Context getContext();
    CoroutineDispatcher getCoroutineIODispatcher();
    CoroutineDispatcher getCoroutineMainDispatcher();
    CoroutineScope getDiagnosticScope();
    EventParams getFontFamilyStore();
    Map getFontMap();
    Lifecycle getLifecycle();
    ResumeRegistry getRoktLifeCycleObserver();
    SdkConfig getRoktSdkConfig();
}
