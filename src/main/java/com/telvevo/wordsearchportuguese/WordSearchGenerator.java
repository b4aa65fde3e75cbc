/*
 * Builds a letter grid by repeatedly drawing a weighted random word length, a random straight line
 * of cells in one of eight directions, and a dictionary word that fits the letters already on that
 * line, then fills the leftover cells with random letters of the chosen language. All steps share
 * the puzzle array, where each cell holds EMPTY_CHAR until something writes it. GetString and
 * SetString walk a WordPlace in the same cell order, so the pattern built by GetRegex lines up
 * character by character with the word written back. GeneratePuzzle clears the grid first, and the
 * returned WordSearchPuzzle holds this same array rather than a copy, so a later call overwrites
 * it.
 */
package com.telvevo.wordsearchportuguese;

import com.telvevo.wordsearch.Dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordSearchGenerator {

    /**
     * Grid size, inclusive word length range and target word count; wordCount is a goal only,
     * since GeneratePuzzle can stop with fewer words.
     */
    private int numRows, numColumns, minWordLength, maxWordLength, wordCount;
    /**
     * Key into regexMap and alphabets; a code missing from either map falls back to the English
     * entries.
     */
    private String langCode;
    /// <summary>
    /// The puzzle that gets generated
    /// </summary>
    private char[][] puzzle;
    /**
     * Marks a cell no word has claimed yet; GetRegex turns it into a one-letter wildcard and
     * FillEmptyCells replaces it at the end.
     */
    private final char EMPTY_CHAR = '*';
    /// <summary>
    /// The random number generator
    /// </summary>
    private Random rnd;
    /**
     * Base Latin letters used by every Latin-script alphabet except Turkish.
     */
    Character[] basic = {'a', 'b','c','d', 'e','f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n','o', 'p', 'q', 'r','s', 't', 'u','v', 'w', 'x', 'y', 'z'};
    /**
     * Turkish base set: the Latin letters without q, w and x.
     */
    Character[] basic_tr = {'a', 'b','c','d', 'e','f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n','o', 'p', 'r','s', 't', 'u','v', 'y', 'z'};
    /**
     * Cyrillic letters that form the whole Russian alphabet, with no Latin base added.
     */
    Character[] basic_rus = { 'ё', 'я','ш', 'е', 'р', 'т', 'ы', 'у', 'и', 'о', 'п','ю','щ','э','а', 'с', 'д','ф', 'г', 'ч', 'й', 'к', 'л','ь', 'ж', 'з', 'х','ц', 'в', 'б','н', 'м','ъ' };
    /**
     * Extra letters per language, appended after the base set in initAlphabets; en, id and nl get
     * only the basic letters.
     */
    private Character[] pl_chars = {'ą','ć','ę','ł','ń','ó','ś','ź','ż'};
    private Character[] de_chars = {'ü','ö','ä','ß'};// Deutsch alphabet
    private Character[] tr_chars = {'ç','ğ','ı','ö','ş','ü'};
    private Character[] es_chars = {'á','é','í','ñ','ó','ú','ü'};
    private Character[] it_chars = {'à','è','é','ì','ò','ó','ù'};
    private Character[] en_chars = {};
    private Character[] id_chars = {};
    private Character[] nl_chars = {};
    private Character[] pt_chars = {'ã','á','à','â','ç','é','ê','í','õ','ó','ô','ú','ü'};
    private Character[] fr_chars = {'é','è','ë','à','â','ô','ù'};
    /**
     * Language code to the full letter list that FillEmptyCells draws from by uniform random
     * index.
     */
    private Map<String,List<Character>> alphabets;// mapping data

    /**
     * Language code to a regex matching exactly one letter of that language; GetRegex uses it for
     * each empty cell.
     */
    private Map<String,String> regexMap;// alphabetler üçin regex getirerýän map


    /**
     * Line directions; puzzle is indexed [row][column] with Point.Y as row and X as column, so X1
     * runs down-right, X2 down-left, X3 up-left and X4 up-right.
     */
    public enum Direction {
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
     * Builds the empty grid and both language tables; no words are placed until GeneratePuzzle is
     * called.
     */
    public WordSearchGenerator(int numRows, int numColumns, int minWordLength, int maxWordLength, int wordCount, String langCode)
    {

        this.numRows = numRows;
        this.numColumns = numColumns;
        this.minWordLength = minWordLength;
        this.maxWordLength = maxWordLength;
        this.wordCount = wordCount;
        this.langCode=langCode;
        // Seeding from the clock means two instances made in the same millisecond share the same
        // random sequence for lengths, places and fill letters.
        rnd = new Random(System.currentTimeMillis());
        puzzle = new char[numRows][numColumns];
        // Both maps must exist before GeneratePuzzle runs, since GetRegex and FillEmptyCells read
        // them.
        initRegexMap();// Initialize regex map
        initAlphabets();// Initialize alphabets
        ClearPuzzle();
    }

    /**
     * Regex for a single letter, per language code
     * de => Deutsch üçin
     * en => English üçin
     * es => Spanish isbaniýadan
     * fr => French fransuzkadan
     * id => Indonesian
     * it => Italian
     * nl => Dutch niderlandiýadan
     * pl => Polish polishadan
     * pt => Portuguese
     * ru => Russian ruskidan
     * tr => Turkish
     * */
    private  void  initRegexMap(){
        regexMap=new HashMap<>();

        // Each pattern is one group of alternatives with {1}, matching a single character;
        // GetRegex concatenates one per empty cell, and String.matches then requires the whole
        // word to fit.
        regexMap.put("de","([a-z]|ü|ö|ä|ß){1}");
        regexMap.put("en","([a-z]){1}");
        regexMap.put("es","([a-z]|á|é|í|ñ|ó|ú|ü){1}");
        regexMap.put("fr","([a-z]|é|è|ë|à|â|ô|ù){1}");
        regexMap.put("id","([a-z]){1}");
        regexMap.put("it","([a-z]|à|è|é|ì|ò|ó|ù){1}");
        regexMap.put("nl","([a-z]){1}");
        regexMap.put("pl","([a-z]|ą|ć|ę|ł|ń|ó|ś|ź|ż){1}");
        regexMap.put("pt","([a-z]|ã|á|à|â|ç|é|ê|í|õ|ó|ô|ú|ü){1}");
        // Russian has no [a-z] range, so Latin letters never match an empty cell for ru.
        regexMap.put("ru","(ё|я|ш|е|р|т|ы|у|и|о|п|ю|щ|э|а|с|д|ф|г|ч|й|к|л|ь|ж|з|х|ц|в|б|н|м|ъ){1}");
        regexMap.put("tr","([a-z]|ç|ğ|ı|ö|ş|ü){1}");
    }
    /**
     * Each list is the base set followed by the language's extra letters.
     */
    private  void  initAlphabets(){

        alphabets=new HashMap<>();

        List<Character> de=new ArrayList<>();
        de.addAll(Arrays.asList(basic));
        de.addAll(Arrays.asList(de_chars));
        alphabets.put("de",de);

        List<Character> en=new ArrayList<>();
        en.addAll(Arrays.asList(basic));
        alphabets.put("en",en);

        List<Character> es=new ArrayList<>();
        es.addAll(Arrays.asList(basic));
        es.addAll(Arrays.asList(es_chars));
        alphabets.put("es",es);

        List<Character> fr=new ArrayList<>();
        fr.addAll(Arrays.asList(basic));
        fr.addAll(Arrays.asList(fr_chars));
        alphabets.put("fr",fr);

        List<Character> id=new ArrayList<>();
        id.addAll(Arrays.asList(basic));
        alphabets.put("id",id);

        List<Character> it=new ArrayList<>();
        it.addAll(Arrays.asList(basic));
        it.addAll(Arrays.asList(it_chars));
        alphabets.put("it",it);

        List<Character> nl=new ArrayList<>();
        nl.addAll(Arrays.asList(basic));
        alphabets.put("nl",nl);

        List<Character> pl=new ArrayList<>();
        pl.addAll(Arrays.asList(basic));
        pl.addAll(Arrays.asList(pl_chars));
        alphabets.put("pl",pl);

        List<Character> pt=new ArrayList<>();
        pt.addAll(Arrays.asList(basic));
        pt.addAll(Arrays.asList(pt_chars));
        alphabets.put("pt",pt);

        List<Character> tr=new ArrayList<>();
        tr.addAll(Arrays.asList(basic_tr));
        tr.addAll(Arrays.asList(tr_chars));
        alphabets.put("tr",tr);

        List<Character> ru=new ArrayList<>();
        ru.addAll(Arrays.asList(basic_rus));
        alphabets.put("ru",ru);

    }

    private String getRegexFromMap(){

        if(regexMap.containsKey(langCode)) {
            return regexMap.get(langCode);
        }

        return regexMap.get("en"); // By default english
    }

    private List<Character> getAlphabetFromMap(){

        if (alphabets.containsKey(langCode)){
            return alphabets.get(langCode);
        }

        return alphabets.get("en"); // By default english
    }

    /// <summary>
    /// Clears the puzzle of all characters
    /// </summary>
    private void  ClearPuzzle()
    {
        for(int i=0; i<numRows; i++)
            for(int j=0; j<numColumns; j++)
                puzzle[i][j] = EMPTY_CHAR;
    }
    /// <summary>
    /// Generates the word search puzzle
    /// </summary>
    /// <returns>The word search puzzle</returns>
    public WordSearchPuzzle GeneratePuzzle()
    {
        // Resets every cell so letters from an earlier call do not constrain the new words.
        ClearPuzzle();

        // Holds placed words in placement order and keeps a word from being placed twice.
        ArrayList<String> words = new ArrayList<String>();

        // Shuffle all the words in the dictionary
        Collections.shuffle(Dictionary.Words);

        // The shuffle above reorders the shared Dictionary.Words list in place, so the first
        // fitting word found below varies between calls; the 5000 cap ends the loop even when
        // wordCount words cannot be fitted.
        int tries = 0;

        while (words.size() < wordCount && tries < 5000)
        {
            tries++;

            // Pick a random word length
            int wordLength = GetWordLength();

            // Pick a random word place where length is just selected word length
            WordPlace wp = SelectWordPlace(wordLength);

            // Get and regex from the selected word place
            String regex = GetRegex(GetString(wp));

            // Counts same-length unused words that failed the pattern; after 50 misses this place
            // is dropped and a new length and place are drawn on the next try.
            int matchTries = 0;

            // Try to find a word that matches the regex
            for (String word : Dictionary.Words) {
                // Words of other lengths or already placed are skipped without counting as misses.
                if (word.length() == wordLength && !words.contains(word)) {
                    // Letters already on the line are fixed in the pattern, so a new word can
                    // cross earlier words only where the letters agree.
                    if (word.matches(regex)) {
                        // Writes the word in the same cell order GetString read, so character k
                        // lands on the cell that produced pattern element k.
                        SetString(wp, word);
                        // Recorded only after the write, so the list matches the words present in
                        // the grid.
                        words.add(word);
                        break;
                    }
                    matchTries++;
                }

                // Checked after every dictionary entry, but the count only grows on a same-length
                // miss.
                if (matchTries == 50){
                    // If we can't find a matching word, select a new random word place
                    break;
                }
            }
        }

        // Fill the remaining empty cells with random character
        FillEmptyCells();

        // Return the newly generated puzzle and the word list
        return new WordSearchPuzzle(puzzle, words);
    }
    /// <summary>
    /// Gets the random word length depending on the min
    /// and max word lengths
    /// </summary>
    /// <returns>Random word length</returns>
    private int GetWordLength()
    {
        // Builds increasing bounds i*coef, one per length, and returns the length of the first
        // bound above a random number below the last one. Example: min 3, max 5 gives bounds 0, 3,
        // 8, 15, so num 0-2 yields 3, 3-7 yields 4 and 8-14 yields 5, weighting longer words at 3,
        // 5 and 7 chances in 15.
        int[] intervals = new int[maxWordLength - minWordLength + 2];

        intervals[0] = 0;
        int index=1;
        int coef=1;

        for(int i=minWordLength;i<=maxWordLength;i++){
            intervals[index] = i*coef;
            coef++;
            index++;
        }

        // num is always below the last bound, which the loop below checks, so it returns before
        // reaching the final fallback.
        int num = rnd.nextInt(intervals[intervals.length - 1]); // exclusive

        for(int i=1; i< intervals.length; i++)
            if(num < intervals[i])
                return minWordLength + (i-1);

        return maxWordLength;
    }

    /// <summary>
    /// Fills empty cells with random characters of the current alphabet
    /// </summary>
    private void FillEmptyCells()
    {
        // Unknown language codes fill with English letters.
        List<Character> curAlphabet=getAlphabetFromMap();
        for(int i=0; i<numRows; i++)
            for(int j=0; j<numColumns; j++)
                if(puzzle[i][j] == EMPTY_CHAR) {
                    // Only cells still marked empty are replaced, so placed words stay intact.
                    puzzle[i][j] = curAlphabet.get(rnd.nextInt(curAlphabet.size())); // exclusive
                }

    }
    /// <summary>
    /// Gets the regex from the string
    /// </summary>
    /// <param name="str">The string</param>
    /// <returns>The regex formed from the string</returns>
    private String GetRegex(String str)
    {
        // Builds the pattern cell by cell: a placed letter is copied as is, an empty cell becomes
        // the language's one-letter group. Example: en cells *,o,* give ([a-z]){1}o([a-z]){1},
        // which matches dog but not door.
        String regex = "";

        for (int i = 0; i < str.length(); i++) {

            char chr = str.charAt(i);

            if(chr == EMPTY_CHAR)
                regex += getRegexFromMap(); // any letter of the current alphabet
            else
                regex += chr;
        }

        return regex;
    }
    /// <summary>
    /// Select a word place with length being exactly same as wordLength
    /// </summary>
    /// <param name="wordLength"></param>
    /// <returns></returns>
    private WordPlace SelectWordPlace(int wordLength)
    {
        // The direction is chosen first and fixes which axes move and in which sign.
        Direction dir = GetRandomDirection();

        Point start = new Point(), end = new Point();
        // Start ranges keep the line inside the grid: forward steps start below the size minus the
        // length, backward steps start at or above the length. Example: 10 columns, length 4,
        // LeftToRight gives start.X 0-5 and end.X 3-8; RightToLeft gives start.X 4-9 and end.X
        // 1-6.
        int wordLengthMinusOne = wordLength - 1;
        switch (dir)
        {
            case LeftToRight:
            {

                int maxRows = numRows;
                int maxColumns = numColumns - wordLength;
                start.X = NextInt(0, maxColumns);
                start.Y = rnd.nextInt(maxRows);
                // end is inclusive, so the line covers exactly wordLength cells.
                end.X = start.X + wordLengthMinusOne;
                end.Y = start.Y;
            }
            break;
            case RightToLeft:
            {
                {

                    int maxRows = numRows;
                    int minColumns = wordLength;
                    start.X = NextInt(minColumns, numColumns);
                    start.Y = rnd.nextInt(maxRows);
                    end.X = start.X - wordLengthMinusOne;
                    end.Y = start.Y;
                }
            }
            break;
            case UpToDown:
            {
                {

                    int maxRows = numRows - wordLength;
                    int maxColumns = numColumns;
                    start.X = rnd.nextInt(maxColumns);
                    start.Y = NextInt(0, maxRows);
                    end.X = start.X;
                    end.Y = start.Y + wordLengthMinusOne;
                }
            }
            break;
            case DownToUp:
            {
                {

                    int minRows = wordLength;
                    int maxColumns = numColumns;
                    start.X = rnd.nextInt(maxColumns);
                    start.Y = NextInt(minRows, numRows);
                    end.X = start.X;
                    end.Y = start.Y - wordLengthMinusOne;
                }
            }
            break;
            // Diagonals limit both axes at once, using the same forward and backward ranges as the
            // straight cases.
            case X1:
            {
                {

                    int maxRows = numRows - wordLength;
                    int maxColumns = numColumns - wordLength;
                    start.X = rnd.nextInt(maxColumns);
                    start.Y = rnd.nextInt(maxRows);
                    end.X = start.X + wordLengthMinusOne;
                    end.Y = start.Y + wordLengthMinusOne;
                }
            }
            break;
            case X2:
            {
                {
                    int maxRows = numRows - wordLength;
                    int minColumns = wordLength;
                    start.X = NextInt(minColumns, numColumns);
                    start.Y = rnd.nextInt(maxRows);
                    end.X = start.X - wordLengthMinusOne;
                    end.Y = start.Y + wordLengthMinusOne;
                }
            }
            break;
            case X3:
            {
                {
                    int minRows = wordLength;
                    int minColumns = wordLength;
                    start.X = NextInt(minColumns, numColumns);
                    start.Y = NextInt(minRows, numRows);
                    end.X = start.X - wordLengthMinusOne;
                    end.Y = start.Y - wordLengthMinusOne;
                }
            }
            break;
            case X4:
            {
                {
                    int minRows = wordLength;
                    int maxColumns = numColumns - wordLength;
                    start.X = rnd.nextInt(maxColumns);
                    start.Y = NextInt(minRows, numRows);
                    end.X = start.X + wordLengthMinusOne;
                    end.Y = start.Y - wordLengthMinusOne;
                }
            }
            break;
        }

        return new WordPlace(start, end, dir);
    }
    /// <summary>
    /// Gets the string of word place
    /// </summary>
    /// <param name="wp"></param>
    /// <returns></returns>
    private String GetString(WordPlace wp)
    {
        // Reads cells from start to end inclusive in the word's reading order, so backward and
        // upward places yield letters in reverse of the grid's own order.
        String str = "";
        Point start = wp.Start;
        Point end = wp.End;
        switch (wp.Direction)
        {
            case LeftToRight:
            {
                {
                    for(int i=start.X; i<=end.X; i++)
                        str += puzzle[start.Y] [i] ;
                }
            }
            break;
            case RightToLeft:
            {
                {
                    for(int i=start.X; i>=end.X; i--)
                        str += puzzle[start.Y] [i];
                }
            }
            break;
            case UpToDown:
            {
                {
                    for(int i=start.Y; i<=end.Y; i++)
                        str += puzzle[i][start.X];
                }
            }
            break;
            case DownToUp:
            {
                {
                    for(int i=start.Y; i>=end.Y; i--)
                        str += puzzle[i][start.X];
                }
            }
            break;
            case X1:
            {
                {
                    // yIndex moves one row per column step, keeping the walk on the diagonal so it
                    // ends at end.Y.
                    int yIndex = start.Y;
                    for(int i=start.X; i<=end.X; i++)
                        str += puzzle[yIndex++][i];
                }
            }
            break;
            case X2:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i>=end.X; i--)
                        str += puzzle[yIndex++][i];
                }
            }
            break;
            case X3:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i>=end.X; i--)
                        str += puzzle[yIndex--] [i];
                }
            }
            break;
            case X4:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i<=end.X; i++)
                        str += puzzle[yIndex--] [i];
                }
            }
            break;
        }

        return str;
    }
    /// <summary>
    /// Sets the string in the specified word place
    /// </summary>
    /// <param name="wp"></param>
    /// <param name="str"></param>
    private void SetString(WordPlace wp, String str)
    {
        Point start = wp.Start;
        Point end = wp.End;
        // index walks str; the loops cover wordLength cells, which equals str's length because
        // GeneratePuzzle only passes words of that length.
        int index = 0;

        switch (wp.Direction)
        {
            case LeftToRight:
            {
                {
                    for(int i=start.X; i<=end.X; i++)
                        puzzle[start.Y] [i] = str.charAt(index++);
                }
            }
            break;
            case RightToLeft:
            {
                {
                    for(int i=start.X; i>=end.X; i--)
                        puzzle[start.Y] [i] = str.charAt(index++);
                }
            }
            break;
            case UpToDown:
            {
                {
                    for(int i=start.Y; i<=end.Y; i++)
                        puzzle[i] [start.X] = str.charAt(index++);
                }
            }
            break;
            case DownToUp:
            {
                {
                    for(int i=start.Y; i>=end.Y; i--)
                        puzzle[i] [start.X] = str.charAt(index++);
                }
            }
            break;
            case X1:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i<=end.X; i++)
                        puzzle[yIndex++] [i] = str.charAt(index++);
                }
            }
            break;
            case X2:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i>=end.X; i--)
                        puzzle[yIndex++] [i] = str.charAt(index++);
                }
            }
            break;
            case X3:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i>=end.X; i--)
                        puzzle[yIndex--] [i] = str.charAt(index++);
                }
            }
            break;
            case X4:
            {
                {
                    int yIndex = start.Y;
                    for(int i=start.X; i<=end.X; i++)
                        puzzle[yIndex--] [i] = str.charAt(index++);
                }
            }
            break;
        }

    }

    private int NextInt(int min, int max)
    {
        // Returns min inclusive to max exclusive; for example NextInt(4, 10) yields 4 to 9.
        return min + rnd.nextInt(max - min);
    }

    /// <summary>
    /// Gets a random direction
    /// </summary>
    /// <returns></returns>
    private Direction GetRandomDirection()
    {
        // Each of the eight directions is equally likely; the default branch cannot be reached
        // because num is 0 to 7.
        int num = rnd.nextInt(8); //0..7

        Direction direction;

        switch (num)
        {
            case 0:
                direction= Direction.LeftToRight;
                break;
            case 1:
                direction= Direction.RightToLeft;
                break;
            case 2:
                direction= Direction.UpToDown;
                break;
            case 3:
                direction= Direction.DownToUp;
                break;
            case 4:
                direction= Direction.X1;
                break;
            case 5:
                direction= Direction.X2;
                break;
            case 6:
                direction= Direction.X3;
                break;
            case 7:
                direction= Direction.X4;
                break;

            default:
                direction= Direction.LeftToRight;
                break;
        }

        return direction;




    }
}
