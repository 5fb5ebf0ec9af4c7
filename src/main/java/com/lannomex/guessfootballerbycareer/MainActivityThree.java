/*
 * Runs one level of a guess-the-footballer quiz: the player is shown a swipeable career of club
 * logos with years and types the footballer's name on a letter keyboard. onCreate reads saved
 * progress from SharedPreferences, builds the dialogs and starts ad loads, then asks Firestore for
 * the level document. The Firestore callback fills the answer letters, reveal order, clubs and
 * years, then builds the answer tiles, the keyboard and the pager, and replays earlier letter
 * reveals. Typing goes through choiceKey and the tile listeners, which share the data map and
 * letters_counter, and each change ends in checkWordAnswer, which grades the word, pays rewards
 * and shows the win screen. The hint handlers spend hints_amount and persist which hints were
 * used, so onCreate can restore them until the level is won.
 */
package com.lannomex.guessfootballerbycareer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainActivityThree extends FragmentActivity
{

    /**
     * Number of career pages. It is static and starts at 3, but the Firestore callback replaces it
     * with the clubs count before the adapter, the dots and the transformer read it.
     */
    private static int NUM_PAGES = 3;
    /**
     * Static so getViewPager can return it; assigned only inside the Firestore callback, so it
     * stays null until the level document has loaded.
     */
    private static ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Level id taken from the QUIZ_ID extra; it names the Firestore document, selects the legend
     * styling for ids 192 to 244 and builds the legend photo and name resource keys.
     */
    int current_id;

    TextView yearsText;

    String[] clubList, yearsList;

    ConstraintLayout btn_nation, btn_position, photoWrapper;
    FrameLayout nationShow, positionShow;
    /**
     * lettersWord and mainWordArr receive the same tile views in the same order, so index i in
     * either list is the i-th answer tile; keysArr holds the keyboard keys in lettersArr order.
     */
    ArrayList<LinearLayout> lettersWord, mainWordArr, keysArr;
    /**
     * letters_counter counts answer tiles that hold a letter, typed or revealed; letCodeCounter
     * counts reveals done so far and indexes letCode and letCodeSequence; space comes from the
     * level document and marks where the second word of the name starts.
     */
    int resourceId2, letters_counter, word_length, letCodeCounter = 0, space;
    /**
     * letCode[k] is the keyboard index of the k-th letter to reveal and letCodeSequence[k] is the
     * answer tile it goes into; both arrays have word_length entries.
     */
    int[] letCode, letCodeSequence;
    String country, correctAnswer;
    /**
     * Maps an answer tile index to the keyboard key whose letter was typed into it, so clearing
     * the tile or making a reveal can show that key again. Revealed letters are never put in this
     * map.
     */
    HashMap<Integer, LinearLayout> data;

    Dialog dialog, dialogPosition;
    TextView hintsRemain, wellDoneText, countryText, clubNameText;

    /**
     * Drawable for answer tiles that can still change; resourceId2 is the drawable for tiles
     * locked by a reveal or by a correct answer.
     */
    int resourceIdForMainWord;

    /**
     * Exists only between onResume and onPause; the three sound ids come from the latest load in
     * onResume.
     */
    SoundPool sp;
    int click_sound;
    int erase_sound;
    int win_sound;
    /**
     * Keyboard letters from the document, uppercased, where entry i is the letter on key i.
     */
    String[] lettersArr;
    Resources r;
    int width;
    float multiplier;

    /**
     * hint2 means the position hint is open and hint3 means the nationality hint is open. They are
     * saved under the same keys, restored in onCreate and cleared when the level is won.
     */
    boolean hint2, hint3;
    String[] player_position;
    /**
     * Tiles of the position dialog; a position number n from the document shows tile n - 1.
     */
    LinearLayout[] positionIds;

    LinearLayout btnHintsMore;
    boolean connected;

    SharedPreferences sharedPreferences;
    /**
     * Starts at 5 hints when nothing has been saved yet.
     */
    int hints_amount = 0;
    int coins_total, current_level, current_round, legends_counter,
            boot_points, reward_bp_legend, reward_bp_main;
    int coins_reward, boot_points_reward;
    boolean is_sound_on, is_rated;

    TextView popUpHints, popUpCoins;
    /**
     * Letters revealed on this level so far, saved as hint1 so the reveals survive leaving and
     * reopening the level.
     */
    int used_hints;

    LinearLayout leftArrow,rightArrow;

    /**
     * Decides whether the interstitial may show after a win; set in onCreate from the round read
     * at start.
     */
    boolean show_ad_permission = false;
    /**
     * Level variant from the document's variant field, 1 when absent; value 2 makes the last page
     * show the league logo and league name.
     */
    int quizType;

    /**
     * Fifteen page dots, of which only the first NUM_PAGES are made visible.
     */
    LinearLayout[] circleItems;
    private InterstitialAd mInterstitialAd;
    private final String TAG = "TestVideoAd";
    /**
     * One rewarded ad serves both the more-hints button and the x2 button on the win screen; once
     * it is dismissed, a new one is requested.
     */
    private RewardedAd mRewardedAd;
    Dialog dialogMoreHints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main4);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels sizes the answer tiles and the keyboard keys.
        width = displayMetrics.widthPixels;
        // Width relative to a 1080 px screen, for example 720 / 1080 = 0.667.
        multiplier = ((float)width) / 1080;

        //================ HINTS DIALOG INIT===============
        dialogMoreHints = new Dialog(MainActivityThree.this);
        // Built before the ad requests below because the rewarded ad callbacks change the
        // visibility of btnHintsMore, which lives in this dialog.
        dialogMoreHints.setContentView(R.layout.custom_pop_up_more_hints2);
        dialogMoreHints.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnHintsMore = dialogMoreHints.findViewById(R.id.linearLayout13);

        createRewardedAdRequest();
        // Only attaches the x2 click handler; the ad it plays is whatever mRewardedAd holds at tap
        // time.
        doubleRewardAdRequest();


        // All saved progress, including hints, coins, rounds, boot points and per-level hint
        // flags, lives in this one preferences file.
        sharedPreferences = getSharedPreferences("game_data_2023", MODE_PRIVATE);

        hints_amount = sharedPreferences.getInt("hints_amount", 5);

        coins_total = sharedPreferences.getInt("coins_total", 0);
        current_level = sharedPreferences.getInt("current_level", 1);
        current_round = sharedPreferences.getInt("current_round", 1);
        legends_counter = sharedPreferences.getInt("legends_counter", 0);
        is_sound_on = sharedPreferences.getBoolean("is_sound_on", true);
        is_rated = sharedPreferences.getBoolean("is_rated", false);

        boot_points = sharedPreferences.getInt("boot_points", 0);

        reward_bp_legend = sharedPreferences.getInt("reward_bp_legend", 25);
        // Boot points paid per solved level: 25 for legend levels and 15 for main levels, unless
        // other values were saved.
        reward_bp_main = sharedPreferences.getInt("reward_bp_main", 15);

        ConstraintLayout loadScreen = findViewById(R.id.loadScreen);
        // Covers the game until the Firestore callback reports success; on a failed query it stays
        // up with the connection message.
        loadScreen.setVisibility(View.VISIBLE);

        //========== CHECK CONNECTION ========
        ConnectivityManager cm = (ConnectivityManager) this
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        connected = activeNetwork != null && activeNetwork.isAvailable() &&
                activeNetwork.isConnected();

        // For example, entering at round 4 allows the ad and round 5 does not; the round used is
        // the one read at entry, not the one raised by a win.
        if (current_round % 2 == 0) {
            show_ad_permission = true;
        }

        AdRequest request = new AdRequest.Builder().build();
        // Loaded early so it may be ready by the time of a win; on failure the reference stays
        // null and checkWordAnswer skips the ad.
        InterstitialAd.load(this, getString(R.string.GPBC_MainActivityThree_INTERSTITIAL),
                request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                // Set the ad reference to null so you don't show the ad a second time.

                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        clubNameText = findViewById(R.id.clubName);
        yearsText = findViewById(R.id.yearsText);

        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);


        // The per-level hint state is saved globally rather than per id, and checkWordAnswer
        // resets it on a win.
        used_hints = sharedPreferences.getInt("hint1", 0);
        hint2 = sharedPreferences.getBoolean("hint2", false);
        hint3 = sharedPreferences.getBoolean("hint3", false);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; a missing QUIZ_ID falls back to level 1.
        current_id = bundle.getInt("QUIZ_ID", 1);


        // Collects the club-logo fragments the pager adapter creates.
        allFragments = new ArrayList<>();


        animateLoadQuizScreen();

        //==========QUERY DATA FROM FIRESTORE DTABASE==========================
        queryQuizDataFirestore(current_id, onCallbackLoadScreen -> {
            if(onCallbackLoadScreen) {
                findViewById(R.id.loadScreen).setVisibility(View.GONE);
            }
        });

        // These are created after the query is issued but before its callback can run, so the
        // callback sees empty, ready lists.
        data = new HashMap<>();
        lettersWord = new ArrayList<>();
        mainWordArr = new ArrayList<>();
        keysArr = new ArrayList<>();

        for (LinearLayout item : lettersWord) {
            ((TextView) item.getChildAt(0)).setText(null);
        }

        r = getResources();
        //==BACKGROUND LVL=========================
        if(current_id >= 192 && current_id <= 244) {
            resourceIdForMainWord = r.getIdentifier("rect_word_legend", "drawable", getPackageName());
            resourceId2 = r.getIdentifier("rect_word2_legend", "drawable", getPackageName());
        }
        else {
            resourceIdForMainWord = r.getIdentifier("rect_word", "drawable", getPackageName());
            resourceId2 = r.getIdentifier("rect_word2", "drawable", getPackageName());
        }

        for(int i = 0; i < mainWordArr.size(); i++) {
            mainWordArr.get(i).setClickable(false);
        }


        hintsRemain = findViewById(R.id.remainHintsText_four_one);
        // Shows the saved hint count before the level loads.
        hintsRemain.setText(String.valueOf(hints_amount));

        //======FOR IS OUT OF HINTS POPUP =====
        dialog = new Dialog(MainActivityThree.this);
        // Shared dialog shown when a hint costs more than the player has.
        dialog.setContentView(R.layout.custom_pop_up_window);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogPosition = new Dialog(MainActivityThree.this);
        dialogPosition.setContentView(R.layout.custom_pop_up_position);
        dialogPosition.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //==POSITION HINTS======
        positionIds = new LinearLayout[14];
        positionIds[0] = dialogPosition.findViewById(R.id.pos1);
        positionIds[1] = dialogPosition.findViewById(R.id.pos2);
        positionIds[2] = dialogPosition.findViewById(R.id.pos3);
        positionIds[3] = dialogPosition.findViewById(R.id.pos4);
        positionIds[4] = dialogPosition.findViewById(R.id.pos5);
        positionIds[5] = dialogPosition.findViewById(R.id.pos6);
        positionIds[6] = dialogPosition.findViewById(R.id.pos7);
        positionIds[7] = dialogPosition.findViewById(R.id.pos8);
        positionIds[8] = dialogPosition.findViewById(R.id.pos9);
        positionIds[9] = dialogPosition.findViewById(R.id.pos10);
        positionIds[10] = dialogPosition.findViewById(R.id.pos11);
        positionIds[11] = dialogPosition.findViewById(R.id.pos12);
        positionIds[12] = dialogPosition.findViewById(R.id.pos13);
        positionIds[13] = dialogPosition.findViewById(R.id.pos14);

        nationShow = findViewById(R.id.natonShow);
        countryText = findViewById(R.id.countryText);
        positionShow = findViewById(R.id.positionShow);
        btn_nation = findViewById(R.id.hint_nation);
        btn_position = findViewById(R.id.hint_position);

        // Hints paid for earlier on this level stay open and their buttons stay disabled.
        if(hint3) {
            nationShow.setVisibility(View.VISIBLE);
            countryText.setVisibility(View.VISIBLE);
            btn_nation.setEnabled(false);
            btn_nation.setClickable(false);
            btn_nation.setAlpha(0.5f);
        }

        if(hint2) {
            positionShow.setVisibility(View.VISIBLE);
            btn_position.setEnabled(false);
            btn_position.setClickable(false);
            btn_position.setAlpha(0.5f);
        }

        //== СИНИЕ ЛЕГЕНДЫ =====
        if(current_id > 191 && current_id < 245) {
            findViewById(R.id.mainActivityContainer).setBackgroundResource(R.drawable.background_legend);
            clubNameText.setBackgroundResource(R.drawable.rounded_club_name_legend);
            findViewById(R.id.back_container).setBackgroundResource(R.drawable.rounded_50dp_legend);
            findViewById(R.id.back_).setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.legendIcoColor));
            ((TextView)findViewById(R.id.backText)).setTextColor(getResources().getColor(R.color.legendIcoColor));
        }

        wellDoneText = findViewById(R.id.wellDoneText);
        photoWrapper = findViewById(R.id.photoWrapper);

        //=== REWARD => HINTS ==========================================
        popUpHints = dialogMoreHints.findViewById(R.id.popupHints);

        // Does nothing when no rewarded ad is loaded; when one is, the reward amount is added to
        // the hints only after the ad reports it was earned.
        btnHintsMore.setOnClickListener(v -> {
            if (mRewardedAd != null) {
                mRewardedAd.show(MainActivityThree.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        int rewardAmount = rewardItem.getAmount();

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        hints_amount = hints_amount + rewardAmount;
                        editor.putInt("hints_amount", hints_amount);
                        editor.apply();

                        popUpHints.setText("" + hints_amount);
                        hintsRemain.setText("" + hints_amount);
                        dialogMoreHints.dismiss();

                    }
                });
            }
        });

        //===== RATE APP =======================================================
        ConstraintLayout rateAppWrapper = dialogMoreHints.findViewById(R.id.rateAppWrapper);
        // The rate offer appears only when the app is not marked rated and the player is past
        // round 2 or level 1, for example round 3 of level 1; otherwise its section is hidden.
        if(!is_rated && (current_round > 2 || current_level > 1)) {
            dialogMoreHints.findViewById(R.id.linearLayout14).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

                    rateAppWrapper.setVisibility(View.GONE);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Gives 5 hints and saves is_rated, so the offer is hidden on later visits.
                    hints_amount = hints_amount + 5;
                    editor.putInt("hints_amount",hints_amount);
                    editor.putBoolean("is_rated", true);
                    editor.apply();

                    popUpHints.setText("" + hints_amount);
                    hintsRemain.setText("" + hints_amount);

                    dialogMoreHints.dismiss();

                    // Opens this app's page in the store app.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lannomex.guessfootballerbycareer"));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }
            });
        }
        else rateAppWrapper.setVisibility(View.GONE);

        // Shows the boot point balance in the hints dialog and attaches the exchange button.
        spendBootPoints();
    }

    //====== REWARDED AD DIALOG ====================================================================
    private void doubleRewardAdRequest() {
        findViewById(R.id.btnX2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mRewardedAd != null) {
                    mRewardedAd.show(MainActivityThree.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {

                            // Hides the button once the reward is earned, so the bonus is paid
                            // once per win.
                            findViewById(R.id.btnX2).setClickable(false);
                            findViewById(R.id.btnX2).setVisibility(View.GONE);

                            // boot_points_reward was set by checkWordAnswer for this win, for
                            // example 15 on a main level.
                            int rewardPointsX2 = boot_points_reward;
                            boot_points = boot_points + rewardPointsX2;
                            sharedPreferences.edit().putInt("boot_points", boot_points).apply();
                            Log.d("TEST_RW", "BP: " + boot_points + " || " + rewardPointsX2);
                            ((TextView) findViewById(R.id.bootPointsReward)).setText("+" + rewardPointsX2 * 2);


                        }
                    });

                }
            }
        });
    }

    /**
     * Replays the reveals already bought on this level, using the same steps as
     * onClickRevealOneLetter but without charging hints. It needs the tiles, keys and letCode
     * arrays, so it runs at the end of the Firestore callback. For example, used_hints 2 fills
     * tiles letCodeSequence[0] and [1] and leaves letCodeCounter and letters_counter at 2; when
     * used_hints equals word_length nothing is replayed.
     */
    private void checkUsedHints() {
        if (used_hints > 0 && used_hints < word_length) {
            for (int i = 0; i < used_hints; i++) {
                ((TextView)(lettersWord.get(letCodeSequence[letCodeCounter])
                        .getChildAt(0))).setText(lettersArr[letCode[letCodeCounter]]);

                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);

                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceId2);
                letCodeCounter++;
                letters_counter++;
            }
        }
    }

    //====== VIEWPAGER СИМВОЛЫ В НИЖНЕЙ ЧАСТИ ====================================================
    public void circleItemsInit() {
        circleItems = new LinearLayout[15];
        circleItems[0] = findViewById(R.id.circleItem1);
        circleItems[1] = findViewById(R.id.circleItem2);
        circleItems[2] = findViewById(R.id.circleItem3);
        circleItems[3] = findViewById(R.id.circleItem4);
        circleItems[4] = findViewById(R.id.circleItem5);
        circleItems[5] = findViewById(R.id.circleItem6);
        circleItems[6] = findViewById(R.id.circleItem7);
        circleItems[7] = findViewById(R.id.circleItem8);
        circleItems[8] = findViewById(R.id.circleItem9);
        circleItems[9] = findViewById(R.id.circleItem10);
        circleItems[10] = findViewById(R.id.circleItem11);
        circleItems[11] = findViewById(R.id.circleItem12);
        circleItems[12] = findViewById(R.id.circleItem13);
        circleItems[13] = findViewById(R.id.circleItem14);
        circleItems[14] = findViewById(R.id.circleItem15);

        for(int i = 0; i < NUM_PAGES; i++) circleItems[i].setVisibility(View.VISIBLE);



    }
    /**
     * Dims the first num_pages dots; the transformer then brings the current page's dot back to
     * full opacity.
     */
    public void circleItemsClear(int num_pages) {
        for(int i = 0; i < num_pages; i++) circleItems[i].setAlpha(0.3f);
    }

    public static ViewPager2 getViewPager() {
        return viewPager;
    }

    List<Fragment> allFragments;



    /**
     * Turns a club id string into a league code: 1 to 5 for the first list that contains the id,
     * checked in the order below, and 0 for none. The code selects the league_logo_N drawable and
     * the league name shown on the last page.
     */
    private int recognizeDivision(String team_name) {

        String[] premier_divis_id = { "3",
                "10",
                "19","20","23",
                "26","49","83","97","122",
                "146","147","149",
                "169",
                "189","240","529","530","596",
                "602"};
        String[] bundesliga_divis_id = { "34",
                "503","522","546","606",
                "33","38","35","41","224",
                "37","36","245","607","42",
                "39","118","2"
        };
        String[] seriea_divis_id = { "7",
                "14",
                "15","17",
                "27","28","64","84","89",
                "134","186","192","213",
                "249","500","513","563",
                "576","604"
        };
        String[] ligue1_divis_id = { "4",
                "18","32",
                "47","48",
                "70","72",
                "93","105","145",
                "155","191",
                "198","222","223","225",
                "231","540","605"
        };
        String[] laliga_divis_id = { "16","11","85","114","25",
                "537","53","112",
                "152","59","502",
                "111","116",
                "181","52",
                "109","71","588",
                "600"
        };

        if(Arrays.asList(premier_divis_id).contains(team_name)) {
            Log.d("TEST_LEAGUE", "EPL");
            return 1;
        }
        else if(Arrays.asList(bundesliga_divis_id).contains(team_name)) {
            Log.d("TEST_LEAGUE", "BUNDESLIGA");
            return 2;
        }
        else if(Arrays.asList(seriea_divis_id).contains(team_name)) {
            Log.d("TEST_LEAGUE", "SERIE A");
            return 3;
        }
        else if(Arrays.asList(ligue1_divis_id).contains(team_name)) {
            Log.d("TEST_LEAGUE", "LIGUE 1");
            return 4;
        }
        else if(Arrays.asList(laliga_divis_id).contains(team_name)) {
            Log.d("TEST_LEAGUE", "LA LIGA");
            return 5;
        }
        else {
            Log.d("TEST_LEAGUE", team_name + " NOTHING !!!!");
            return 0;
        }
    }

    /**
     * Builds one fragment per career page, with a club logo where a drawable exists and a league
     * logo otherwise.
     */
    private class ScreenSlidePagerAdapterDetective extends FragmentStateAdapter {

        public ScreenSlidePagerAdapterDetective(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            int imageId;

            // Club logos are drawables named "c" plus the club id; getIdentifier returns 0 when no
            // such drawable exists.
            imageId = getResources().getIdentifier("c" + clubList[position] ,
                    "drawable", getPackageName());

            // Missing club logo, or the last page of a league quiz: show the league logo
            if(imageId == 0 || (getItemCount() == position + 1 && quizType == 2)) {
                Log.d("TEST_", "LOLOLO!!!!!");

                // For example, club id "34" gives code 2 and drawable league_logo_2; an unknown id
                // gives league_logo_0.
                int recogn_league = recognizeDivision(clubList[position]);
                int league_logo_id = getResources().getIdentifier("league_logo_" + recogn_league,
                        "drawable", getPackageName());

                // League-logo fragments are not added to allFragments, only club-logo fragments
                // are.
                return new ScreenSlidePageFragmentDetective(position, league_logo_id,true, 0);
            }
            else {
                ScreenSlidePageFragmentDetective fragmentObj = new ScreenSlidePageFragmentDetective(position, imageId, false,0);
                allFragments.add(fragmentObj);

                 return fragmentObj;
            }
        }

        @Override
        public int getItemCount() {
            // Read when the adapter is attached, which happens after NUM_PAGES has been set from
            // the clubs list.
            return NUM_PAGES;
        }
    }

    //==============Firestore=====================================

    public void queryQuizDataFirestore(int level_id, LoadDataScreen loadDataScreen) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Document path is levels/quiz_table/player_data/<level id>.
        db.collection("levels").document("quiz_table").collection("player_data")
                .document(String.valueOf(level_id)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Map<String, Object> docData = document.getData();

                                // Comma-separated letters, uppercased so they match the uppercased
                                // answer.
                                lettersArr = String.valueOf(docData.get("letters")).
                                        toUpperCase().split(",");

                                // The answer is compared to the tile letters joined with no
                                // separator, so this field must match them exactly after
                                // uppercasing.
                                correctAnswer = String.valueOf(docData.get("player")).toUpperCase();

                                String[] letterCode = String.valueOf(docData.get("code_letters")).split(",");
                                String[] letter_sequence = String.valueOf(docData.get("letter_sequence")).split(",");

                                // The answer length is the number of code_letters entries, and
                                // letter_sequence must have at least that many entries.
                                word_length = letterCode.length;
                                // Firestore returns whole numbers as Long, so the value is unboxed
                                // to long and then narrowed to int.
                                space = (int) (long) docData.get("space");
                                player_position = String.valueOf(docData.get("position")).split(",");

                                if(docData.get("variant") != null) {
                                    String type = String.valueOf(docData.get("variant"));
                                    quizType = Integer.parseInt(type);
                                    Log.d("TEST_TYPE", "A: " + Integer.parseInt(type));
                                }
                                else {
                                    quizType = 1;
                                    Log.d("TEST_TYPE", "B: " + quizType);
                                }

                                // clubs and years are parallel lists: page i shows club i and
                                // years entry i.
                                clubList = String.valueOf(docData.get("clubs")).split(",");
                                yearsList = String.valueOf(docData.get("years")).split(",");


                                // Must be set before the adapter and the dots are created, since
                                // both read it.
                                NUM_PAGES = clubList.length;
                                country = String.valueOf(docData.get("country"));

                                //======= COUNTRY LOAD =======
                                int resTextId = getResources().getIdentifier("ctr_" +  country,
                                        "string", getPackageName());

                                int resId = getResources().getIdentifier("ctr_" + country + "_b",
                                        "drawable", getPackageName());
                                findViewById(R.id.ctrImg).setBackgroundResource(resId);
                                TextView ctrText = findViewById(R.id.countryText);
                                ctrText.setText(resTextId);

                                letCode = new int[word_length];
                                letCodeSequence = new int[word_length];

                                for (int i = 0; i < word_length; i++) {
                                    letCode[i] = Integer.parseInt(letterCode[i]);
                                    letCodeSequence[i] = Integer.parseInt(letter_sequence[i]);
                                }

                                    // The tiles need word_length, space and the tile drawable; the
                                    // keyboard needs lettersArr. The reveal replay below then
                                    // needs both.
                                    createMainWord(resourceIdForMainWord, space);
                                    createKeyboard(findViewById(R.id.wrap_keyboard_rows), width);

                                viewPager = findViewById(R.id.pager);
                                pagerAdapter = new ScreenSlidePagerAdapterDetective(MainActivityThree.this);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setPageTransformer(new ZoomOutPageTransformer());


                                //================== НАКРУТКА =============================
                                @SuppressLint("RestrictedApi") final View child = viewPager.getChildAt(0);
                                if (child instanceof RecyclerView) {
                                    child.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                                }
                                circleItemsInit();
                                circleItemsClear(NUM_PAGES);
                                final int endItem = NUM_PAGES - 1;

                                // Opens on the last page, for example page 4 of 5 clubs.
                                getViewPager().setCurrentItem(endItem);


                                // Runs after the tiles and keys exist, because it writes into
                                // them.
                                checkUsedHints();
                            } else {
                                Log.d(TAG, "No such document");
                            }
                            // Also sent when the document does not exist, so the load screen hides
                            // even though no word was built.
                            loadDataScreen.onCallbackLoadScreen(true);

                        } else {
                            TextView check_text = findViewById(R.id.checkInternetText);
                            check_text.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Width factor per letter count, so longer names get narrower tiles: 14 letters give 0.5, 10
     * give 0.7 and 3 to 9 give 0.8. Counts outside 3 to 14 fall through and give 0.
     */
    private float coefWidth(int word_length) {
        float coef = 0;

        switch (word_length) {
            case 14: coef = 0.5f; break;
            case 13: coef = 0.55f; break;
            case 12: coef = 0.6f; break;
            case 11: coef = 0.65f; break;

            case 10: coef = 0.7f; break;
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3: coef = 0.8f; break;
        }

        return coef;
    }

    /**
     * Builds one tile per answer letter in one or two rows and attaches the tap-to-clear listener.
     * The tiles are added to both lettersWord and mainWordArr in the same order.
     */
    public void createMainWord(int resId, int space) {
        // Base tile size: on a 1080 px screen, 1080 / 9.5 * 0.85 is about 96.6 px, which is also
        // the tile height.
        float multiplyWidScr = width / 9.5f * 0.85f;
        int mainWordLinesRows;



        float coef = 0.028f;
        // 96.6 * 0.028 is about 2.7, truncated to 2, then read as 2 dp; at density 3 that is a 6
        // px margin.
        int px = (int)(multiplyWidScr * coef);
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());

        // Two rows are used only for names longer than 10 letters that have a word break.
        if(word_length > 10 && space != 0) mainWordLinesRows = 2;
        else mainWordLinesRows = 1;

        for (int i = 0; i < word_length; i++) {
            LinearLayout linearButton = new LinearLayout(this);
            LinearLayout.LayoutParams params1;

            if(mainWordLinesRows == 2) {
                findViewById(R.id.mainWordR2).setVisibility(View.VISIBLE);
                // The width factor follows the row picked here; for example, with 12 letters and
                // space 6, 6 > 6 is false, so coefWidth(5) = 0.8 and tiles are about 77 px wide.
                if(word_length - space > space) params1 = new LinearLayout.LayoutParams(
                        (int)(multiplyWidScr * coefWidth(word_length - space)), (int)multiplyWidScr);
                else params1 = new LinearLayout.LayoutParams(
                        (int)(multiplyWidScr * coefWidth(space - 1)), (int)multiplyWidScr);

            }
            else {
                params1 = new LinearLayout.LayoutParams((int)(multiplyWidScr * coefWidth(word_length)), (int)multiplyWidScr);
            }

            // In one row, the first tile of the second word gets a wider left gap of 0.45 tile
            // widths; for example, with 8 letters and space 4, tile 3 gets (int)(77.3 * 0.45) = 34
            // px.
            if(space != 0 && space - 1 == i && mainWordLinesRows == 1)    params1.setMargins(
                    (int)(((multiplyWidScr * coefWidth(word_length)) * 0.45f)), (int)pixels, (int)pixels, (int)pixels);
            else params1.setMargins((int)pixels, (int)pixels, (int)pixels, (int)pixels);

            linearButton.setOrientation(LinearLayout.HORIZONTAL);

            linearButton.setLayoutParams(params1);
            linearButton.setBackgroundResource(resId);
            linearButton.setGravity(Gravity.CENTER);

            // In two rows, tiles before index space - 1 go to the first row; with 12 letters and
            // space 6, tiles 0 to 4 go to row one and tiles 5 to 11 to row two.
            if(mainWordLinesRows == 1) ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linearButton);
            else if(i < space - 1) ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linearButton);
            else ((LinearLayout) findViewById(R.id.mainWordR2)).addView(linearButton);


            // The click listener set below makes the tile clickable again; only revealed tiles are
            // later set unclickable.
            linearButton.setClickable(false);
            lettersWord.add(linearButton);

            TextView textInWord = new TextView(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            textInWord.setLayoutParams(params2);
            textInWord.setGravity(Gravity.CENTER);
            textInWord.setTextColor(Color.parseColor("#FFFFFF"));
            textInWord.setTypeface(ResourcesCompat.getFont(MainActivityThree.this, R.font.panton_bold));
            textInWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textInWord.setText(null);

            linearButton.addView(textInWord);
            linearButton.setId(View.generateViewId());
            mainWordArr.add(linearButton);

            final int index = i;
            // An empty tile still takes taps, so the count drops only when the tapped tile held a
            // letter.
            linearButton.setOnClickListener(view1 -> {
                if(is_sound_on) sp.play(erase_sound, 0.3f, 0.3f, 1, 0, 1f);

                String letterInTile = textInWord.getText().toString();

                if (letterInTile != null && !letterInTile.isEmpty()) {
                    letters_counter--;

                    mainWordArr.get(index).setClickable(false);
                    textInWord.setText(null);
                    data.get(index).setVisibility(View.VISIBLE);
                    data.remove(index);
                }
                // Called after each tap, so a cleared tile drops the count below word_length and
                // the keyboard becomes clickable again.
                checkWordAnswer();
            });
        }
    }

    /**
     * Callback through which queryQuizDataFirestore tells onCreate whether the load screen can be
     * hidden.
     */
    public interface LoadDataScreen {
        void onCallbackLoadScreen(boolean value);
    }

    /**
     * Builds two rows of seven keys, and key i*7+j shows lettersArr[i*7+j], so the letters list
     * needs at least 14 entries. A key's index in keysArr is the same index that letCode uses.
     */
    public void createKeyboard(LinearLayout linearWrapper, int widthScreen) {
        int j = 0,
                tiles_width_height = widthScreen / 9;

        for (int i = 0; i < 2; i++) {
            LinearLayout l = new LinearLayout(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER);
            l.setLayoutParams(param);
            linearWrapper.addView(l);


            for (j = 0; j < 7; j++) {

                LinearLayout linearKey = new LinearLayout(this);



                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        tiles_width_height, tiles_width_height);
                linearKey.setGravity(Gravity.CENTER);

                linearKey.setBackgroundResource(getResources().getIdentifier("button_custom", "drawable",
                        getPackageName()));
                // The margin is about 4% of a key, for example (int)(120 * 0.0416) = 4 px.
                int px = (int) (tiles_width_height * 0.0416);
                params1.setMargins(px, px, px, px);

                linearKey.setClickable(true);
                linearKey.setLayoutParams(params1);
                l.addView(linearKey);


                TextView key_letter = new TextView(this);
                key_letter.setTypeface(ResourcesCompat.getFont(this, R.font.panton_extra_bold));

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );

                key_letter.setLayoutParams(params2);
                key_letter.setGravity(Gravity.CENTER);
                key_letter.setText((String.valueOf(lettersArr[(i * 7) + j])).toUpperCase());


                // Level ids from 192 use the darker legend key text colour.
                if(current_id >= 192) {
                    key_letter.setTextColor(Color.parseColor("#353229"));
                }
                else key_letter.setTextColor(Color.parseColor("#001c41"));

                key_letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                linearKey.addView(key_letter);

                keysArr.add(linearKey);

                final int index = (i * 7) + j;
                linearKey.setOnClickListener(view -> {
                    if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

                    // The count goes up before the letter is placed; once it reaches word_length,
                    // checkWordAnswer makes every key unclickable, so a key cannot be pressed when
                    // no tile is empty.
                    letters_counter++;
                    choiceKey(lettersArr[index], keysArr.get(index));

                    checkWordAnswer();
                });
            }

        }

    }

    /**
     * Puts the letter into the leftmost empty tile, hides the pressed key and records the pair in
     * data so the tile can give the key back. Revealed tiles are never empty, so typing skips
     * them.
     */
    public void choiceKey(String letter, LinearLayout currentTile) {
        for(int i = 0; i < word_length; i++) {
            if(((TextView)lettersWord.get(i).getChildAt(0)).getText().equals("")) {
                ((TextView)lettersWord.get(i).getChildAt(0)).setText(letter);
                currentTile.setVisibility(View.INVISIBLE);
                data.put(i, currentTile);

                mainWordArr.get(i).setClickable(true);
                return;
            }
        }
    }


    /**
     * Grades the word only when every tile holds a letter. A correct word locks the tiles, pays
     * rewards, saves progress and shows the win screen; a wrong word only leaves the keyboard
     * locked until a tile is cleared.
     */
    public void checkWordAnswer() {
        int i = 0;
        String result_word = "";

        if(letters_counter == word_length) {

            // Locks the keyboard while the word is full; the else branch unlocks it after a tile
            // is cleared.
            for(i = 0; i < keysArr.size(); i++) keysArr.get(i).setClickable(false);

            for(i = 0; i < word_length; i++) {
                result_word += ((TextView)(lettersWord.get(i).getChildAt(0))).getText().toString();
            }

            if(result_word.equals(correctAnswer)) {
                for(int j = 0; j < lettersWord.size(); j++) lettersWord.get(j).setBackgroundResource(resourceId2);

                blockAllClicks();

                if(is_sound_on) sp.play(win_sound, 0.3f, 0.3f, 1, 0, 1f);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                // commit writes the hint1 reset at once; the other edits on this editor are
                // written by apply further down.
                editor.putInt("hint1", 0).commit();
                editor.putBoolean("hint2", false);
                editor.putBoolean("hint3", false);

                TextView rewardBP = findViewById(R.id.bootPointsReward);
                // Rewards and the round increase apply only while the round is below 17; for
                // example, round 5 on a legend level becomes round 6 with 25 boot points added by
                // default.
                if(current_round < 17) {
                    current_round++;
                    editor.putInt("current_round", current_round);

                    if(current_id >= 192 && current_id <= 244) {
                        coins_reward = 15;
                        boot_points_reward = reward_bp_legend;
                        boot_points = boot_points + boot_points_reward;
                        rewardBP.setText("+" + boot_points_reward);
                    }
                    else {
                        coins_reward = 5;
                        boot_points_reward = reward_bp_main;
                        boot_points = boot_points + boot_points_reward;
                        rewardBP.setText("+" + boot_points_reward);
                    }

                    editor.putInt("boot_points", boot_points);

                    // Saved when level 15 reaches round 16 through this win.
                    if((current_level == 15) && (current_round == 16))
                        editor.putBoolean("is_victory", true);
                }

                String[] well_done = {getResources().getString(R.string.well_done1),
                                      getResources().getString(R.string.well_done2),
                                      getResources().getString(R.string.well_done3),
                                      getResources().getString(R.string.well_done4),
                                      getResources().getString(R.string.well_done5),
                                      getResources().getString(R.string.well_done6)};
                // One of the six well-done messages, chosen at random.
                int index = new Random().nextInt(well_done.length);
                wellDoneText.setText(well_done[index]);

                //==== ЛЕГЕНДЫ ================================
                if(current_id > 191 && current_id < 245) {

                    legends_counter++;
                    editor.putInt("legends_counter", legends_counter);

                    wellDoneText.setVisibility(View.GONE);

                    //================LEGEND_ACHIEVE
                    photoWrapper.setVisibility(View.VISIBLE);

                    // For example, legend id 192 uses photo drawable l192 and name strings leg_1
                    // and leg_1_last.
                    int photo_id = getResources().getIdentifier("l" + current_id, "drawable", getPackageName());
                    findViewById(R.id.photo).setBackgroundResource(photo_id);

                    int first_name_id = getResources().getIdentifier("leg_" + (current_id - 191), "string", getPackageName());
                    int last_name_id = getResources().getIdentifier("leg_" + (current_id - 191) + "_last", "string", getPackageName());

                    TextView firstname = findViewById(R.id.textPhoto);
                    firstname.setText(first_name_id);
                    TextView lastname = findViewById(R.id.textPhotoLastName);
                    lastname.setText(last_name_id);

                    firstname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    lastname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
                editor.apply();

                // The win screen fades in one second after the correct word, once the tiles have
                // shown their solved colour.
                new Handler().postDelayed(() -> {
                    findViewById(R.id.winScreen).setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
                    findViewById(R.id.winScreen).startAnimation(animation);
                }, 1000);



                // The interstitial is shown after 600 ms, before the win screen appears, and only
                // if it loaded and the round read at entry was even.
                new Handler().postDelayed(() -> {
                    if (mInterstitialAd != null && show_ad_permission) {
                        mInterstitialAd.show(MainActivityThree.this);
                    }
                }, 600);
            }
        }
        else {
            for(int j = 0; j < keysArr.size(); j++) keysArr.get(j).setClickable(true);
        }

    }


    /**
     * Spends one hint to reveal the next letter in the document's reveal order. Typed letters are
     * cleared first, so the revealed letter never collides with one the player placed. Once every
     * letter has been revealed, taps change nothing; with no hints left, the out-of-hints dialog
     * opens.
     */
    public void onClickRevealOneLetter(View view) {

        if(hints_amount > 0) {
            if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

            if (letCodeCounter < word_length) {

                // Return all typed letters to the keyboard before revealing the next one
                for (int i = 0; i < word_length; i++) {
                    if (data.containsKey(i)) {
                        ((TextView)(lettersWord.get(i).getChildAt(0))).setText(null);
                        LinearLayout key = data.get(i);
                        key.setVisibility(View.VISIBLE);
                        // For example, with two typed letters and one earlier reveal,
                        // letters_counter drops from 3 to 1 here and rises to 2 after this reveal.
                        letters_counter--;
                    }
                    // Clears every entry, so data is empty before the reveal is placed.
                    data.remove(i);
                }
                ((TextView)(lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0)))
                        .setText(lettersArr[letCode[letCodeCounter]]);

                // The revealed tile is made unclickable and given the locked drawable, so it
                // cannot be cleared like a typed tile.
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);

                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceId2);
                letCodeCounter++;
                letters_counter++;
                hints_amount--;
                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                hintsRemain.setText(String.valueOf(hints_amount));
                // Persisted as hint1 so checkUsedHints can replay the reveals on the next visit to
                // this level. The answer is checked after, so a win by this reveal resets hint1.
                used_hints++;
                sharedPreferences.edit().putInt("hint1", used_hints).apply();
                checkWordAnswer();
            }

        }
        else dialog.show();
    }

    /**
     * Shared by the out-of-hints dialog and the position dialog, so it closes both.
     */
    public void onClickOk(View view) {
        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        dialog.dismiss();
        dialogPosition.dismiss();
    }

    /**
     * Shows each listed position from the comma-separated position field; the first listed is the
     * main one, and the others get a grey background. For example, "3,7" shows tile 2 normally and
     * tile 6 in grey.
     */
    public void onClickPosition(View view) {
        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        dialogPosition.show();

        for(int i = 0; i < player_position.length; i++) {
            int currentPos = Integer.parseInt(player_position[i]) - 1 ;
            // Position 11 is shown on two tiles
            if(currentPos == 10) {
                positionIds[currentPos].setVisibility(View.VISIBLE);
                positionIds[currentPos + 1].setVisibility(View.VISIBLE);
            }
            else positionIds[currentPos].setVisibility(View.VISIBLE);

            if(i == 0) continue;
            positionIds[Integer.parseInt(player_position[i]) - 1]
                    .setBackgroundResource(R.drawable.main_position3_grey2);

        }
    }

    /**
     * The button is disabled before the level list opens, so a second tap cannot start it twice.
     */
    public void onClickContinue(View view) {
        view.setEnabled(false);
        view.setClickable(false);

        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

        startActivity(new Intent(MainActivityThree.this, LevelActivityMain.class));
        finish();
    }

    /**
     * Refreshes the dialog's hint count, which may have changed since it was last shown.
     */
    public void onClickMoreHints(View view) {
        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        popUpHints.setText("" + hints_amount);
        dialogMoreHints.show();
    }

    public void onClickClosePopUp(View view) {
        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        dialogMoreHints.dismiss();
    }


    public void onClickBack(View view) {
        view.setClickable(false);

        if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        startActivity(new Intent(MainActivityThree.this, LevelActivityMain.class));
        finish();
    }

    /**
     * Costs two hints, so it needs at least 2; the saved hint2 flag keeps the position shown if
     * the level is reopened.
     */
    public void onClickHintPosition(View view) {
        if(hints_amount > 1) {
            if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            hints_amount = hints_amount - 2;
            sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
            hintsRemain.setText(String.valueOf(hints_amount));

            positionShow.setVisibility(View.VISIBLE);
            sharedPreferences.edit().putBoolean("hint2", true).apply();
            btn_position.setEnabled(false);
            btn_position.setClickable(false);
            btn_position.setAlpha(0.5f);
        }
        else dialog.show();
    }

    /**
     * Costs two hints like the position hint, and the saved hint3 flag keeps the nationality shown
     * if the level is reopened.
     */
    public void onClickHintNation(View view) {
        if(hints_amount > 1) {
            if(is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

            hints_amount = hints_amount - 2;
            sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
            hintsRemain.setText(String.valueOf(hints_amount));
            nationShow.setVisibility(View.VISIBLE);
            sharedPreferences.edit().putBoolean("hint3", true).apply();
            btn_nation.setEnabled(false);
            btn_nation.setClickable(false);
            btn_nation.setAlpha(0.5f);
            countryText.setVisibility(View.VISIBLE);
        }
        else dialog.show();

    }

    /**
     * After a win, disables the hint buttons, the hints-dialog button and the back button, so
     * nothing can change the solved level.
     */
    public void blockAllClicks() {

        findViewById(R.id.btnMoreHints).setClickable(false);
        findViewById(R.id.hint_reveal_letter).setClickable(false);
        positionShow.setClickable(false);
        nationShow.setClickable(false);
        btn_position.setClickable(false);
        btn_nation.setClickable(false);
        findViewById(R.id.back_container).setEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1f;
        applyOverrideConfiguration(configuration);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivityThree.this, LevelActivityMain.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sp = new SoundPool.Builder().setMaxStreams(16).build();

        click_sound = sp.load(MainActivityThree.this, R.raw.click_low, 1);
        erase_sound = sp.load(MainActivityThree.this, R.raw.erase, 1);
        win_sound = sp.load(MainActivityThree.this, R.raw.win, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    //========================= REWARDED AD=============================================================
    private void createRewardedAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.GPBC_FourTilesMode_REWARDED),
                adRequest, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                        btnHintsMore.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        mRewardedAd = ad;
                        btnHintsMore.setVisibility(View.VISIBLE);

                        addCallbackToRewardedAd();
                    }
                });
    }

    /**
     * After the ad is dismissed the reference is cleared and a new ad is requested, so the next
     * hints or x2 tap can play one. After a failed show the reference is only cleared.
     */
    private void addCallbackToRewardedAd() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mRewardedAd = null;
                createRewardedAdRequest();
            }
            @Override
            public void onAdShowedFullScreenContent() {
            }

        });
    }

    private void checkIfRewardedAdShown() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                mRewardedAd = null;
                createRewardedAdRequest();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mRewardedAd = null;
                createRewardedAdRequest();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mRewardedAd = null;
                createRewardedAdRequest();
            }
        });
    }
    /**
     * Starts the loading-ball animation on the load screen while Firestore is queried.
     */
    private void animateLoadQuizScreen() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_loading_ball);
        findViewById(R.id.ballLoading).setAnimation(animation);
    }

    private void animateFadeOutLoadScreen() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        findViewById(R.id.loadScreen).setAnimation(animation);
    }

    /**
     * Shows the boot point balance and binds the exchange of 15 boot points for one hint, but only
     * when the balance is 15 or more at call time. For example, 40 points become 25 and the hint
     * count rises by one. It calls itself after each exchange to refresh the label and re-bind for
     * the new balance.
     */
    private void spendBootPoints() {
        TextView popUpBPText = dialogMoreHints.findViewById(R.id.popupBootPoints);
        popUpBPText.setText(String.valueOf(boot_points));
        if(boot_points > 14)
        dialogMoreHints.findViewById(R.id.linearBtnExchangeBP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boot_points = boot_points - 15;
                hints_amount++;

                popUpBPText.setText(String.valueOf(boot_points));
                hintsRemain.setText(String.valueOf(hints_amount));

                ((TextView)dialogMoreHints.findViewById(R.id.popupHints)).setText(String.valueOf(hints_amount));

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("hints_amount", hints_amount);
                editor.putInt("boot_points", boot_points);

                Log.d("TEST_HINTS", "" + hints_amount);

                editor.apply();

                spendBootPoints();
            }
        });
        else dialogMoreHints.findViewById(R.id.linearBtnExchangeBP).setClickable(false);
    }
    //===== СВАЙП ИГРЫ ======================================================================
    public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;
        int divisionType;

        /**
         * For variant 2 levels, finds the league of the last club, which the last page names.
         */
        private void checkIfTypeNotStandart() {
            if(quizType == 2) {
               divisionType = recognizeDivision(clubList[clubList.length - 1]);
            }
        }

        /**
         * ViewPager2 calls this for each attached page on each scroll step, so the header updates
         * as soon as the current item changes.
         */
        @Override
        public void transformPage(@NonNull View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            checkIfTypeNotStandart();

            // Club names are strings named "c" plus the club id, matching the logo drawable names.
            int clubTextId = getResources().getIdentifier("c" + clubList[viewPager.getCurrentItem()], "string", getPackageName());
            clubNameText.setText(getString(clubTextId));
            yearsText.setText(yearsList[viewPager.getCurrentItem()]);

            circleItemsClear(NUM_PAGES);
            circleItems[viewPager.getCurrentItem()].setAlpha(1);


            if(viewPager.getCurrentItem() == 0) {
                if(NUM_PAGES > 1) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                else {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                }
            }
            else if(viewPager.getCurrentItem() == NUM_PAGES - 1) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);

                // On the last page of a variant 2 level, the club name is replaced with the league
                // name; code 0 keeps the club text.
                if(quizType == 2) {
                    switch (divisionType) {
                        case 0: break;
                        case 1: clubNameText.setText("English Premier League"); break;
                        case 2: clubNameText.setText("bundesliga"); break;
                        case 3: clubNameText.setText("serie a"); break;
                        case 4: clubNameText.setText("Ligue 1"); break;
                        case 5: clubNameText.setText("la liga"); break;
                    }
                }
                yearsText.setText(yearsList[viewPager.getCurrentItem()]);

            }
            else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }

            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                // Pages shrink to no less than 85%; for example, position 0.1 gives a scale of 0.9
                // and position 0 gives full size.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
                float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;

                if (position < 0) {
                    // For example, with a 1000 x 1500 page at scale 0.9 the margins are 50 and 75,
                    // so a page at a positive position moves by -50 + 37.5 = -12.5 px.
                    view.setTranslationX(horizontalMargin - verticalMargin / 2);
                } else {
                    view.setTranslationX(-horizontalMargin + verticalMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Alpha follows the scale from 0.5 at 85% to 1 at full size; scale 0.9 gives 0.5 +
                // 0.05 / 0.15 * 0.5, about 0.67.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else {
                view.setAlpha(0);
            }
        }
    }


}
