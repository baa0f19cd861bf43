package com.selrirex.android.net.jackson;

import b.t;
import b.z;

import com.fasterxml.jackson.databind.ObjectWriter;

import d.d_2;

import java.io.IOException;

final class JacksonRequestBodyConverter<T> implements d_2 {
    /**
     * Every request body is labelled UTF-8 JSON; writeValueAsBytes emits UTF-8, so label and bytes
     * agree.
     */
    private static final t MEDIA_TYPE = t.a("application/json; charset=UTF-8");

    private final ObjectWriter writer;

    @Override
    public Object b(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    JacksonRequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    public z toRequestBody(T value) throws IOException {
        byte[] bytes = writer.writeValueAsBytes(value);
        return z.a(MEDIA_TYPE, bytes);
    }
}
