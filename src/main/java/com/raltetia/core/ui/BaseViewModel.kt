package com.raltetia.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Base view model that dispatches events, holds the view state and emits one-off effects.
 *
 * @property viewState the current view state
 * @property effect the one-off effects
 */
abstract class BaseViewModel<Event, UiState, Effect> : ViewModel() {

    /**
     * Keyed as the CoroutineExceptionHandler, so it takes that slot in the context. Uncaught
     * failures in safeLaunch coroutines become Result2.Error.
     */
    private val handler = ErrorHandler(CoroutineExceptionHandler, this)

    private val _viewState: MutableStateFlow<Result2<UiState>> = MutableStateFlow(Result2.Loading)

    val viewState = _viewState.asStateFlow()

    /**
     * Clear the result to the [Result2.Idle] state.
     */
    public fun resetViewState() {
        _viewState.value = Result2.Idle
    }

    /**
     * No replay and no buffer, so an event emitted while nothing is collecting is dropped.
     */
    private val _event: MutableSharedFlow<Event> = MutableSharedFlow()

    /**
     * Rendezvous channel: send waits until the UI receives, and each effect reaches only one
     * collector.
     */
    private val _effect: Channel<Effect> = Channel()
    val effect = _effect.receiveAsFlow()

    private class ErrorHandler(
        key: CoroutineContext.Key<*>,
        private val model: BaseViewModel<*, *, *>,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.handleError(exception)
        }
    }

    init {
        subscribeToEvents()
    }

    fun subscribeToEvents() {
        safeLaunch {
            _event.collect {
                // viewModelScope.launch, not a child of the collector, so a failing handler
                // doesn't stop later events. Events may be handled concurrently.
                safeLaunch {
                    handleEvents(it)
                }
            }
        }
    }

    open fun handleError(exception: Throwable) {
        _viewState.value = Result2.Error(exception)
    }

    abstract suspend fun handleEvents(event: Event)

    fun safeLaunch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(handler, block = block)
    }

    /**
     * Failures are only printed. They never reach handleError or the view state.
     */
    fun safeLaunchWithCatch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Collect the flow, resetting the view state when collection starts and handling errors
     *
     * @param flow The flow to be collected.
     */
    suspend fun <T> call(
        flow: Flow<T>,
        handleException: () -> Unit = {},
        onValue: (T) -> Unit = {},
    ) {
        // The catch covers only upstream errors. Exceptions thrown by onValue reach the caller.
        flow
            .onStart { resetViewState() }
            .catch {
                handleException()
                handleError(it)
            }.collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    onValue(value)
                }
            })
    }

    fun setSuccessState(state: UiState) {
        safeLaunch {
            // StateFlow skips a value equal to the current one.
            _viewState.emit(Result2.Success(state))
        }
    }

    fun setEffect(builder: () -> Effect) {
        val effectValue = builder()

        viewModelScope.launch {
            _effect.send(effectValue)
        }
    }

    fun setEvent(event: Event) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }
}
