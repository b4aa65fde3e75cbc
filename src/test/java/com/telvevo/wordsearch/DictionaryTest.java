/*
 * Checks, for each app, which word list a game draws from by device language: words must come from
 * the matching asset, an unsupported language falls back to English, and a code with no asset
 * fails to initialize.
 */
package com.telvevo.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class DictionaryTest extends BothApps {
    public DictionaryTest(String app) {
        super(app);
    }

    private static List<String> list(Activity activity, String langCode) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("words_" + langCode + ".txt"), StandardCharsets.UTF_8))) {
            // Raw lines, untrimmed and with blanks, matched against the game's words with
            // containsAll.
            return reader.lines().collect(Collectors.toList());
        }
    }

    @Test
    @Config(qualifiers = "pt")
    public void aPortugueseDeviceGetsTwelvePortugueseWordsInAPortugueseGrid() throws Exception {
        Activity activity = AppDriver.start(app);
        GameView view = AppDriver.startGame(activity);

        assertEquals(12, view.words.size());
        assertTrue(list(activity, "pt").containsAll(view.words));
        for (char[] row : view.puzzle) {
            // Each row must be exactly ten lowercase letters, plain or with a Portuguese accent or
            // cedilla.
            assertTrue(new String(row), new String(row).matches("[a-zãáàâçéêíõóôúü]{10}"));
        }
    }

    // Android names Indonesian "in"; the JVM does too only with java.locale.useOldISOCodes.
    @Test
    @Config(qualifiers = "in")
    public void anIndonesianDeviceGetsIndonesianWords() throws Exception {
        Activity activity = AppDriver.start(app);
        GameView view = AppDriver.startGame(activity);

        assertTrue(list(activity, "in").containsAll(view.words));
    }

    @Test
    @Config(qualifiers = "ja")
    public void anUnsupportedLanguageGetsEnglishWords() throws Exception {
        Activity activity = AppDriver.start(app);
        GameView view = AppDriver.startGame(activity);

        // A Japanese device is expected to draw from the English list.
        assertTrue(list(activity, "en").containsAll(view.words));
    }

    @Test(expected = FileNotFoundException.class)
    public void aLanguageWithoutAListThrows() throws Exception {
        // Opening a missing asset throws FileNotFoundException, which Initialize lets through.
        Dictionary.Initialize(RuntimeEnvironment.getApplication(), "xx");
    }
}
