/*
 * Plays whole rounds through AppDriver for each app. The tests cover the wait screen and puzzle
 * shape after Start, scoring and the switch to the result screen once every word is found, leaving
 * a game with Back, and the result screen's buttons. Several also check that the main looper has
 * nothing left scheduled, which shows the game tick was removed.
 */
package com.telvevo.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class GameTest extends BothApps {
    public GameTest(String app) {
        super(app);
    }

    @Test
    public void startShowsTheWaitScreenThenATenByTenPuzzleOfUpToTwelveWords() throws Exception {
        Activity activity = AppDriver.start(app);

        activity.findViewById(R.id.button_start).performClick();
        // Checked straight after the click, before any idle, so the wait screen must be shown at
        // once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_wait).getVisibility());
        AppDriver.await(() -> AppDriver.gameView(activity) != null);

        GameView view = AppDriver.gameView(activity);
        assertEquals(10, view.puzzle.length);
        assertEquals(10, view.puzzle[0].length);
        assertTrue(view.words.size() <= 12 && view.words.size() > 0);
        for (String word : view.words) {
            assertTrue(word, word.length() >= 4 && word.length() <= 9 && Dictionary.Words.contains(word));
            // find throws if the word is not laid out in a straight line somewhere in the grid.
            AppDriver.find(view, word);
        }
    }

    @Test
    public void findingEveryWordEndsOnTheResultScreenAndOtherSelectionsFindNothing() throws Exception {
        Activity activity = AppDriver.start(app);
        // Signing in first lets the final score reach the leaderboard checked at the end.
        AppDriver.click(activity, R.id.button_high_score); // signs in
        GameView view = AppDriver.startGame(activity);

        // A straight selection spelling no word, and one whose finger leaves the line at once.
        AppDriver.drag(view, new int[]{0, 0}, new int[]{0, 1});
        int[][] first = AppDriver.find(view, view.words.get(0));
        // The move is two columns and one row from the start, on no line, so the selection holds
        // only the start cell when the finger lifts.
        AppDriver.drag(view, first[0], new int[]{first[0][0] + 1, first[0][1] + 2}, new int[]{first[0][0] + 1, first[0][1] + 2});
        // The first word backwards; the finger then leaves the line and the selection keeps its extent.
        int[] offLine = {first[0][0] + (first[0][0] < 5 ? 2 : -2), first[0][1] + (first[0][1] < 5 ? 1 : -1)};
        AppDriver.drag(view, first[1], first[0], offLine);

        // The first word was already found by the backward drag, so its letters count from the
        // start.
        int letters = view.words.get(0).length();
        for (String word : view.words.subList(1, view.words.size())) {
            // The game view stays in place until the last word is found.
            assertSame(view, AppDriver.gameView(activity));
            AppDriver.drag(view, AppDriver.find(view, word));
            letters += word.length();
        }

        String time = ((TextView) activity.findViewById(R.id.text_time)).getText().toString();
        // Parses "MM:SS"; "01:05", for example, gives 65 seconds.
        int seconds = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
        // Mirrors the game's scoring: 40 letters found in 65 seconds gives 400 + 235 = 635.
        int points = letters * 10 + Math.max(0, 300 - seconds);
        assertEquals("" + points, ((TextView) activity.findViewById(R.id.text_point)).getText().toString());
        assertTrue(Games.Leaderboards.getBestScore(activity.getString(R.string.leaderboard_id)) >= points);
        // With no main-looper task left, the game tick must have been removed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void backInAGameAsksToExitAndYesReturnsToTheMenuWithTheTimerStopped() throws Exception {
        Activity activity = AppDriver.start(app);
        AppDriver.startGame(activity);

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_game_message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        assertTrue(activity.findViewById(R.id.button_start).isShown());
        // As above, an empty queue shows the tick stopped on leaving the game.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void resultScreenButtonsOpenTheMenuANewGameTheStoreAndTwitter() throws Exception {
        Activity activity = AppDriver.start(app);
        AppDriver.playToResult(activity);

        AppDriver.click(activity, R.id.btn_result_rate_app);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        AppDriver.click(activity, R.id.btn_result_follow_us);
        // Without the Twitter app the button opens the web profile; once the package is installed
        // it uses the twitter scheme.
        assertEquals("https://twitter.com/PROFILENAME", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        AppDriver.click(activity, R.id.btn_result_follow_us);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("twitter", intent.getData().getScheme());

        AppDriver.click(activity, R.id.btn_result_main_menu);
        assertTrue(activity.findViewById(R.id.button_start).isShown());

        AppDriver.playToResult(activity);
        activity.onBackPressed();
        // Back on the result screen also returns to the menu.
        assertTrue(activity.findViewById(R.id.button_start).isShown());

        AppDriver.playToResult(activity);
        AppDriver.click(activity, R.id.btn_result_new_game);
        AppDriver.await(() -> AppDriver.gameView(activity) != null);
        // text_point belongs to the result screen, so its absence shows the new game replaced that
        // screen.
        assertNull(activity.findViewById(R.id.text_point));
        assertNotNull(AppDriver.gameView(activity));
    }
}
