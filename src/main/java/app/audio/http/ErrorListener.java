/*
 * Callback receiving a message and the exception behind a failed load.
 */
package app.audio.http;

public interface ErrorListener {
    void onError(String message, Exception e);
}
