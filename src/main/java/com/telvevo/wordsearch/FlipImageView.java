/*
 * Flips the ad image in two quarter turns about the vertical axis: the first ends edge-on, the
 * image is swapped, then it jumps to -90 degrees so the second half finishes the turn in the same
 * direction.
 */
package com.telvevo.wordsearch;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The menu's ad image: turns edge-on, changes to the new image and turns back.
 */
public class FlipImageView extends WebCachedImageView {
    private static final long HALF_TURN_MS = 250;

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void FlipTo(final String imageUrl) {
        animate().rotationY(90).setDuration(HALF_TURN_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setImageUrl(imageUrl);
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_TURN_MS).withEndAction(null);
            }
        });
    }
}
