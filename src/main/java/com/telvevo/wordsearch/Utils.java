/*
 * Shared helpers: a check for an active, connected network and a blocking text download used by
 * the background tasks.
 */
package com.telvevo.wordsearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class Utils {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // False both when no network is active and when the active one is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Reads the text at url as UTF-8; call it off the UI thread.
    public static String download(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // Ten seconds for connecting and for each read wait; an expired wait reaches the caller as
        // an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
