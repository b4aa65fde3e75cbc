// Stand-in for Google Play services' GoogleApiClient: holds only whether it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }
}
