/*
 * Runs one round. A one-second tick, posted in the constructor and removed by RemoveHandler,
 * counts the time. Touches become a selection from a start cell to an end cell, and on release the
 * letters along that line are compared, both ways, with the unfound words. Each find records the
 * word's end cells and find order and adds points; the last find stops the tick, adds the time
 * bonus and passes score and time to onGameFinished. onDraw repaints everything from this state,
 * placed by cellSize and gridTop.
 */
package com.telvevo.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The game screen: the time and points, the letter grid (puzzle[row][column]) and the words to
 * find. Dragging along a row, column or diagonal selects letters; a selection that spells a listed
 * word, either way, finds it. The last word found ends the game.
 */
public class GameView extends View {
    private static final int POINTS_PER_LETTER = 10;
    private static final int BONUS_SECONDS = 300;
    private static final int WORD_COLUMNS = 3;

    private MainActivity activity;
    final char[][] puzzle;
    final int numRows;
    final int numColumns;
    final ArrayList<String> words;
    private final Locale locale;
    // For each word: its first and last cell once found, else null, and the order it was found
    // in, which picks its highlight colour.
    private final Point[][] foundCells;
    private final int[] foundOrder;
    private int foundCount;

    private int points;
    private int seconds;
    private Point selectionStart;
    private Point selectionEnd;

