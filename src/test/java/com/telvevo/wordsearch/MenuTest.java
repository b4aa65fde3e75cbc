/*
 * Checks the main menu of each app, once per app: every test starts the activity through
 * AppDriver, acts on it with clicks, back presses or a cut network, then reads the result from
 * Robolectric's shadows: the next started activity's intent, the latest toast or the latest alert
 * dialog.
 */
package com.telvevo.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class MenuTest extends BothApps {
    /**
     * Passes the app under test to the superclass, which holds it in the app field that every test
     * gives to AppDriver.start.
     */
    public MenuTest(String app) {
        super(app);
    }

    @Test
    public void startShowsTheMainMenuInTheGameTypefaceWithTheDeviceLanguageWords() throws Exception {
        Activity activity = AppDriver.start(app);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.screen_wait).getVisibility());
        for (int id : new int[]{R.id.app_name_text, R.id.button_start, R.id.button_high_score, R.id.button_rate_app, R.id.button_more_games}) {
            TextView view = activity.findViewById(id);
            assertTrue(view.isShown());
            assertEquals(GameColors.GetFont(activity), view.getTypeface());
        }
        assertTrue(activity.findViewById(R.id.adImageView).isShown());
        // The dictionary is checked for an English word in both apps, which ties the word list to
        // the device language and not to the app.
        assertTrue(Dictionary.Words.contains("house"));
    }

    @Test
    public void highScoreSignsInFirstThenOpensTheLeaderboard() throws Exception {
        Activity activity = AppDriver.start(app);

        AppDriver.click(activity, R.id.button_high_score);
        // The first click starts no activity; it signs in, so only the second click yields the
        // leaderboard intent with the app's leaderboard id.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppDriver.click(activity, R.id.button_high_score);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.LeaderboardsApi.ACTION_SHOW_LEADERBOARD, intent.getAction());
        assertEquals(activity.getString(R.string.leaderboard_id), intent.getStringExtra(Games.LeaderboardsApi.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void rateAppOpensTheStorePage() throws Exception {
        Activity activity = AppDriver.start(app);

        AppDriver.click(activity, R.id.button_rate_app);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void withoutANetworkHighScoreRateAppAndMoreGamesShowNoInternetConnection() throws Exception {
        Activity activity = AppDriver.start(app);
        AppDriver.disconnect(activity);

        for (int id : new int[]{R.id.button_high_score, R.id.button_rate_app, R.id.button_more_games}) {
            // Clearing the toast record before each click means a toast left by the previous
            // button cannot pass this button's assertion.
            ShadowToast.reset();
            AppDriver.click(activity, id);
            assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        }
        // None of the three offline clicks may start an activity, so the store, leaderboard and
        // more-games pages all stay closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOnTheMenuWithNoMessageAsksToExit() throws Exception {
        Activity activity = AppDriver.start(app);

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_game_message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle step runs the work queued by the exit click before isFinishing is checked.
        AppDriver.idle();

        assertTrue(activity.isFinishing());
    }
}
