// Stand-in for the com.event.sdk analytics SDK, which this build does not ship: only the members
// the app calls; nothing is sent anywhere (no network).
package com.event.sdk.model;

import java.util.UUID;

/** A screen the user saw, and the one seen before it. */
public class ScreenInfo {
    private final UUID id = UUID.randomUUID();
    private String name;
    private String title;
    private String uri;
    private UUID preId;
    private String preName;
    private String preTitle;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPreId(UUID preId) {
        this.preId = preId;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public void setPreTitle(String preTitle) {
        this.preTitle = preTitle;
    }
}
