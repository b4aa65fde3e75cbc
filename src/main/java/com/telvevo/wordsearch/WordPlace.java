/*
 * Holds a placement as start and end points plus a generator direction, each stored exactly as
 * passed in.
 */
package com.telvevo.wordsearch;

public class WordPlace {

    public Point Start;
    public Point End;
    public WordSearchGenerator.Direction Direction;

    public WordPlace(Point start, Point end, WordSearchGenerator.Direction direction) {
        Start = start;
        End = end;
        Direction = direction;
    }

}
