// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    String Volume_Set = "VolumeControl.Set";

    /** volume runs from 0 to 1. */
    void setVolume(float volume, ResponseListener<Object> listener);
}
