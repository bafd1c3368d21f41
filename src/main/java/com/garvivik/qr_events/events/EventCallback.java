/*
 * Reports the outcome of an asynchronous model request, as a result on success or the cause on
 * error.
 */
package com.garvivik.qr_events.events;

public interface EventCallback<T> {
    void onSuccess(T result);
    void onError(Throwable t);
}
