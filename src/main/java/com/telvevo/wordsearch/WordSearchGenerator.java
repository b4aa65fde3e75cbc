/*
 * Builds a random word-search grid for a language code: GeneratePuzzle repeatedly picks a length
 * from GetWordLength and a random straight or diagonal path, reads the cells already on that path,
 * turns them into a regex, and writes the first unused dictionary word that fits. Cells start as
 * the '*' marker, so a new word can cross earlier ones only where the letters agree. After
 * placement, the remaining marker cells get random letters of the language, and the grid and the
 * placed words are returned as a WordSearchPuzzle. Unknown language codes fall back to the English
 * letter set and pattern.
 */
package com.telvevo.wordsearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordSearchGenerator {
    /**
     * Letters that FillEmptyCells draws from, keyed by language code; initAlphabets builds it
     * once, from the constructor.
     */
    private Map<String, List<Character>> alphabets;
    /**
     * Per-language pattern matching exactly one letter; GetRegex uses it for each free cell on a
     * path.
     */
    private Map<String, String> regexMap;

    /**
     * Marks a free cell. It is in none of the alphabets, so GetString, GetRegex and FillEmptyCells
     * can tell free cells from placed letters.
     */
    private final char EMPTY_CHAR = '*';
    private int numRows;
    private int numColumns;
    private int minWordLength;
    private int maxWordLength;
    private int wordCount;
    private String langCode;
    /**
     * Seeded with the current time; it drives lengths, directions, start cells and filler letters,
     * while the dictionary shuffle uses its own randomness.
     */
    private Random rnd;
    /**
     * Grid indexed as puzzle[row][column]; throughout the class Point.Y selects the row and
     * Point.X the column.
     */
    private char[][] puzzle;

    /**
     * Base letter sets; the Turkish one leaves out q, w and x, and the Russian set is used on its
     * own for ru.
     */
    Character[] basic = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
    Character[] basic_tr = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'r', 's', 't', 'u', 'v', 'y', 'z' };
    Character[] basic_rus = { 'ё', 'я', 'ш', 'е', 'р', 'т', 'ы', 'у', 'и', 'о', 'п', 'ю', 'щ', 'э', 'а', 'с', 'д', 'ф', 'г', 'ч', 'й', 'к', 'л', 'ь', 'ж', 'з', 'х', 'ц', 'в', 'б', 'н', 'м', 'ъ'};

    /**
     * Language-specific letters that initAlphabets appends after the base set; the same letters
     * appear as alternatives in initRegexMap.
     */
    private Character[] pl_chars = { 'ą', 'ć', 'ę', 'ł', 'ń', 'ó', 'ś', 'ź', 'ż' };
    private Character[] de_chars = { 'ü', 'ö', 'ä', 'ß'};
    private Character[] tr_chars = { 'ç', 'ğ', 'ı', 'ö', 'ş', 'ü' };
    private Character[] es_chars = { 'á', 'é', 'í', 'ñ', 'ó', 'ú', 'ü'};
    private Character[] it_chars = { 'à', 'è', 'é', 'ì', 'ò', 'ó', 'ù' };
    private Character[] en_chars = { };
    private Character[] id_chars = { };
    private Character[] nl_chars = { };
    private Character[] pt_chars = { 'ã', 'á', 'à', 'â', 'ç', 'é', 'ê', 'í', 'õ', 'ó', 'ô', 'ú', 'ü' };
    private Character[] fr_chars = { 'é', 'è', 'ë', 'à', 'â', 'ô', 'ù'};

    /**
     * Eight placement directions; in the switch statements below X1 moves right and down, X2 left
     * and down, X3 left and up, and X4 right and up.
     */
    public enum Direction
    {
        LeftToRight,
        RightToLeft,
        UpToDown,
        DownToUp,
        X1,
        X2,
        X3,
        X4
    }

    /**
     * Stores the settings, builds both language tables and fills the grid with the free-cell
     * marker. maxWordLength must stay below both numRows and numColumns, and minWordLength must
     * not exceed it, because SelectWordPlace passes bounds such as numRows - wordLength to
     * Random.nextInt, which throws IllegalArgumentException for a bound of zero or less.
     */
    public WordSearchGenerator(int numRows, int numColumns, int minWordLength, int maxWordLength, int wordCount, String langCode)
    {
        this.numRows = numRows;
        this.numColumns = numColumns;
        this.minWordLength = minWordLength;
        this.maxWordLength = maxWordLength;
        this.wordCount = wordCount;
        this.langCode = langCode;
        this.rnd = new Random(System.currentTimeMillis());

        this.puzzle = new char[numRows][numColumns];

        initRegexMap();
        initAlphabets();
        ClearPuzzle();
    }

    /**
     * Each pattern matches one letter: ASCII a to z plus the language's extra letters, or only the
     * Cyrillic set for ru.
     */
    private void initRegexMap() {
        regexMap = new HashMap<>();

        regexMap.put("de",               "([a-z]|ü|ö|ä|ß){1}");
        regexMap.put("en",               "([a-z]){1}");
        regexMap.put("es",               "([a-z]|á|é|í|ñ|ó|ú|ü){1}");
        regexMap.put("fr",               "([a-z]|é|è|ë|à|â|ô|ù){1}");
        regexMap.put("id",               "([a-z]){1}");
        regexMap.put("it",               "([a-z]|à|è|é|ì|ò|ó|ù){1}");
        regexMap.put("nl",               "([a-z]){1}");
        regexMap.put("pl",               "([a-z]|ą|ć|ę|ł|ń|ó|ś|ź|ż){1}");
        regexMap.put("pt",               "([a-z]|ã|á|à|â|ç|é|ê|í|õ|ó|ô|ú|ü){1}");
        regexMap.put("ru",               "(ё|я|ш|е|р|т|ы|у|и|о|п|ю|щ|э|а|с|д|ф|г|ч|й|к|л|ь|ж|з|х|ц|в|б|н|м|ъ){1}");
        regexMap.put("tr",               "([a-z]|ç|ğ|ı|ö|ş|ü){1}");
    }

    private void initAlphabets() {
        alphabets = new HashMap<>();

        List<Character> de_alphabet = new ArrayList<>();
        de_alphabet.addAll(Arrays.asList(basic));
        de_alphabet.addAll(Arrays.asList(de_chars));
        alphabets.put("de", de_alphabet);

        List<Character> en_alphabet = new ArrayList<>();
        en_alphabet.addAll(Arrays.asList(basic));
        alphabets.put("en", en_alphabet);

        List<Character> es_alphabet = new ArrayList<>();
        es_alphabet.addAll(Arrays.asList(basic));
        es_alphabet.addAll(Arrays.asList(es_chars));
        alphabets.put("es", es_alphabet);

        List<Character> fr_alphabet = new ArrayList<>();
        fr_alphabet.addAll(Arrays.asList(basic));
        fr_alphabet.addAll(Arrays.asList(fr_chars));
        alphabets.put("fr", fr_alphabet);

        List<Character> id_alphabet = new ArrayList<>();
        id_alphabet.addAll(Arrays.asList(basic));
        alphabets.put("id", id_alphabet);

        List<Character> it_alphabet = new ArrayList<>();
        it_alphabet.addAll(Arrays.asList(basic));
        it_alphabet.addAll(Arrays.asList(it_chars));
        alphabets.put("it", it_alphabet);

        List<Character> nl_alphabet = new ArrayList<>();
        nl_alphabet.addAll(Arrays.asList(basic));
        alphabets.put("nl", nl_alphabet);

        List<Character> pl_alphabet = new ArrayList<>();
        pl_alphabet.addAll(Arrays.asList(basic));
        pl_alphabet.addAll(Arrays.asList(pl_chars));
        alphabets.put("pl", pl_alphabet);

        List<Character> pt_alphabet = new ArrayList<>();
        pt_alphabet.addAll(Arrays.asList(basic));
        pt_alphabet.addAll(Arrays.asList(pt_chars));
        alphabets.put("pt", pt_alphabet);

        // Turkish starts from basic_tr rather than basic.
        List<Character> tr_alphabet = new ArrayList<>();
        tr_alphabet.addAll(Arrays.asList(basic_tr));
        tr_alphabet.addAll(Arrays.asList(tr_chars));
        alphabets.put("tr", tr_alphabet);

        List<Character> ru_alphabet = new ArrayList<>();
        ru_alphabet.addAll(Arrays.asList(basic_rus));
        alphabets.put("ru", ru_alphabet);
    }

    /**
     * Falls back to the English pattern whenever langCode is not a key, including a null code.
     */
    private String getRegexFromMap() {
        return regexMap.containsKey(langCode) ? regexMap.get(langCode) : regexMap.get("en");
    }

    private List<Character> getAlphabetFromMap() {
        return alphabets.containsKey(langCode) ? alphabets.get(langCode) : alphabets.get("en");
    }

    /**
     * Resets every cell to EMPTY_CHAR, so a new run never sees letters left from an earlier one.
     */
    private void ClearPuzzle()
    {
        for (int i = 0; i < numRows; i++)
        {
            for (int j = 0; j < numColumns; j++)
            {
                puzzle[i][j] = EMPTY_CHAR;
            }
        }
    }

    /**
     * Returns at most wordCount words, and possibly fewer, because the loop gives up after 5000
     * placement attempts whether or not enough words fit.
     */
    public WordSearchPuzzle GeneratePuzzle()
    {
        ClearPuzzle();
        ArrayList<String> words = new ArrayList<>();

        // Reorders the dictionary list in place, so the first matching word for a pattern varies
        // between runs.
        Collections.shuffle(Dictionary.Words);

        int tries = 0;
        while (words.size() < wordCount && tries < 5000)
        {
            tries++;
            int wordLength = GetWordLength();

            WordPlace wp = SelectWordPlace(wordLength);
            String str = GetString(wp);
            String regex = GetRegex(str);

            // Scans for an unused word of the chosen length that fits the pattern. j counts only
            // words of that length that failed the pattern, so words of other lengths or already
            // placed ones do not count. After 50 such misses this attempt is abandoned.
            for (int i = 0, j = 0; i < Dictionary.Words.size(); i++)
            {
                String word = Dictionary.Words.get(i);
                if (word.length() == wordLength && !words.contains(word))
                {
                    if (word.matches(regex))
                    {
                        // Letters already on the path equal the word's letters, because the regex
                        // required them, so overwriting them changes nothing.
                        SetString(wp, word);
                        words.add(word);
                        break;
                    }
                    j++;
                }
                if (j == 50)
                    break;
            }
        }

        // Must run after placement, since placement relies on EMPTY_CHAR to find free cells.
        FillEmptyCells();

        // The grid array is handed over without a copy, so a later GeneratePuzzle call on this
        // generator rewrites the grid held by an earlier result.
        return new WordSearchPuzzle(puzzle, words);
    }

    // Picks a length in [minWordLength, maxWordLength], weighted towards longer words.
    private int GetWordLength()
    {
        // intervals[k] holds the length minWordLength + k - 1 times k, and a draw that is below
        // intervals[k] but not below any earlier entry picks that length. For lengths 3 to 5 the
        // array is [0, 3, 8, 15]: draws 0 to 2 give 3, draws 3 to 7 give 4 and draws 8 to 14 give
        // 5, so the chances are 3/15, 5/15 and 7/15.
        int[] intervals = new int[maxWordLength - minWordLength + 2];
        intervals[0] = 0;
        int index = 1;
        int coef = 1;
        for (int i = minWordLength; i <= maxWordLength; i++)
        {
            intervals[index] = i * coef;
            coef++;
            index++;
        }

        int num = rnd.nextInt(intervals[intervals.length - 1]);
        for (int i = 1; i < intervals.length; i++)
        {
            if (num < intervals[i])
            {
                return (minWordLength + i) - 1;
            }
        }
        return maxWordLength;
    }

    /**
     * Each remaining free cell gets a letter drawn uniformly from the language's list.
     */
    private void FillEmptyCells()
    {
        List<Character> curAlphabet = getAlphabetFromMap();
        for (int i = 0; i < numRows; i++)
        {
            for (int j = 0; j < numColumns; j++)
            {
                if (puzzle[i][j] == EMPTY_CHAR)
                {
                    puzzle[i][j] = curAlphabet.get(rnd.nextInt(curAlphabet.size()));
                }
            }
        }
    }

    // Empty cells match any letter of the current language; filled cells must match exactly.
    private String GetRegex(String str)
    {
        // For the path "*a*" in English the result is ([a-z]){1}a([a-z]){1}, which matches "cat"
        // or "bag" but not "cot".
        String regex = "";
        for (int i = 0; i < str.length(); i++)
        {
            char chr = str.charAt(i);
            if (chr == EMPTY_CHAR)
                regex += getRegexFromMap();
            else
                regex += chr;
        }
        return regex;
    }

    /**
     * Picks a direction, then draws a start cell from ranges that keep all wordLength cells inside
     * the grid; the end cell is the start moved wordLength - 1 cells along each axis that the
     * direction changes. Random.nextInt and NextInt both exclude their upper limit.
     */
    private WordPlace SelectWordPlace(int wordLength)
    {
        Direction dir = GetRandomDirection();
        Point start = new Point();
        Point end = new Point();
        switch (dir)
        {
            case LeftToRight:
            {
                int maxRows = numRows;
                int maxColumns = numColumns - wordLength;
                // With 10 columns and length 4, start.X is 0 to 5, so end.X is 3 to 8.
                start.X = NextInt(0, maxColumns);
                start.Y = rnd.nextInt(maxRows);
                end.X = start.X + (wordLength - 1);
                end.Y = start.Y;
                break;
            }
            case RightToLeft:
            {
                int maxRows = numRows;
                int minColumns = wordLength;
                // With 10 columns and length 4, start.X is 4 to 9 and end.X is 1 to 6, reading
                // leftward.
                start.X = NextInt(minColumns, numColumns);
                start.Y = rnd.nextInt(maxRows);
                end.X = start.X - (wordLength - 1);
                end.Y = start.Y;
                break;
            }
            case UpToDown:
            {
                int maxRows = numRows - wordLength;
                int maxColumns = numColumns;
                start.X = rnd.nextInt(maxColumns);
                start.Y = NextInt(0, maxRows);
                end.X = start.X;
                end.Y = start.Y + (wordLength - 1);
                break;
            }
            case DownToUp:
            {
                int minRows = wordLength;
                int maxColumns = numColumns;
                start.X = rnd.nextInt(maxColumns);
                start.Y = NextInt(minRows, numRows);
                end.X = start.X;
                end.Y = start.Y - (wordLength - 1);
                break;
            }
            // Diagonal cases bound both axes by wordLength, so the path stays inside the grid in
            // both directions.
            case X1:
            {
                int maxRows = numRows - wordLength;
                int maxColumns = numColumns - wordLength;
                start.X = rnd.nextInt(maxColumns);
                start.Y = rnd.nextInt(maxRows);
                end.X = start.X + (wordLength - 1);
                end.Y = start.Y + (wordLength - 1);
                break;
            }
            case X2:
            {
                int maxRows = numRows - wordLength;
                int minColumns = wordLength;
                start.X = NextInt(minColumns, numColumns);
                start.Y = rnd.nextInt(maxRows);
                end.X = start.X - (wordLength - 1);
                end.Y = start.Y + (wordLength - 1);
                break;
            }
            case X3:
            {
                int minRows = wordLength;
                int minColumns = wordLength;
                start.X = NextInt(minColumns, numColumns);
                start.Y = NextInt(minRows, numRows);
                end.X = start.X - (wordLength - 1);
                end.Y = start.Y - (wordLength - 1);
                break;
            }
            case X4:
            {
                int minRows = wordLength;
                int maxColumns = numColumns - wordLength;
                start.X = rnd.nextInt(maxColumns);
                start.Y = NextInt(minRows, numRows);
                end.X = start.X + (wordLength - 1);
                end.Y = start.Y - (wordLength - 1);
                break;
            }
        }
        return new WordPlace(start, end, dir);
    }

    /**
     * Reads the cells from start to end in the order the word will be written, so position i of
     * the result lines up with letter i in SetString; each direction must be walked exactly as
     * SetString walks it.
     */
    private String GetString(WordPlace wp)
    {
        String str = "";
        Point start = wp.Start;
        Point end = wp.End;
        switch (wp.Direction)
        {
            case LeftToRight:
                for (int i = start.X; i <= end.X; i++)
                    str += puzzle[start.Y][i];
                break;
            case RightToLeft:
                for (int i = start.X; i >= end.X; i--)
                    str += puzzle[start.Y][i];
                break;
            case UpToDown:
                for (int i = start.Y; i <= end.Y; i++)
                    str += puzzle[i][start.X];
                break;
            case DownToUp:
                for (int i = start.Y; i >= end.Y; i--)
                    str += puzzle[i][start.X];
                break;
            case X1:
            {
                for (int i = start.X, j = start.Y; i <= end.X; i++, j++)
                    str += puzzle[j][i];
                break;
            }
            case X2:
            {
                for (int i = start.X, j = start.Y; i >= end.X; i--, j++)
                    str += puzzle[j][i];
                break;
            }
            case X3:
            {
                for (int i = start.X, j = start.Y; i >= end.X; i--, j--)
                    str += puzzle[j][i];
                break;
            }
            case X4:
            {
                for (int i = start.X, j = start.Y; i <= end.X; i++, j--)
                    str += puzzle[j][i];
                break;
            }
        }
        return str;
    }

    /**
     * Writes one character per cell from start toward end. index advances with each cell, so str
     * must be as long as the path, which GeneratePuzzle ensures by choosing a word of wordLength.
     */
    private void SetString(WordPlace wp, String str)
    {
        Point start = wp.Start;
        Point end = wp.End;
        int index = 0;
        switch (wp.Direction)
        {
            case LeftToRight:
                for (int i = start.X; i <= end.X; i++)
                    puzzle[start.Y][i] = str.charAt(index++);
                break;
            case RightToLeft:
                for (int i = start.X; i >= end.X; i--)
                    puzzle[start.Y][i] = str.charAt(index++);
                break;
            case UpToDown:
                for (int i = start.Y; i <= end.Y; i++)
                    puzzle[i][start.X] = str.charAt(index++);
                break;
            case DownToUp:
                for (int i = start.Y; i >= end.Y; i--)
                    puzzle[i][start.X] = str.charAt(index++);
                break;
            case X1:
            {
                for (int i = start.X, j = start.Y; i <= end.X; i++, j++)
                    puzzle[j][i] = str.charAt(index++);
                break;
            }
            case X2:
            {
                for (int i = start.X, j = start.Y; i >= end.X; i--, j++)
                    puzzle[j][i] = str.charAt(index++);
                break;
            }
            case X3:
            {
                for (int i = start.X, j = start.Y; i >= end.X; i--, j--)
                    puzzle[j][i] = str.charAt(index++);
                break;
            }
            case X4:
            {
                for (int i = start.X, j = start.Y; i <= end.X; i++, j--)
                    puzzle[j][i] = str.charAt(index++);
                break;
            }
        }
    }

    /**
     * Returns a value in [min, max); max must exceed min or Random.nextInt throws
     * IllegalArgumentException.
     */
    private int NextInt(int min, int max)
    {
        return min + rnd.nextInt(max - min);
    }

    /**
     * Each of the eight directions has a one-in-eight chance.
     */
    private Direction GetRandomDirection()
    {
        int num = rnd.nextInt(8);
        Direction direction;
        switch (num)
        {
            case 0:
                direction = Direction.LeftToRight;
                break;
            case 1:
                direction = Direction.RightToLeft;
                break;
            case 2:
                direction = Direction.UpToDown;
                break;
            case 3:
                direction = Direction.DownToUp;
                break;
            case 4:
                direction = Direction.X1;
                break;
            case 5:
                direction = Direction.X2;
                break;
            case 6:
                direction = Direction.X3;
                break;
            case 7:
                direction = Direction.X4;
                break;
            default:
                direction = Direction.LeftToRight;
                break;
        }
        return direction;
    }
}
