/*
 * Mutable pair of public integer coordinates, X and Y, without behaviour.
 */
package com.telvevo.wordsearch;

public class Point {
    public int X;
    public int Y;
}
