/*
 * Runs both apps against the local promotion server, started once for the class and stopped after
 * it, with background tasks made synchronous before each test. The exit test walks several
 * launches in turn, so what the back key shows depends on state carried from one start to the
 * next; the ad test advances the main looper's clock to make the shown ad change.
 */
package com.telvevo.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The apps against stubs/PromoServer.java, with background tasks run at once. */
public class PromotionsTest extends BothApps {
    /**
     * Base of every promotion link; each expected link adds a game name to it, such as crossword,
     * sudoku or mahjong.
     */
    private static final String PROMO = "http://www.puzzlemaker.example/games/";

    public PromotionsTest(String app) {
        super(app);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.startPromoServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopPromoServer();
    }

    @Before
    public void runBackgroundTasksAtOnce() {
        // Running each background task on the calling thread at once means downloaded promo images
        // and text are in place before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Resetting the dialog record first makes a null result mean this back press opened no dialog,
     * not that an earlier one is missing.
     */
    private static AlertDialog back(Activity activity) {
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        AppDriver.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backOnTheMenuTurnsThroughMessageLeaveRatingAndLeave() throws Exception {
        Activity first = AppDriver.start(app);
        AlertDialog message = back(first);
        assertEquals("Try our new crossword game!", ((TextView) message.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) message.findViewById(R.id.imgPromo)).getDrawable());
        message.findViewById(R.id.btnyes).performClick();
        assertEquals(PROMO + "crossword", shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(first.isFinishing());
        // After the promotion, a second back press shows nothing and finishes the activity.
        assertNull(back(first));
        assertTrue(first.isFinishing());

        // The second launch shows the rating dialog instead of the promotion, and its negative
        // button leaves.
        Activity second = AppDriver.start(app);
        AlertDialog rating = back(second);
        assertEquals(second.getString(R.string.exit_rate_message), shadowOf(rating).getMessage());
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(second.isFinishing());

        Activity third = AppDriver.start(app);
        assertNull(back(third));
        assertTrue(third.isFinishing());

        // The fourth launch shows the promotion again, and its no button finishes the activity.
        Activity fourth = AppDriver.start(app);
        back(fourth).findViewById(R.id.btnno).performClick();
        assertTrue(fourth.isFinishing());
    }

    @Test
    public void theAdImageTurnsAndMoreGamesOpensTheShownAdsLink() throws Exception {
        Activity activity = AppDriver.start(app);
        ImageView adImage = activity.findViewById(R.id.adImageView);
        assertNotNull(adImage.getDrawable());

        AppDriver.click(activity, R.id.button_more_games);
        assertEquals(PROMO + "sudoku", shadowOf(activity).getNextStartedActivity().getDataString());

        // Six seconds of main-looper time pass, after which the ad image links to mahjong instead
        // of sudoku.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        adImage.performClick();
        assertEquals(PROMO + "mahjong", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull(adImage.getDrawable());
    }
}
