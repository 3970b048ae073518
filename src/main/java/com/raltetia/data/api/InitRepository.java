/*
 * Declares initialization whose Continuation receives a Flow of InitResponseModel values, not one
 * response.
 */
package com.raltetia.data.api;

import app.events.InitResponseModel;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface InitRepository {
    Object initialize(Continuation<? super Flow<InitResponseModel>> continuation);
}
