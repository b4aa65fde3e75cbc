package com.telvevo.wordsearchportuguese;

import android.content.Context;

/**
 * The message receiver of com.telvevo.wordsearch, reporting to this package's MainActivity.
 */
public class TelvevoMessageReceiver extends com.telvevo.wordsearch.TelvevoMessageReceiver {

    public TelvevoMessageReceiver(Context context, String url, String packageName) {
        super(context, url, packageName);
    }

    @Override
    protected void onMessageReceived() {
        ((MainActivity) context).createTelvevoMessageDialog();
    }
}
