/*
 * Runs the word search app's single activity: it shows a wait screen, loads the dictionary for the
 * device language, and then builds the main menu, a generated game board or a result screen by
 * swapping the content view. mCurScreen records which of these is showing. Back-press handling,
 * interstitial display and the background puzzle task all read it. A finished game calls
 * SwitchToResultScreen, which submits the score, may show an interstitial first, and keeps the
 * score in fields so InitMainView can draw the result later. Leaving from the menu with a network
 * connection can rotate, through a stored counter, between a remote message dialog, a rating
 * prompt and a plain exit.
 */
package com.telvevo.wordsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * Top-level panels inside activity_main that switchToScreen toggles and StartGameTask hides;
     * each id must exist in that layout, because onPostExecute looks them up without null checks.
     */
    static final int[] SCREENS = {
            R.id.screen_main, R.id.screen_wait,
    };

    /**
     * Main-menu views that InitMainView routes to onClick.
     */
    static final int[] CLICKABLES = {
            R.id.button_start, R.id.button_high_score, R.id.button_rate_app, R.id.button_more_games
    };

    /**
     * Views that get the game font; the buttons are listed too, so every id must resolve to a
     * TextView or the cast in InitMainView fails.
     */
    static final int[] TEXTVIEWS = {
            R.id.app_name_text, R.id.button_start, R.id.button_high_score, R.id.button_rate_app, R.id.button_more_games, R.id.screen_wait_text
    };

    /**
     * Result-screen buttons wired to onClick once result_view is the content view.
     */
    static final int[] RESULT_CLICKABLES = {
            R.id.btn_result_main_menu, R.id.btn_result_new_game, R.id.btn_result_rate_app, R.id.btn_result_follow_us
    };

    /**
     * Result-screen views given the game font, with the same TextView requirement as TEXTVIEWS.
     */
    static final int[] RESULT_TEXTVIEWS = {
            R.id.btn_result_main_menu, R.id.btn_result_new_game, R.id.btn_result_rate_app, R.id.btn_result_follow_us, R.id.text_point, R.id.text_time
    };

    //supported languages
    static final String[] supportedLangs = {"tr", "ru", "pl", "in", "pt", "de", "fr", "it", "es", "nl"};

    // This is the current view we're on.
    private int mCurScreen = -1;

    /**
     * Marker values kept in mCurScreen for states that have no entry in SCREENS;
     * gameFinishedNoScreen is set in onStop and stops displayInterstitial from showing an ad while
     * the activity is stopped.
     */
    private int gameFinishedNoScreen = 525252;
    private int mainScreenId = 11111;
    private int gameScreenId = 12345;
    private int resultScreenId = 56789;

    private GameView gView;

    // Request code for the "show leaderboards" option.
    final static int REQUEST_LEADERBOARD = 10003;

    // for interstitial
    private InterstitialAd interstitial;
    protected boolean firstAdLoaded = false;

    /**
     * Language used by the dictionary, the generator and getLocale; it stays "en" unless the
     * device language is in supportedLangs.
     */
    String langCode = "en";
    /**
     * Remote promo dialog built by createTelvevoMessageDialog; onBackPressed uses the message
     * rotation only when this is non-null.
     */
    AlertDialog telveVoMessageDialog;
    TelvevoMessageReceiver telvevoMessageReceiver;

    /**
     * Last score and time, kept so InitMainView can draw the result screen while
     * gameResultDisplayAfterAdRequired is still set after an interstitial.
     */
    int latest_point = 0;
    String latest_time = "";
    boolean gameResultDisplayAfterAdRequired = false;

    // ADS
    private AdViewer adViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //init receiver for remote messages
        InitTelvevoMessageReceiver();

        //INTERSTITIAL
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Starts loading a replacement as soon as a shown ad is closed, so later
        // displayInterstitial calls can find a loaded ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first load starts at creation, so an ad may be ready by the time the first game
        // ends.
        requestNewInterstitial();
        //END INTERSTITIAL

        switchToScreen(R.id.screen_wait);

        try {
            // getLanguage gives only the language part of the default locale, such as "de" for
            // German in Germany; any code outside supportedLangs falls back to English.
            langCode = java.util.Locale.getDefault().getLanguage();

            if (!isSupportedLanguage(langCode)) {
                langCode = "en";
            }

            // Dictionary.Initialize can throw IOException; the exception is only printed and
            // startup continues.
            Dictionary.Initialize(this, langCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the remote message receiver once, and only while a network connection exists. It
     * picks a language-specific message file when the device language is supported and the generic
     * file otherwise, and runs Init on each call made with a network. Any exception is caught and
     * ignored.
     */
    private void InitTelvevoMessageReceiver() {
        try {
            if (Utils.haveNetworkConnection(this)) {
                //initialize remote messages
                if (telvevoMessageReceiver == null) {
                    String language = java.util.Locale.getDefault().getLanguage();
                    if (isSupportedLanguage(language)) {
                        telvevoMessageReceiver = new TelvevoMessageReceiver(this, "http://www.puzzlemaker.example/animads/" + getPackageName() + "/message_" + language + ".txt", getPackageName());
                    } else {
                        telvevoMessageReceiver = new TelvevoMessageReceiver(this, "http://www.puzzlemaker.example/animads/" + getPackageName() + "/message.txt", getPackageName());
                    }
                }
                telvevoMessageReceiver.Init();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Linear, exact and case-sensitive match against supportedLangs; "en" is not in the list, so
     * English returns false and callers keep the English default.
     */
    boolean isSupportedLanguage(String lang) {
        boolean isSupportedLang = false;
        for (String supportedLang : supportedLangs) {
            if (lang.equals(supportedLang)) {
                isSupportedLang = true;
                break;
            }
        }

        return isSupportedLang;
    }

    /**
     * Maps langCode to a locale with a country for GameView: "pt" gives pt_BR and "in" gives
     * in_ID; any code not listed gives en_US.
     */
    private Locale getLocale() {
        return langCode.equals("ru") ? new Locale("ru", "RU") :
                langCode.equals("pt") ? new Locale("pt", "BR") :
                        langCode.equals("tr") ? new Locale("tr", "TR") :
                                langCode.equals("de") ? new Locale("de", "DE") :
                                        langCode.equals("fr") ? new Locale("fr", "FR") :
                                                langCode.equals("en") ? new Locale("en", "US") :
                                                        langCode.equals("in") ? new Locale("in", "ID") :
                                                                langCode.equals("pl") ? new Locale("pl", "PL") :
                                                                        langCode.equals("it") ? new Locale("it", "IT") :
                                                                                langCode.equals("es") ? new Locale("es", "ES") :
                                                                                        langCode.equals("nl") ? new Locale("nl", "NL") :
                                                                                                new Locale("en", "US");
    }

    /**
     * Rebuilds the main menu from scratch: it sets activity_main, wires buttons and fonts, marks
     * the main state and restarts the ad viewer for the new views. It runs on every onStart and
     * from the result and back-press paths. If a result is still pending, it draws that result
     * last, replacing the menu it just set.
     */
    private void InitMainView() {
        setContentView(R.layout.activity_main);

        GameColors.Initialize();

        for (int id : CLICKABLES) {
            View view = findViewById(id);
            view.setOnClickListener(this);
        }

        for (int id : TEXTVIEWS) {
            TextView view = (TextView) findViewById(id);
            view.setTypeface(GameColors.GetFont(this));
        }

        switchToMainScreen();
        //end all Views init

        InitAdViewer();

        if (gameResultDisplayAfterAdRequired) {
            SwitchToResultScreenAfterAdDisplay(latest_point, latest_time);
        }
    }

    /**
     * Stops any previous viewer before creating one bound to the views of the layout now in place.
     */
    private void InitAdViewer() {
        if (adViewer != null) {
            adViewer.Stop();
        }
        adViewer = new AdViewer(this, findViewById(R.id.button_more_games), (FlipImageView) findViewById(R.id.adImageView), "http://www.puzzlemaker.example/animads/" + getPackageName() + "/ads.txt");
        adViewer.Start();
    }

    /**
     * Shows a loaded interstitial with probability prob. nextDouble lies in [0, 1), so the ad
     * shows when the draw exceeds 1 - prob: with 0.5, a draw of 0.7 shows it and 0.3 does not, and
     * with 1.0 any draw above 0 shows it. Nothing shows while the activity is stopped or no ad is
     * loaded. The return value tells callers whether to defer their own screen change.
     */
    public boolean displayInterstitial(double prob) {
        boolean isShown = false;
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded() && (mCurScreen != gameFinishedNoScreen)) {
            Random rand = new Random();
            if (rand.nextDouble() > 1 - prob) {
                interstitial.show();
                isShown = true;
            }
        }

        return isShown;
    }

    private void requestNewInterstitial() {
        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInter);
    }

    /**
     * Puts up the wait screen and generates the puzzle off the main thread; StartGameTask swaps in
     * the game view when it finishes.
     */
    private void SwitchToGameScreen() {
        switchToScreen(R.id.screen_wait);
        // From Honeycomb on, executeOnExecutor uses the thread pool, so generation does not queue
        // behind other AsyncTasks on the default serial executor; older versions only offer
        // execute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // only prepare the board here, do it
            // in background
            new StartGameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new StartGameTask().execute();
        }
    }

    @Override
    public void onStop() {
        // Clears the keep-screen-on flag and marks the activity as stopped so displayInterstitial
        // does nothing. It also halts the game view's handler and the ad viewer. onStart then
        // rebuilds the menu, so a stopped game is not shown again.
        stopKeepingScreenOn();

        mCurScreen = gameFinishedNoScreen;

        if (gView != null) {
            gView.RemoveHandler();
        }
        if (adViewer != null) {
            adViewer.Stop();
        }

        super.onStop();
    }

    /**
     * Shows the wait screen before super.onStart. When no layout holds the SCREENS ids yet, the
     * lookups in switchToScreen return null and only mCurScreen changes; InitMainView then
     * replaces the content with the menu.
     */
    @Override
    public void onStart() {
        // show the wait screen until the main view is ready
        switchToScreen(R.id.screen_wait);

        super.onStart();
        InitMainView();
    }

    public void onConnected(Bundle connectionHint) {
    }

    //when pressed back to button;
    @Override
    public void onBackPressed() {
        //if you are in Game, give feedback immediately
        if (mCurScreen == gameScreenId) {
            // Inside a game, Back asks for confirmation. Yes halts and drops the game view,
            // returns to the menu and rolls an interstitial with probability 1.0.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.exit))
                    .setMessage(getString(R.string.exit_game_message))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (gView != null) {
                                gView.RemoveHandler();
                            }
                            gView = null;

                            // go to main menu view
                            InitMainView();

                            //display a random interstitial
                            displayInterstitial(1.0);
                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
        } else if (mCurScreen == resultScreenId) {
            //if you are in result screen
            InitMainView();
        } else {
            // With a network and a built promo dialog, the stored turn cycles 0, 1, 2, 3: turn 0
            // shows the promo dialog, turn 2 the rating dialog, and turns 1 and 3 exit at once.
            // Four presses therefore give promo, exit, rating, exit.
            if (Utils.haveNetworkConnection(this) && telveVoMessageDialog != null) {
                int turn = getAndUpdateMessageTurn();
                if (turn == 0) {
                    ShowTelvevoMessageDialog();
                } else if (turn == 2) {
                    ShowRatingDialog();
                } else {
                    finish();
                }
            } else {
                // Without a network or a promo dialog, leaving always needs confirmation.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.exit))
                        .setMessage(getString(R.string.exit_game_message))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        }
    }

    @Override
    public void onSignInFailed() {
        if (mCurScreen == mainScreenId) {
        }
    }

    @Override
    public void onSignInSucceeded() {
    }

    /**
     * Shows one entry of SCREENS and hides the rest, skipping ids the current content view lacks,
     * then records screenId even when nothing was found.
     */
    void switchToScreen(int screenId) {
        // make the requested screen visible; hide all others.
        for (int id : SCREENS) {
            if (findViewById(id) != null)
                findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
        }
        mCurScreen = screenId;
    }

    /**
     * Only hides the wait panel and reveals the start and high score buttons; screen_main's own
     * visibility is left as the layout sets it.
     */
    void switchToMainScreen() {
        mCurScreen = mainScreenId;
        findViewById(R.id.screen_wait).setVisibility(View.GONE);

        findViewById(R.id.button_start).setVisibility(View.VISIBLE);
        findViewById(R.id.button_high_score).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start:
                SwitchToGameScreen();
                break;
            // Rolls an interstitial with even odds, then opens the leaderboard for a signed-in
            // player. Otherwise it starts sign-in, and an exception from that becomes a login
            // error toast.
            case R.id.button_high_score:
                //display a random interstitial
                displayInterstitial(0.5);

                if (Utils.haveNetworkConnection(this)) {
                    if (isSignedIn()) {
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getResources().getString(R.string.leaderboard_id)), REQUEST_LEADERBOARD);
                    } else {
                        try {
                            beginUserInitiatedSignIn();
                        } catch (Exception ex) {
                            Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            // The menu and result rate buttons share one handler.
            case R.id.button_rate_app:
            case R.id.btn_result_rate_app:
                ShowRateApp();
                break;
            case R.id.btn_result_main_menu:
                InitMainView();
                break;
            // InitMainView restores activity_main first, because StartGameTask.onPostExecute looks
            // up the SCREENS views without null checks.
            case R.id.btn_result_new_game:
                InitMainView();
                SwitchToGameScreen();
                break;
            case R.id.btn_result_follow_us:
                OpenTwitter();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store page for this package; without a network connection only a toast is shown.
     */
    private void ShowRateApp() {
        if (Utils.haveNetworkConnection(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws when the Twitter app is not installed, so the catch falls back to the
     * profile page in a browser; only the app intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    private void OpenTwitter() {
        Intent intent = null;
        try {
            // get the Twitter app if possible
            this.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=123456789"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            // no Twitter app, revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/PROFILENAME"));
        }
        this.startActivity(intent);
    }

    /**
     * Runs when a game ends, and submits the score immediately when online and signed in. Online,
     * it raises gameResultDisplayAfterAdRequired and rolls an interstitial with probability 1.0.
     * If an ad shows, the result is left for InitMainView, which draws it while the flag is set;
     * otherwise, and always when offline, the result is drawn now.
     */
    public void SwitchToResultScreen(int point, String time) {
        if (Utils.haveNetworkConnection(this) && isSignedIn()) {
            Games.Leaderboards.submitScoreImmediate(getApiClient(), getResources().getString(R.string.leaderboard_id), point);
        }

        latest_point = point;
        latest_time = time;
        //display interstitial
        if (Utils.haveNetworkConnection(this)) {
            //An interstitial is being displayed. Game result Display process required
            gameResultDisplayAfterAdRequired = true;
            //display a random interstitial
            boolean isShown = displayInterstitial(1.0);
            if (!isShown) {
                SwitchToResultScreenAfterAdDisplay(point, time);
            }
        } else {
            SwitchToResultScreenAfterAdDisplay(point, time);
        }
    }

    /**
     * Clears the pending flag first, so a later InitMainView does not draw the result again, then
     * replaces the content with result_view and fills in the values.
     */
    public void SwitchToResultScreenAfterAdDisplay(int point, String time) {
        //ad viewed and request completed
        //return game result view
        gameResultDisplayAfterAdRequired = false;

        setContentView(R.layout.result_view);

        for (int id : RESULT_CLICKABLES) {
            View view = findViewById(id);
            view.setOnClickListener(this);
        }

        for (int id : RESULT_TEXTVIEWS) {
            TextView view = (TextView) findViewById(id);
            view.setTypeface(GameColors.GetFont(this));
        }

        TextView timeText = (TextView) findViewById(R.id.text_time);
        timeText.setText(time);

        TextView pointText = (TextView) findViewById(R.id.text_point);
        // Concatenating with "" selects setText(CharSequence); setText(int) would look the score
        // up as a string resource id.
        pointText.setText("" + point);

        mCurScreen = resultScreenId;
    }

    /**
     * Keeps the display awake while this window is visible; stopKeepingScreenOn, which also runs
     * from onStop, clears the flag.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reports a game failure and returns to the menu state; switchToMainScreen expects the
     * activity_main views to be in the current content view.
     */
    void showGameError() {
        showAlert(getString(R.string.error), getString(R.string.game_problem));
        switchToMainScreen();
    }

    /**
     * Builds, but does not show, the promo dialog from the receiver's config text. An empty
     * config, or one with fewer than three parts, leaves telveVoMessageDialog unchanged. The
     * dialog cannot be cancelled by Back or by outside touches, so only its buttons close it. No
     * closes it and finishes the activity; Yes closes it and, when online, opens the message link
     * while the activity keeps running.
     */
    public void createTelvevoMessageDialog() {
        if (Utils.haveNetworkConnection(this) && telvevoMessageReceiver != null) {
            final String config = telvevoMessageReceiver.getConfig();
            if (!config.equals("")) {
                // config format: message,imageUrl,link; the message may hold commas
                String[] splits = config.split(",(?=[^,]*(,[^,]*)?$)");
                if (splits.length < 3) {
                    return;
                }
                final String message = splits[0];
                final String imageUrl = splits[1];
                final String playStoreLink = splits[2];

                View dialoglayout = getLayoutInflater().inflate(R.layout.md_dialog, null);
                telveVoMessageDialog = new AlertDialog.Builder(this).setView(dialoglayout).setCancelable(false).create();

                WebCachedImageView webCachedImageView = (WebCachedImageView) dialoglayout.findViewById(R.id.imgPromo);
                webCachedImageView.setImageUrl(imageUrl);

                TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                title.setText(message);

                Button btnYes = (Button) dialoglayout.findViewById(R.id.btnyes);
                // toUpperCase uses the default locale, so the casing follows the device language.
                String yesString = getString(R.string.yes).toUpperCase();
                btnYes.setText(yesString);

                Button btnNo = (Button) dialoglayout.findViewById(R.id.btnno);
                String noString = getString(R.string.no).toUpperCase();
                btnNo.setText(noString);

                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        telveVoMessageDialog.cancel();
                        finish();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        telveVoMessageDialog.cancel();
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
                            //go to the page linked in the message
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(playStoreLink));
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the promo dialog only once createTelvevoMessageDialog has built it.
     */
    public void ShowTelvevoMessageDialog() {
        if (telveVoMessageDialog != null) {
            telveVoMessageDialog.show();
        }
    }

    /**
     * Picks one of four exit titles at random; nextInt(4) yields 0 to 3, matching the array
     * indexes. Yes opens the store page when online without leaving; No closes the dialog and
     * finishes the activity.
     */
    public void ShowRatingDialog() {
        String[] exit_Titles = {getString(R.string.exit_rate_title1), getString(R.string.exit_rate_title2), getString(R.string.exit_rate_title3), getString(R.string.exit_rate_title4)};
        Random rand = new Random();
        int index = rand.nextInt(exit_Titles.length);  //0, 1, 2, 3
        String exitTitle = exit_Titles[index];

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.star_on)
                .setTitle(exitTitle)
                .setMessage(getString(R.string.exit_rate_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
                            //go to play store page of this app
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Returns the stored turn and saves the next one modulo 4 in the package-named preferences, so
     * successive calls give 0, 1, 2, 3, 0, and a fresh install starts at 0. commit writes
     * synchronously, so the new value is stored before a finish that follows.
     */
    public int getAndUpdateMessageTurn() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        int turn = prefs.getInt("message_turn", 0); //0 is the default value
        prefs.edit().putInt("message_turn", (turn + 1) % 4).commit();

        return turn;
    }

    /**
     * Generates a puzzle on a background thread, then on the main thread swaps in a GameView built
     * from the puzzle's grid and word list.
     */
    private class StartGameTask extends AsyncTask<Void, Integer, WordSearchPuzzle> {

        @Override
        protected WordSearchPuzzle doInBackground(Void... params) {
            // Generator arguments are passed as given; the same 10 and 10 are passed to GameView
            // below.
            WordSearchGenerator generator = new WordSearchGenerator(10, 10, 4, 9, 12, langCode);
            return generator.GeneratePuzzle();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(WordSearchPuzzle result) {
            // Only a task that finishes while the game state is not yet set builds a view; a later
            // task, for example from overlapping starts, is discarded.
            if (mCurScreen != gameScreenId) { // skip if the game screen is already shown
                // go to game screen
                for (int id : SCREENS) {
                    // These lookups are unchecked, so activity_main must still be the content view
                    // here.
                    findViewById(id).setVisibility(View.GONE);
                }

                // Marks the game state before the view swap, so onBackPressed and any later task
                // see it.
                mCurScreen = gameScreenId;

                // initialize the game controller
                gView = new GameView(MainActivity.this, result.Puzzle, 10, 10, result.Words, getLocale());
                // The game view becomes the entire content, so the SCREENS views are gone until
                // InitMainView sets activity_main again.
                setContentView(gView);
            }
        }

    }
}