    // Laid out in onSizeChanged: the side of a cell and the top of the grid.
    float cellSize;
    float gridTop;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            invalidate();
            handler.postDelayed(this, 1000);
        }
    };

    public GameView(MainActivity activity, char[][] puzzle, int numRows, int numColumns, ArrayList<String> words, Locale locale) {
        // The cast picks the protected constructor; without it this call would resolve to this
        // same constructor.
        this((Context) activity, puzzle, numRows, numColumns, words, locale);
        this.activity = activity;
        activity.keepScreenOn();
    }

    protected GameView(Context context, char[][] puzzle, int numRows, int numColumns, ArrayList<String> words, Locale locale) {
        super(context);
        this.puzzle = puzzle;
        this.numRows = numRows;
        this.numColumns = numColumns;
        this.words = words;
        this.locale = locale;
        this.foundCells = new Point[words.size()][];
        this.foundOrder = new int[words.size()];
        paint.setTypeface(GameColors.GetFont(context));
        paint.setTextAlign(Paint.Align.CENTER);
        // The clock starts as soon as the view is built, not at the first touch.
        handler.postDelayed(tick, 1000);
    }

    // Shows the result screen; called once the last word is found.
    protected void onGameFinished(int points, String time) {
        // Uses the field that only the public constructor sets; subclasses built through the
        // protected constructor override this method.
        activity.SwitchToResultScreen(points, time);
    }

    public void RemoveHandler() {
        handler.removeCallbacks(tick);
    }

    private String getTime() {
        // Zero-padded minutes and seconds: 125 seconds gives "02:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The height must hold the grid rows, the word-list lines (words rounded up to whole lines
        // of three) and two more rows, one being the header above the grid. Example: a 10 by 10
        // grid, 12 words and 1080 by 1920 pixels give 1080/10 = 108 against 1920/16 = 120, so
        // cells are 108 pixels.
        cellSize = Math.min(w / (float) numColumns, h / (numRows + 2f + (words.size() + WORD_COLUMNS - 1) / WORD_COLUMNS));
        gridTop = cellSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(GameColors.Background);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(GameColors.Text);
        paint.setTextSize(cellSize * 0.5f);
        canvas.drawText(getTime() + "    " + points, getWidth() / 2f, cellSize * 0.7f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(cellSize * 0.8f);
        // Highlights are drawn before the letters so the letters stay on top of them.
        for (int i = 0; i < words.size(); i++) {
            if (foundCells[i] != null) {
                paint.setColor(foundColor(i));
                drawLine(canvas, foundCells[i][0], foundCells[i][1]);
            }
        }
        if (selectionStart != null) {
            paint.setColor(GameColors.Selection);
            drawLine(canvas, selectionStart, selectionEnd);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(GameColors.Letter);
        paint.setTextSize(cellSize * 0.6f);
        for (int row = 0; row < numRows; row++) {
            for (int column = 0; column < numColumns; column++) {
                canvas.drawText(String.valueOf(puzzle[row][column]).toUpperCase(locale),
                        (column + 0.5f) * cellSize, gridTop + (row + 0.75f) * cellSize, paint);
            }
        }

        paint.setTextSize(cellSize * 0.4f);
        float wordWidth = getWidth() / (float) WORD_COLUMNS;
        for (int i = 0; i < words.size(); i++) {
            paint.setColor(foundCells[i] != null ? foundColor(i) : GameColors.Text);
            paint.setStrikeThruText(foundCells[i] != null);
            // Word i goes to column i % 3 and line i / 3 under the grid; word 4, for example, is
            // centred at 1.5 column widths on the second line.
            canvas.drawText(words.get(i).toUpperCase(locale), (i % WORD_COLUMNS + 0.5f) * wordWidth,
                    gridTop + (numRows + 0.75f + i / WORD_COLUMNS) * cellSize, paint);
        }
        // The paint is shared by every frame, so without this the next frame's header text would
        // be struck through.
        paint.setStrikeThruText(false);
    }

    private int foundColor(int wordIndex) {
        // Find order picks the colour cyclically: with six colours, the seventh word found reuses
        // the first word's colour.
        return GameColors.FoundWord[foundOrder[wordIndex] % GameColors.FoundWord.length];
    }

    private void drawLine(Canvas canvas, Point start, Point end) {
        canvas.drawLine((start.X + 0.5f) * cellSize, gridTop + (start.Y + 0.5f) * cellSize,
                (end.X + 0.5f) * cellSize, gridTop + (end.Y + 0.5f) * cellSize, paint);
    }

    // The cell under (x, y), with X the column and Y the row, or null outside the grid.
    private Point cellAt(float x, float y) {
        // The explicit checks are needed because an int cast truncates toward zero: x at -0.5
        // cells would otherwise land in column 0.
        if (cellSize <= 0 || x < 0 || y < gridTop) {
            return null;
        }
        Point cell = new Point();
        cell.X = (int) (x / cellSize);
        cell.Y = (int) ((y - gridTop) / cellSize);
        return cell.X < numColumns && cell.Y < numRows ? cell : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point cell = cellAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the grid leaves selectionStart null, so the whole drag is
                // ignored.
                selectionStart = cell;
                selectionEnd = cell;
                break;
            case MotionEvent.ACTION_MOVE:
                extendSelection(cell);
                break;
            case MotionEvent.ACTION_UP:
                extendSelection(cell);
                if (selectionStart != null) {
                    checkSelection();
                }
                selectionStart = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                selectionStart = null;
                break;
        }
        invalidate();
        return true;
    }

    // Moves the selection's end to cell when both lie on one row, column or 45-degree diagonal.
    private void extendSelection(Point cell) {
        if (selectionStart == null || cell == null) {
            return;
        }
        int dx = cell.X - selectionStart.X;
        int dy = cell.Y - selectionStart.Y;
        // Cells off every line are ignored, so the end stays at the last cell that was on one.
        if (dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy)) {
            selectionEnd = cell;
        }
    }

    private void checkSelection() {
        // Unit steps along the line; for a single cell both are 0 and length is 1.
        int dx = Integer.signum(selectionEnd.X - selectionStart.X);
        int dy = Integer.signum(selectionEnd.Y - selectionStart.Y);
        int length = Math.max(Math.abs(selectionEnd.X - selectionStart.X), Math.abs(selectionEnd.Y - selectionStart.Y)) + 1;
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            letters.append(puzzle[selectionStart.Y + i * dy][selectionStart.X + i * dx]);
        }
        String forward = letters.toString();
        // forward is taken first because reverse changes the builder in place.
        String backward = letters.reverse().toString();
        for (int i = 0; i < words.size(); i++) {
            // Only the first matching unfound word counts, so a word already found cannot score
            // again.
            if (foundCells[i] == null && (words.get(i).equals(forward) || words.get(i).equals(backward))) {
                wordFound(i, length);
                return;
            }
        }
    }

    private void wordFound(int wordIndex, int length) {
        foundCells[wordIndex] = new Point[]{selectionStart, selectionEnd};
        foundOrder[wordIndex] = foundCount++;
        // At 10 points a letter, a 6-letter word adds 60.
        points += length * POINTS_PER_LETTER;
        if (foundCount == words.size()) {
            RemoveHandler();
            // One point for each second under 300: finishing at 120 seconds adds 180, and at 300
            // seconds or later it adds nothing.
            points += Math.max(0, BONUS_SECONDS - seconds);
            onGameFinished(points, getTime());
        }
    }
}
