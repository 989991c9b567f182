// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service.command;

/** The failure of a command sent to a device: a code (HTTP status or 0) and a message. */
public class ServiceCommandError extends Error {
    private final int code;
    private final Object payload;

    public ServiceCommandError(int code, String message, Object payload) {
        super(message);
        this.code = code;
        this.payload = payload;
    }

    public ServiceCommandError(String message) {
        this(0, message, null);
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }

    /** An error for a device's answer code, e.g. 500 becomes "Internal Server Error (500)". */
    public static ServiceCommandError getError(int code) {
        String message;
        switch (code) {
            case 400: message = "Bad Request"; break;
            case 401: message = "Unauthorized"; break;
            case 404: message = "Not Found"; break;
            case 500: message = "Internal Server Error"; break;
            case 503: message = "Service Unavailable"; break;
            default: message = "Command failed";
        }
        return new ServiceCommandError(code, message + " (" + code + ")", null);
    }
}
