/*
 * Reuses the base game screen and only routes the keep-screen-on call and the end of the round to
 * this package's own MainActivity, kept in its own field.
 */
package com.telvevo.wordsearchportuguese;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The game screen of com.telvevo.wordsearch.GameView, reporting to this package's MainActivity.
 */
public class GameView extends com.telvevo.wordsearch.GameView {
    private final MainActivity activity;

    public GameView(MainActivity activity, char[][] puzzle, int numRows, int numColumns, ArrayList<String> words, Locale locale) {
        super(activity, puzzle, numRows, numColumns, words, locale);
        this.activity = activity;
        activity.keepScreenOn();
    }

    @Override
    protected void onGameFinished(int points, String time) {
        activity.SwitchToResultScreen(points, time);
    }
}
