package com.telvevo.wordsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Receives the promotion message ("message,imageUrl,link") from the promotion server, keeps it in
 * the app's SharedPreferences and asks the activity to build the message dialog.
 */
public class TelvevoMessageReceiver {
    private static final String CONFIG_KEY = "config";

    protected final Context context;
    private final String url;
    private final SharedPreferences prefs;

    public TelvevoMessageReceiver(Context context, String url, String packageName) {
        this.context = context;
        this.url = url;
        this.prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    // Downloads the message off the UI thread; a failed download changes nothing.
    public void Init() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return Utils.download(url).trim();
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String message) {
                if (message != null) {
                    prefs.edit().putString(CONFIG_KEY, message).commit();
                    onMessageReceived();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getConfig() {
        return prefs.getString(CONFIG_KEY, "");
    }

    protected void onMessageReceived() {
        ((MainActivity) context).createTelvevoMessageDialog();
    }
}
