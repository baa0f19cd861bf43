package com.selrirex.android.net.jackson;

import b.ab;

import com.fasterxml.jackson.databind.ObjectReader;

import com.yeung.log.AppLogger;
import com.yeung.util.StreamUtil;

import d.d_2;

import java.io.IOException;

final class JacksonResponseBodyConverter<T> implements d_2 {

    private final ObjectReader reader;

    @Override
    public Object b(Object value) throws IOException {
        return fromResponseBody((ab) value);
    }

    JacksonResponseBodyConverter(ObjectReader reader) {
        this.reader = reader;
    }

    public T fromResponseBody(ab responseBody) throws IOException {
        try {
            // The whole body is read into one string so it can be logged before parsing; large
            // bodies are held in memory.
            String json = "" + StreamUtil.readString(responseBody.e());
            AppLogger.log("JacksonResponseBodyConverter ResponseBody = [" + json + "]");
            return reader.readValue(json);
        } finally {
            // Closes the body even when reading or parsing throws.
            responseBody.close();
        }
    }
}
