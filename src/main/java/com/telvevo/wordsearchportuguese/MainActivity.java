/*
 * Main activity of a word search game that swaps whole content views between a menu layout, a
 * generated puzzle view and a result layout, tracking which one is showing in mCurScreen. Startup
 * and every onStart rebuild the menu. Start generates a puzzle on a background task and installs a
 * GameView when it finishes. The game reports back through SwitchToResultScreen, which may first
 * show a full-screen ad and hold the result layout back until the menu is rebuilt. Back presses on
 * the menu rotate through a promo dialog, a rating prompt and plain exit, using a counter kept in
 * shared preferences.
 */
package com.telvevo.wordsearchportuguese;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.telvevo.wordsearch.AdViewer;
import com.telvevo.wordsearch.Dictionary;
import com.telvevo.wordsearch.FlipImageView;
import com.telvevo.wordsearch.GameColors;
import com.telvevo.wordsearch.Utils;
import com.telvevo.wordsearch.WebCachedImageView;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseGameActivity
        implements View.OnClickListener {
    final static int REQUEST_LEADERBOARD = 10003;

    final static int[] SCREENS = {
            R.id.screen_main, R.id.screen_wait
    };

    /**
     * Each id here gets this activity as its click listener in InitMainView, so each must exist in
     * activity_main and be handled in onClick.
     */
    final static int[] CLICKABLES = {
            R.id.button_start, R.id.button_high_score,
            R.id.button_rate_app, R.id.button_more_games
    };

    /**
     * Button ids are listed too; the cast to TextView in InitMainView works because Button extends
     * TextView.
     */
    final static int[] TEXTVIEWS = {
            R.id.app_name_text, R.id.button_start, R.id.button_high_score,
            R.id.button_rate_app, R.id.button_more_games, R.id.screen_wait_text
    };

    final static int[] RESULT_CLICKABLES = {
            R.id.btn_result_main_menu, R.id.btn_result_new_game,
            R.id.btn_result_rate_app, R.id.btn_result_follow_us
    };

    final static int[] RESULT_TEXTVIEWS = {
            R.id.btn_result_main_menu, R.id.btn_result_new_game,
            R.id.btn_result_rate_app, R.id.btn_result_follow_us,
            R.id.text_point, R.id.text_time
    };

    /**
     * "en" is not listed; it is the fallback used whenever the device language is not in this
     * list.
     */
    final static String[] supportedLangs = {"tr", "ru", "pl", "in", "pt", "de", "fr", "it", "es", "nl"};

    private AdViewer adViewer;

    /**
     * Holds either the id of a visible layout screen or one of the sentinel ints below; -1 until
     * the first switch.
     */
    private int mCurScreen = -1;

    private GameView gView;
    private InterstitialAd interstitial;

    /**
     * These four values are only compared with mCurScreen for equality; gameFinishedNoScreen is
     * set in onStop and blocks interstitials until another screen is chosen.
     */
    private int gameFinishedNoScreen = 525252;
    private int mainScreenId = 11111;
    private int gameScreenId = 12345;
    private int resultScreenId = 56789;

    protected boolean firstAdLoaded = false;
    String langCode = "en";
    AlertDialog telveVoMessageDialog;
    TelvevoMessageReceiver telvevoMessageReceiver;
    /**
     * The last result is kept here so that InitMainView can show the result screen after an ad has
     * delayed it; the flag below says such a result is still pending.
     */
    int latest_point = 0;
    String latest_time = "";
    boolean gameResultDisplayAfterAdRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        InitTelvevoMessageReceiver();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loading the next ad as soon as one closes keeps interstitial.isLoaded true for the next
        // displayInterstitial call.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        // This runs before any setContentView, so switchToScreen finds no views and only sets
        // mCurScreen; the menu layout is built later in onStart.
        switchToScreen(R.id.screen_wait);

        try {
            // A device language outside supportedLangs falls back to "en", so Dictionary and
            // getLocale always get a code they handle; a failed dictionary load is only printed
            // and startup continues.
            langCode = Locale.getDefault().getLanguage();
            if (!isSupportedLanguage(langCode)) {
                langCode = "en";
            }

            Dictionary.Initialize(this, langCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void InitTelvevoMessageReceiver() {
        try {
            // This works only with a network connection. The receiver is created once and reused,
            // loading a language-specific message file when the language is supported and a
            // default file otherwise. Any exception is swallowed, which can leave
            // telvevoMessageReceiver null and no promo dialog.
            if (Utils.haveNetworkConnection(this)) {

                if (telvevoMessageReceiver == null) {
                    String language = Locale.getDefault().getLanguage();
                    if (isSupportedLanguage(language)) {
                        telvevoMessageReceiver = new TelvevoMessageReceiver(this, "http://www.promo-host.example/animads/" + getPackageName() + "/message_" + language + ".txt", getPackageName());
                    } else {
                        telvevoMessageReceiver = new TelvevoMessageReceiver(this, "http://www.promo-host.example/animads/" + getPackageName() + "/message.txt", getPackageName());
                    }
                }
                telvevoMessageReceiver.Init();
            }
        } catch (Exception e) {
        }
    }

    boolean isSupportedLanguage(String language) {
        boolean result = false;
        for (String lang : supportedLangs) {
            if (language.equals(lang)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Maps langCode to a Locale with a fixed country, e.g. "pt" gives pt_BR and "in" gives in_ID;
     * any code that is not matched yields en_US. The result is passed to GameView.
     */
    private Locale getLocale() {
        return langCode.equals("ru") ? new Locale("ru", "RU") :
                langCode.equals("pt") ? new Locale("pt", "BR") :
                        langCode.equals("tr") ? new Locale("tr", "TR") :
                                langCode.equals("de") ? new Locale("de", "DE") :
                                        langCode.equals("fr") ? new Locale("fr", "FR") :
                                                langCode.equals("en") ? new Locale("en", "US") :
                                                        langCode.equals("in") ? new Locale("in", "ID") : langCode.equals("pl") ? new Locale("pl", "PL") :
                                                                langCode.equals("it") ? new Locale("it", "IT") :
                                                                        langCode.equals("es") ? new Locale("es", "ES") :
                                                                                langCode.equals("nl") ? new Locale("nl", "NL") : new Locale("en", "US");
    }

    /**
     * Rebuilds the menu from scratch on each call (from onStart, back navigation and the result
     * buttons), so listeners and fonts are applied again to the fresh views.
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
        InitAdViewer();

        // Shows a result that was held back while an interstitial was up;
        // SwitchToResultScreenAfterAdDisplay clears the flag, so this fires once.
        if (gameResultDisplayAfterAdRequired) {
            SwitchToResultScreenAfterAdDisplay(latest_point, latest_time);
        }
    }

    private void InitAdViewer() {
        // InitMainView can run many times, so the previous AdViewer is stopped before it is
        // replaced with one bound to the new layout's views.
        if (adViewer != null) adViewer.Stop();

        adViewer = new AdViewer(this, findViewById(R.id.button_more_games), (FlipImageView) findViewById(R.id.adImageView)
                , "http://www.promo-host.example/animads/" + getPackageName() + "/ads.txt");

        adViewer.Start();
    }

    /**
     * Shows the ad with probability prob: nextDouble() is in [0,1), so prob 0.5 shows it when the
     * draw exceeds 0.5, and prob 1 shows it whenever the draw is above 0. Returns false when no ad
     * is loaded or after onStop, and true only when show() was called.
     */
    public boolean displayInterstitial(double prob) {
        if (interstitial.isLoaded() && mCurScreen != gameFinishedNoScreen) {
            Random random = new Random();
            if (random.nextDouble() > (1 - prob)) {
                interstitial.show();
                return true;
            }
        }
        return false;
    }

    private void requestNewInterstitial() {

        AdRequest adRequestInter = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequestInter);
    }

    /**
     * Shows the wait screen, then generates the puzzle off the UI thread; from Honeycomb on, the
     * thread pool executor is requested explicitly, and older versions use execute().
     */
    private void SwitchToGameScreen() {
        switchToScreen(R.id.screen_wait);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new StartGameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new StartGameTask().execute();
        }
    }

    @Override
    public void onStop() {
        // Marks the activity as stopped so that displayInterstitial refuses to show ads, and
        // detaches the game view's handler and the ad rotator while the activity is not visible.
        stopKeepingScreenOn();
        mCurScreen = gameFinishedNoScreen;

        if (gView != null) gView.RemoveHandler();
        if (adViewer != null) adViewer.Stop();

        super.onStop();
    }

    @Override
    public void onStart() {
        // Whatever was on screen before, coming back to the foreground lands on the rebuilt menu,
        // or on a pending result through InitMainView.
        switchToScreen(R.id.screen_wait);
        super.onStart();
        InitMainView();
    }

    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onBackPressed() {
        // During a game, Back asks for confirmation. On yes, the game view's handler is removed
        // before the view is dropped, the menu is rebuilt and an interstitial is almost always
        // shown.
        if (mCurScreen == gameScreenId) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.exit))
                    .setMessage(getString(R.string.exit_game_message))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (gView != null) gView.RemoveHandler();

                            gView = null;
                            InitMainView();
                            displayInterstitial(1);
                        }

                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();

        } else if (mCurScreen == resultScreenId) {
            InitMainView();
        } else {
            // On the menu, with a network and a prepared promo dialog, the stored turn picks the
            // action: 0 shows the promo, 2 the rating prompt, and 1 and 3 finish. Four presses in
            // a row therefore give promo, exit, rating, exit. Without a network or a dialog, a
            // plain exit confirmation is shown.
            if (Utils.haveNetworkConnection(this) && telveVoMessageDialog != null) {
                int turn = getAndUpdateMessageTurn();

                if (turn == 0) {
                    ShowTelvevoMessageDialog();
                }
                else if(turn == 2){
                    ShowRatingDialog();
                }
                else {
                    finish();
                }

            } else {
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
     * Only the views in SCREENS are toggled; the null check covers times when the current content
     * view (the game or result layout, or none yet) lacks them.
     */
    void switchToScreen(int screenId) {
        for (int id : SCREENS) {
            if (findViewById(id) != null) {
                findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
            }
        }
        mCurScreen = screenId;
    }

    /**
     * Sets mCurScreen to the menu sentinel rather than to a view id, which is what leads
     * onBackPressed into the promo/exit branch.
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
            case R.id.button_high_score:
                // About half of the leaderboard clicks may show an interstitial first. The
                // leaderboard opens only when online and signed in; otherwise sign-in starts, and
                // a thrown exception becomes a short toast.
                displayInterstitial(0.5);
                if (Utils.haveNetworkConnection(this)) {
                    if (isSignedIn()) {
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                                getResources().getString(R.string.leaderboard_id)), REQUEST_LEADERBOARD);
                    } else {
                        try {
                            beginUserInitiatedSignIn();
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_rate_app:
            case R.id.btn_result_rate_app:
                ShowRateApp();
                break;
            case R.id.btn_result_main_menu:
                InitMainView();
                break;
            // The menu layout must be restored first so that screen_wait exists for
            // SwitchToGameScreen to show.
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

    private void ShowRateApp() {
        if (Utils.haveNetworkConnection(this)) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("market://details?id=" + getPackageName())));
        } else {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void OpenTwitter() {
        Intent intent;
        try {
            // getPackageInfo throws when the social app's package is not installed, so the catch
            // switches to the web profile link; only the in-app link gets FLAG_ACTIVITY_NEW_TASK.
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/PROFILENAME"));
        }
        startActivity(intent);

    }

    /**
     * The score is submitted only when online and signed in. When online, the flag is set before
     * an ad is tried with prob 1; if the ad shows, the result layout waits until InitMainView runs
     * again. Otherwise, or when offline, the result is shown at once.
     */
    public void SwitchToResultScreen(int point, String time) {
        if (Utils.haveNetworkConnection(this) && isSignedIn()) {
            Games.Leaderboards.submitScoreImmediate(
                    getApiClient(), getResources().getString(R.string.leaderboard_id), point);
        }

        latest_point = point;
        latest_time = time;

        if(Utils.haveNetworkConnection(this)){
            gameResultDisplayAfterAdRequired = true;
            boolean shown = displayInterstitial(1);

            if (!shown) {
                SwitchToResultScreenAfterAdDisplay(point, time);
            }
        }
        else{
            SwitchToResultScreenAfterAdDisplay(point, time);
        }
    }

    public void SwitchToResultScreenAfterAdDisplay(int point, String time){
        // Cleared first so that a later InitMainView does not show the same result again.
        gameResultDisplayAfterAdRequired = false;

        // Replaces the whole content view; the result buttons reuse this activity's onClick, and
        // Back from here rebuilds the menu.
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
        // Appending "" turns the int into its decimal text, so 37 is shown as "37" rather than
        // being taken as a resource id by setText(int).
        pointText.setText(point + "");

        mCurScreen = resultScreenId;
    }

    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * onStop calls this, so any keep-screen-on flag lasts only while the activity is visible.
     */
    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows an error alert and puts the layout back into the menu state.
     */
    void showGameError() {
        showAlert(getString(R.string.error), getString(R.string.game_problem));
        switchToMainScreen();
    }

    /**
     * Generates the puzzle on a background thread; the generator arguments are passed through as
     * they are, and the two 10s given to GameView repeat the first two.
     */
    private class StartGameTask extends AsyncTask<Void, Integer, WordSearchPuzzle> {
        @Override
        protected WordSearchPuzzle doInBackground(Void... arg0) {
            WordSearchGenerator generator = new WordSearchGenerator(10, 10, 4, 9, 12, langCode);
            return generator.GeneratePuzzle();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(WordSearchPuzzle puzzle) {
            // A game view is built only when no game is current, so a late task never replaces a
            // running game; the menu screens are hidden before the GameView becomes the content
            // view.
            if (mCurScreen != gameScreenId) {
                for (int id : SCREENS) {
                    findViewById(id).setVisibility(View.GONE);
                }

                mCurScreen = gameScreenId;
                gView = new GameView(MainActivity.this, puzzle.Puzzle, 10, 10, puzzle.Words, getLocale());
                setContentView(gView);
            }
        }
    }

    /**
     * Builds the promo dialog but does not show it, storing it in telveVoMessageDialog for
     * onBackPressed. It does nothing offline, without a receiver, or when the config is empty or
     * splits into fewer than three parts.
     */
    public void createTelvevoMessageDialog() {
        if (Utils.haveNetworkConnection(this) && telvevoMessageReceiver != null) {
            String config = telvevoMessageReceiver.getConfig();

            if (!config.equals("")) {
                // Config format: message,imageUrl,storeLink; the message may hold commas
                String[] splits = config.split(",(?=[^,]*(,[^,]*)?$)");
                // The regex matches only a comma followed by at most one more comma, which means
                // the last two commas. So "Hi, play now,pic.png,link" yields "Hi, play now",
                // "pic.png" and "link", and fewer than two commas gives under three parts and
                // returns.
                if (splits.length < 3) {
                    return;
                }
                final String message = splits[0];
                final String imageUrl = splits[1];
                final String playStoreLink = splits[2];


                View dialoglayout = getLayoutInflater().inflate(R.layout.md_dialog, null);

                // The dialog is not cancelable, so it closes only through its buttons: No exits
                // the activity, and Yes opens the store link (if still online) and leaves the app
                // running.
                telveVoMessageDialog = new AlertDialog.Builder(this).setView(dialoglayout)
                        .setCancelable(false).create();

                WebCachedImageView webCachedImageView = (WebCachedImageView) dialoglayout.findViewById(R.id.imgPromo);
                webCachedImageView.setImageUrl(imageUrl);

                TextView title = (TextView) dialoglayout.findViewById(R.id.title);
                title.setText(message);

                Button btnYes = (Button) dialoglayout.findViewById(R.id.btnyes);
                String yesString = this.getString(R.string.yes).toUpperCase();
                btnYes.setText(yesString);

                Button btnNo = (Button) dialoglayout.findViewById(R.id.btnno);
                final String noString = this.getString(R.string.no).toUpperCase();
                btnNo.setText(noString);

                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        telveVoMessageDialog.cancel();
                        MainActivity.this.finish();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        telveVoMessageDialog.cancel();
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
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

    public void ShowTelvevoMessageDialog() {
        if (telveVoMessageDialog != null) {
            telveVoMessageDialog.show();
        }
    }

    public void ShowRatingDialog(){
        // Picks one of four exit titles at random; Yes opens the store page when online without
        // finishing, and No finishes the activity.
        String[] exit_Titles = { getString(R.string.exit_rate_title1), getString(R.string.exit_rate_title2),
                getString(R.string.exit_rate_title3), getString(R.string.exit_rate_title4)};
        Random random = new Random();
        int index = random.nextInt(exit_Titles.length);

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
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                                    ("market://details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        MainActivity.this.finish();
                    }
                }).show();
    }

    // Returns the stored turn and advances it, cycling through 0..3
    public int getAndUpdateMessageTurn() {
        // commit() writes synchronously, so the next back press reads the advanced value; a
        // missing key starts at 0.
        SharedPreferences prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        int turn = prefs.getInt("message_turn", 0);
        prefs.edit().putInt("message_turn", ((turn + 1) % 4)).commit();

        return turn;
    }
}
