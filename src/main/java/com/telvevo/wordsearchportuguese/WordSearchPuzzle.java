/*
 * Pairs a finished letter grid with the words placed in it, storing both references as given.
 */
package com.telvevo.wordsearchportuguese;

import java.util.ArrayList;

public class WordSearchPuzzle {

    public ArrayList<String> Words;
    public char[][] Puzzle;

    public WordSearchPuzzle(char[][] puzzle, ArrayList<String> words)
    {
        Puzzle = puzzle;
        Words = words;
    }
}
