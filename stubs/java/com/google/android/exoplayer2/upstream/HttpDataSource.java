/*
 * The base factory hands its own default request properties to each source a subclass creates.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for ExoPlayer 2.11.1's HttpDataSource, with its factories, request properties and exceptions. */
public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }

    /** Base factory: createDataSource() makes a source through createDataSourceInternal with the factory's default request properties. */
    abstract class BaseFactory implements Factory {
        final RequestProperties defaultRequestProperties = new RequestProperties();

        public final HttpDataSource createDataSource() {
            return createDataSourceInternal(defaultRequestProperties);
        }

        public abstract HttpDataSource createDataSourceInternal(RequestProperties defaultRequestProperties);
    }

    final class RequestProperties extends HashMap<String, String> {
    }

    class HttpDataSourceException extends IOException {
        public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
            super(message);
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
            super(cause);
        }

        public HttpDataSourceException(DataSpec dataSpec, int type) {
        }
    }

    final class InvalidContentTypeException extends HttpDataSourceException {
        public InvalidContentTypeException(String contentType, DataSpec dataSpec) {
            super("Content type " + contentType + " not accepted", dataSpec, 1);
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        /**
         * ExoPlayer keeps the response code and header fields on this exception; this stub keeps
         * only the message.
         */
        public InvalidResponseCodeException(int responseCode, String message, Map<String, List<String>> headerFields, DataSpec dataSpec) {
            super("Server answered " + responseCode, dataSpec, 1);
        }
    }
}
