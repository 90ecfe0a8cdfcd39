// Stand-in for Firebase's InstanceIdResult (com.google.firebase:firebase-iid), not the real SDK.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
