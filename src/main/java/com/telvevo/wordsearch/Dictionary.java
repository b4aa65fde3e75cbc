/*
 * Loads the word-list asset for a language code into the shared Words list, trimming each line and
 * skipping blank ones; duplicates are kept.
 */
package com.telvevo.wordsearch;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The word list of the game's language, read from assets/words_<langCode>.txt (one word a line).
 */
public class Dictionary {
    public static List<String> Words = new ArrayList<>();

    public static void Initialize(Context context, String langCode) throws IOException {
        List<String> words = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("words_" + langCode + ".txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    words.add(line.trim());
                }
            }
        }
        // Swapped in only after the whole file is read, so a missing asset or a read error leaves
        // the previous list in place.
        Words = words;
    }
}
