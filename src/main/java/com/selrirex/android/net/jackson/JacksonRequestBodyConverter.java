/*
 * Serializes a request object to JSON bytes with a type-bound Jackson writer and wraps them in an
 * OkHttp body labelled application/json in UTF-8.
 */
package com.selrirex.android.net.jackson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.fasterxml.jackson.databind.ObjectWriter;

import retrofit2.Converter;

import java.io.IOException;

final class JacksonRequestBodyConverter<T> implements Converter {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final ObjectWriter writer;

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    JacksonRequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        // Jackson writes bytes as UTF-8 by default, which matches the charset declared in
        // MEDIA_TYPE.
        byte[] bytes = writer.writeValueAsBytes(value);
        return RequestBody.create(MEDIA_TYPE, bytes);
    }
}
