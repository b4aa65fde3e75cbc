/*
 * Runs an app's MainActivity under Robolectric and acts on it like a user: it clicks views, waits
 * by advancing the paused main looper, and drags across grid cells with synthetic touch events.
 * find locates each word in the shown puzzle, so callers can play a round without knowing its
 * layout. startPromoServer points this JVM's HTTP traffic at a local stub process for the
 * promotion downloads.
 */
package com.telvevo.wordsearch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives either app's MainActivity as a user would, for the tests and the launcher. */
public final class AppDriver {
    public static final String ENGLISH = "com.telvevo.wordsearch.MainActivity";
    public static final String PORTUGUESE = "com.telvevo.wordsearchportuguese.MainActivity";

    private static Process promoServer;

    public static Activity start(String app) throws Exception {
        // setup takes the activity through create, start and resume; the looper is then drained
        // once.
        Activity activity = Robolectric.buildActivity(Class.forName(app).asSubclass(Activity.class)).setup().get();
        idle();
        return activity;
    }

    // Runs the main looper, with the clock moving a frame at a time, until the condition holds.
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit of 20 seconds, separate from the looper's clock, bounds the wait for
        // background work.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The real sleep gives worker threads time to finish before the next check.
            Thread.sleep(20);
        }
    }

    public static void idle() {
        // Moves the main looper's clock 20 ms and runs what falls due, so the game's one-second
        // tick fires once in 50 calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void disconnect(Activity activity) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static GameView gameView(Activity activity) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Null until the view has a width, because cellSize and gridTop are set only in
        // onSizeChanged and drag needs them.
        return view instanceof GameView && view.getWidth() > 0 ? (GameView) view : null;
    }

    public static GameView startGame(Activity activity) throws InterruptedException {
        click(activity, R.id.button_start);
        await(() -> gameView(activity) != null);
        return gameView(activity);
    }

    // Starts a game and drags over every word, which opens the result screen.
    public static void playToResult(Activity activity) throws InterruptedException {
        GameView view = startGame(activity);
        for (String word : view.words) {
            drag(view, find(view, word));
        }
    }

    // Presses on each cell in turn, from the first to the last, and lets go on the last.
    public static void drag(GameView view, int[]... cells) {
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Two cells give a press and a release, longer lists add moves between them, and a
            // single cell sends only a press.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cells are {row, column}: the column sets x and the row sets y, at the cell's centre.
            float x = (cells[i][1] + 0.5f) * view.cellSize;
            float y = view.gridTop + (cells[i][0] + 0.5f) * view.cellSize;
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    // The first and last cell ({row, column}) where word stands in the grid, in any of 8 directions.
    public static int[][] find(GameView view, String word) {
        int[][] steps = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        for (int row = 0; row < view.numRows; row++) {
            for (int column = 0; column < view.numColumns; column++) {
                for (int[] step : steps) {
                    int i = 0;
                    for (; i < word.length(); i++) {
                        int r = row + i * step[0], c = column + i * step[1];
                        // A direction is dropped at the first cell off the grid or with a
                        // different letter.
                        if (r < 0 || c < 0 || r >= view.numRows || c >= view.numColumns || view.puzzle[r][c] != word.charAt(i)) {
                            break;
                        }
                    }
                    if (i == word.length()) {
                        // The end lies length - 1 steps from the start: a four-letter word from
                        // {2, 3} going down-left ends at {5, 0}.
                        return new int[][]{{row, column}, {row + (i - 1) * step[0], column + (i - 1) * step[1]}};
                    }
                }
            }
        }
        throw new AssertionError(word + " is not in the grid");
    }

    // Starts stubs/PromoServer.java and makes it this JVM's HTTP proxy.
    public static void startPromoServer() throws Exception {
        promoServer = new ProcessBuilder("java", "stubs/PromoServer.java", "0").redirectErrorStream(true).start();
        // The stub's first output line must end with its port after the last space; it is read
        // before the proxy is set.
        String line = new BufferedReader(new InputStreamReader(promoServer.getInputStream())).readLine();
        // These standard properties send plain-http URL connections in this JVM through the stub.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
    }

    public static void stopPromoServer() {
        // Cleared so later code connects directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        promoServer.destroy();
    }
}
