/*
 * Declares two font downloads from a full @Url: downloadFontData also takes a font name and yields
 * an IconItemModel, while downloadFont yields the raw ResponseBody.
 */
package com.raltetia.data.api;

import app.events.IconItemModel;

import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

public interface FontRepository {
    Object downloadFontData(
        @Url String url,
        String fontName,
        Continuation<? super IconItemModel> continuation
    );

    Object downloadFont(
        @Url String url,
        Continuation<? super ResponseBody> continuation
    );
}
