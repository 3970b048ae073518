package com.raltetia.data.api;

import kotlin.coroutines.Continuation;

public interface InitRepository {
    /**
     * Suspending; the return value is either the result or the suspension marker.
     */
    Object initialize(Continuation continuation);
}
