package com.telvevo.wordsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The colours that the game screen paints with, and the game's typeface.
 */
public class GameColors {
    public static int Background;
    public static int Letter;
    public static int Text;
    public static int Selection;
    // One highlight colour for each found word, taken in turn.
    public static int[] FoundWord;

    public static void Initialize() {
        Background = Color.rgb(26, 35, 126);
        Letter = Color.WHITE;
        Text = Color.rgb(255, 235, 59);
        Selection = Color.argb(160, 255, 255, 255);
        FoundWord = new int[]{
                Color.argb(150, 244, 67, 54), Color.argb(150, 76, 175, 80), Color.argb(150, 255, 152, 0),
                Color.argb(150, 0, 188, 212), Color.argb(150, 156, 39, 176), Color.argb(150, 205, 220, 57)
        };
    }

    public static Typeface GetFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
