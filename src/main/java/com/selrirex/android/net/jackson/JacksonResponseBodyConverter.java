/*
 * Reads an entire response body as text, logs it, and parses it with a type-bound Jackson reader.
 */
package com.selrirex.android.net.jackson;

import okhttp3.ResponseBody;

import com.fasterxml.jackson.databind.ObjectReader;

import com.yeung.log.AppLogger;
import com.yeung.util.StreamUtil;

import retrofit2.Converter;

import java.io.IOException;

final class JacksonResponseBodyConverter<T> implements Converter {

    private final ObjectReader reader;

    @Override
    public Object convert(Object value) throws IOException {
        return fromResponseBody((ResponseBody) value);
    }

    JacksonResponseBodyConverter(ObjectReader reader) {
        this.reader = reader;
    }

    public T fromResponseBody(ResponseBody responseBody) throws IOException {
        try {
            // Concatenating with an empty string always yields a non-null String; a null read
            // becomes the text "null".
            String json = "" + StreamUtil.readString(responseBody.byteStream());
            AppLogger.log("JacksonResponseBodyConverter ResponseBody = [" + json + "]");
            return reader.readValue(json);
        } finally {
            // Closing in finally releases the body even when reading or parsing throws.
            responseBody.close();
        }
    }
}
