/*
 * Retrofit converter factory that wraps whichever body converter comes after it, so a parsed
 * object implementing Validatable is checked before it is returned. An object that fails isValid
 * becomes a PartialResponseException instead of a result.
 */
package com.lyft.networking.internal;

import com.lyft.networking.apiObjects.internal.Validatable;
import com.lyft.networking.exceptions.PartialResponseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter which throws a {@link PartialResponseException} for api objects that fail their validity check.
 */
public class NullCheckErrorConverter extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Skips this factory and takes the next matching converter, so this factory must be
        // registered ahead of the converter that actually parses the body.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                Object o = delegate.convert(value);
                if (o instanceof Validatable) {
                    if (!((Validatable) o).isValid()) {
                        throw new PartialResponseException(o);
                    }
                }
                return o;
            }
        };
    }
}
