// Stand-in for the Play Games sample's BaseGameActivity: sign-in is local, so a user-initiated
// sign-in connects the client at once and reports success.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private final GoogleApiClient apiClient = new GoogleApiClient();

    protected GoogleApiClient getApiClient() {
        return apiClient;
    }

    protected boolean isSignedIn() {
        return apiClient.isConnected();
    }

    protected void beginUserInitiatedSignIn() {
        apiClient.connect();
        onSignInSucceeded();
    }

    protected void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
