package com.telvevo.wordsearch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An ImageView that shows the image at a url: it downloads the image off the UI thread the first
 * time and keeps its bytes in the app's cache directory, so that later calls for the url read the file.
 */
public class WebCachedImageView extends ImageView {

    public WebCachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        final File file = new File(getContext().getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                File part = new File(file.getPath() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    part.delete();
                    return false;
                }
                return part.renameTo(file);
            }

            @Override
            protected void onPostExecute(Boolean downloaded) {
                if (downloaded) {
                    setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
