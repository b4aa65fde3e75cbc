/*
 * Holds a generated grid, indexed [row][column], and the words placed in it.
 */
package com.telvevo.wordsearch;

import java.util.ArrayList;

public class WordSearchPuzzle {
    public char[][] Puzzle;
    public ArrayList<String> Words;

    public WordSearchPuzzle(char[][] puzzle, ArrayList<String> words)
    {
        Puzzle = puzzle;
        Words = words;
    }
}
