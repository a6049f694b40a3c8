// Stand-in for Firebase Remote Config (not served here): the error a failed fetch reports.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    private static final long serialVersionUID = 1L;

    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
