/*
 * Downloads the ad list on a worker thread and keeps each line that has a comma as an {imageUrl,
 * link} pair. It shows the first image, then flips to the next one every five seconds on the main
 * looper. Start and Stop bracket the rotation. The flip runnable and the click handler share the
 * index of the shown ad, so a click opens the link of the image on screen, or shows a
 * no-connection toast while no ad has loaded.
 */
package com.telvevo.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ads of the promotion server's list ("imageUrl,link" a line) in turn on the menu's ad
 * image; the image and the More games button open the link of the ad shown.
 */
public class AdViewer implements View.OnClickListener {
    private static final long FLIP_INTERVAL_MS = 5000;

    private final Context context;
    private final FlipImageView adImageView;
    private final String adsUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String[]> ads = new ArrayList<>();
    /**
     * Stays -1 until a non-empty list arrives; onClick reads that as no connection.
     */
    private int current = -1;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three ads the index runs 0, 1, 2, 0.
            current = (current + 1) % ads.size();
            adImageView.FlipTo(ads.get(current)[0]);
            handler.postDelayed(this, FLIP_INTERVAL_MS);
        }
    };

    public AdViewer(Context context, View moreGamesButton, FlipImageView adImageView, String adsUrl) {
        this.context = context;
        this.adImageView = adImageView;
        this.adsUrl = adsUrl;
        moreGamesButton.setOnClickListener(this);
        adImageView.setOnClickListener(this);
    }

    public void Start() {
        running = true;
        new AsyncTask<Void, Void, List<String[]>>() {
            @Override
            protected List<String[]> doInBackground(Void... params) {
                List<String[]> list = new ArrayList<>();
                try {
                    for (String line : Utils.download(adsUrl).split("\n")) {
                        // The limit of 2 keeps any further commas inside the link, and trim drops
                        // a trailing carriage return; a line with no comma is skipped.
                        String[] ad = line.trim().split(",", 2);
                        if (ad.length == 2) {
                            list.add(ad);
                        }
                    }
                } catch (IOException e) {
                    // No ads: the image stays empty and the buttons tell that there is no connection.
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String[]> list) {
                // running is false if Stop came before the download ended, so no rotation starts
                // afterwards; an empty list leaves current at -1.
                if (running && !list.isEmpty()) {
                    ads.addAll(list);
                    current = 0;
                    adImageView.setImageUrl(ads.get(0)[0]);
                    handler.postDelayed(flip, FLIP_INTERVAL_MS);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void Stop() {
        running = false;
        handler.removeCallbacks(flip);
    }

    @Override
    public void onClick(View v) {
        if (current < 0) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(current)[1])));
        }
    }
}
