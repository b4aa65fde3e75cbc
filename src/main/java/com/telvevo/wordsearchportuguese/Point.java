/*
 * Mutable grid coordinate with public X and Y fields.
 */
package com.telvevo.wordsearchportuguese;

public class Point {
    public int X;
    public int Y;
}
