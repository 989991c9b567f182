// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service.capability.listeners;

/** The answer to one command: onSuccess with its result, or onError. */
public interface ResponseListener<T> extends ErrorListener {
    void onSuccess(T object);
}
