/*
 * Runs one quiz screen: it loads a quiz record from Firestore, fills three clue tiles with
 * fragments, builds empty letter slots and a 14-key letter keyboard, and compares the slots with
 * the stored answer once every slot is full. Input flows from a key tap through choiceKey, which
 * fills the first empty slot, to checkWordAnswer; tapping a filled slot undoes it, and the map
 * data links each typed slot to its key so the key can be shown again. Hint reveals follow the
 * letCode and letCodeSequence arrays in order and are counted in preferences, so checkUsedHints
 * can replay them when the quiz is reopened. Hints, boot points, round and rating state share one
 * SharedPreferences file and are written back when they change, while rewarded and interstitial
 * ads add hints, add the win reward a second time, or appear after a win. The word and keyboard
 * can only be built inside the Firestore success callback, because that is where word_length,
 * lettersArr and the code arrays get set.
 */
package com.lannomex.guessfootballerbycareer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class FourTilesMode extends FragmentActivity {
    ConstraintLayout tileFourth;
    /**
     * Null until an interstitial load succeeds and cleared as soon as it is shown, so each loaded
     * ad is shown at most once and every show is guarded by a null check.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Serves both the more-hints button and the win screen's double button; it is null while
     * nothing is loaded and after a dismissal or a failed show.
     */
    private RewardedAd mRewardedAd;
    private RewardedAd doubleRewardAd;
    /**
     * letters_counter counts filled slots and must equal word_length before checkWordAnswer
     * compares anything. letCodeCounter is the position of the next reveal in letCode and
     * letCodeSequence and only grows. used_hints mirrors the reveal count stored under "hint1".
     * space - 1 is the index of the slot that gets the wide gap or starts the second row, and 0
     * means none. The three sound ints are SoundPool sample IDs, reloaded in every onResume.
     */
    int width, word_length, resourceIdForMainWord, resourceId2, letters_counter, letCodeCounter = 0,
            current_id, used_hints, current_level, current_round, space, hints_amount = 0, boot_points,
            amount_hints_four_one, reward_bp_four_one, boot_points_reward, coins_reward,
            coins_total, win_sound, click_sound, erase_sound;
    /**
     * letCode[c] is the key index, shared by lettersArr and keysArr, of the c-th reveal, and
     * letCodeSequence[c] is the slot index that letter lands in; both hold word_length entries.
     */
    int[] letCode, letCodeSequence;
    /**
     * Maps a slot index to the key view whose letter the player typed into it. Revealed letters
     * are never put here, so only typed letters can be undone by a slot tap or cleared by a
     * reveal.
     */
    HashMap<Integer, LinearLayout> data;
    /**
     * Uppercased key letters from the quiz record; createKeyboard reads entries 0 to 13, so the
     * record has to supply at least 14.
     */
    String[] lettersArr;
    /**
     * A win needs this to equal the slot letters joined with nothing between them.
     */
    String correctAnswer;
    Resources r;
    Dialog dialog, dialogMoreHints, dialogAllClubs;
    TextView hintsRemain, popUpHints, wellDoneText;
    SharedPreferences sharedPreferences;
    /**
     * lettersWord and mainWordArr receive the same slot views in the same order, so an index names
     * the same slot in both; keysArr is in keyboard order and matches lettersArr indexes.
     */
    ArrayList<LinearLayout> lettersWord, mainWordArr, keysArr;
    /**
     * connected is sampled once in onCreate and is only used to decide whether a failed load shows
     * the check-internet text; show_ad_permission gates the post-win interstitial.
     */
    boolean connected, hint2, hint3, hint4, extraHint = true, is_sound_on, is_rated,
            show_ad_permission = false;
    LinearLayout btnHintsMore;
    /**
     * Screen width divided by 860, handed to the tile fragments through fragmentBundle; a 1080 px
     * wide screen gives about 1.256.
     */
    float multiplier;
    /**
     * Exists only between onResume and onPause, so every play call depends on the activity being
     * resumed.
     */
    SoundPool sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because the framework rejects
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_four_tiles);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel width of the default display; slot, keyboard and multiplier sizes are all
        // derived from it.
        width = displayMetrics.widthPixels;
        multiplier = width / 860f;

        FirebaseApp.initializeApp(this);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Every persistent counter on this screen is read from and written back to this one file.
        sharedPreferences = getSharedPreferences("game_data_2023", MODE_PRIVATE);

        // On a first run these defaults give 0 hints, level and round 1, 100 boot points, sound
        // on, an opening cost of 5 hints for the fourth tile and a win reward of 20 boot points.
        hints_amount = sharedPreferences.getInt("hints_amount", 0);
        coins_total = sharedPreferences.getInt("coins_total", 0);
        current_level = sharedPreferences.getInt("current_level", 1);
        current_round = sharedPreferences.getInt("current_round", 1);
        is_sound_on = sharedPreferences.getBoolean("is_sound_on", true);
        boot_points = sharedPreferences.getInt("boot_points", 100);
        is_rated = sharedPreferences.getBoolean("is_rated", false);
        reward_bp_four_one = sharedPreferences.getInt("reward_bp_four_one", 20);
        amount_hints_four_one = sharedPreferences.getInt("amount_hints_four_one", 5);

        // Both ad loads start early so an ad can be ready by the time a button is tapped. Their
        // callbacks use btnHintsMore, which is assigned further down, but they only arrive on the
        // main thread after onCreate has returned.
        createRewardedAdRequest();
        // Only attaches the win screen's double button listener; it loads nothing itself and shows
        // mRewardedAd.
        doubleRewardAdRequest();

        Intent i = getIntent();
        // Selects which Firestore document is loaded; 1 is used when the extra is missing.
        current_id = i.getExtras().getInt("QUIZ_ID", 1);

        // One bundle is shared by all three tiles; createTile adds its own keys to it before each
        // fragment is added.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("some_str", "Test arguments!");
        fragmentBundle.putFloat("multiplier", multiplier);
        dialogMoreHints = new Dialog(this);
        dialogMoreHints.setContentView(R.layout.custom_pop_up_more_hints2);
        dialogMoreHints.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnHintsMore = dialogMoreHints.findViewById(R.id.linearLayout13);

        // Reveal count from an earlier visit to this quiz; checkUsedHints replays it once the word
        // exists.
        used_hints = sharedPreferences.getInt("hint1", 0);
        hint2 = sharedPreferences.getBoolean("hint2", false);
        hint3 = sharedPreferences.getBoolean("hint3", false);
        hint4 = sharedPreferences.getBoolean("hint4", false);
        hintsRemain = findViewById(R.id.remainHintsText_four_one);
        hintsRemain.setText(String.valueOf(hints_amount));

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_pop_up_window);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FragmentContainerView fragmentContainer2 = findViewById(R.id.fragmentContainer2);
        FragmentContainerView fragmentContainer3 = findViewById(R.id.fragmentContainer3);
        FragmentContainerView fragmentContainer4 = findViewById(R.id.fragmentContainer4);
        TextView moreHintsAmount = findViewById(R.id.textMoreHintsInfo);
        TextView moreHintsAmountPlus = findViewById(R.id.textPlusOne);
        wellDoneText = findViewById(R.id.wellDoneText);
        moreHintsAmount.setText(String.valueOf(amount_hints_four_one));
        moreHintsAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        moreHintsAmountPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        dialogAllClubs = new Dialog(this);
        dialogAllClubs.setContentView(R.layout.custom_pop_up_clubs);
        dialogAllClubs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView allClubsText = dialogAllClubs.findViewById(R.id.allClubsText);
        TextView okBtnText = dialogAllClubs.findViewById(R.id.okBtnText);
        allClubsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okBtnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        LinearLayout club1 = dialogAllClubs.findViewById(R.id.club1);
        LinearLayout club2 = dialogAllClubs.findViewById(R.id.club2);
        LinearLayout club3 = dialogAllClubs.findViewById(R.id.club3);
        LinearLayout club4 = dialogAllClubs.findViewById(R.id.club4);
        LinearLayout club5 = dialogAllClubs.findViewById(R.id.club5);
        LinearLayout club6 = dialogAllClubs.findViewById(R.id.club6);
        LinearLayout club7 = dialogAllClubs.findViewById(R.id.club7);
        LinearLayout club8 = dialogAllClubs.findViewById(R.id.club8);
        LinearLayout club9 = dialogAllClubs.findViewById(R.id.club9);
        LinearLayout club10 = dialogAllClubs.findViewById(R.id.club10);
        LinearLayout club11 = dialogAllClubs.findViewById(R.id.club11);
        LinearLayout club12 = dialogAllClubs.findViewById(R.id.club12);
        LinearLayout club13 = dialogAllClubs.findViewById(R.id.club13);
        LinearLayout club14 = dialogAllClubs.findViewById(R.id.club14);
        LinearLayout club15 = dialogAllClubs.findViewById(R.id.club15);
        LinearLayout club16 = dialogAllClubs.findViewById(R.id.club16);
        ImageView club1Img = dialogAllClubs.findViewById(R.id.club1Img);
        ImageView club2Img = dialogAllClubs.findViewById(R.id.club2Img);
        ImageView club3Img = dialogAllClubs.findViewById(R.id.club3Img);
        ImageView club4Img = dialogAllClubs.findViewById(R.id.club4Img);
        ImageView club5Img = dialogAllClubs.findViewById(R.id.club5Img);
        ImageView club6Img = dialogAllClubs.findViewById(R.id.club6Img);
        ImageView club7Img = dialogAllClubs.findViewById(R.id.club7Img);
        ImageView club8Img = dialogAllClubs.findViewById(R.id.club8Img);
        ImageView club9Img = dialogAllClubs.findViewById(R.id.club9Img);
        ImageView club10Img = dialogAllClubs.findViewById(R.id.club10Img);
        ImageView club11Img = dialogAllClubs.findViewById(R.id.club11Img);
        ImageView club12Img = dialogAllClubs.findViewById(R.id.club12Img);
        ImageView club13Img = dialogAllClubs.findViewById(R.id.club13Img);
        ImageView club14Img = dialogAllClubs.findViewById(R.id.club14Img);
        ImageView club15Img = dialogAllClubs.findViewById(R.id.club15Img);
        ImageView club16Img = dialogAllClubs.findViewById(R.id.club16Img);

        ConstraintLayout loadScreen = findViewById(R.id.loadScreen);
        loadScreen.setVisibility(View.VISIBLE);

        // Network state is checked only here, once, and never refreshed.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                && activeNetworkInfo.isConnected();

        // Asynchronous: the success listener builds the word and keyboard later. Task listeners
        // added without an executor run on the main thread, so they cannot run before the lists
        // below are created.
        queryQuizDataFirestoreUpdated(firestore,
                current_id,
                savedInstanceState,
                fragmentBundle,
                fragmentContainer2,
                fragmentContainer3,
                fragmentContainer4,
                new LoadDataScreen() {
                    @Override
                    public void onCallbackLoadScreen(boolean statement) {
                        // The success listener passes true only after the word, keyboard and
                        // replayed hints are in place; if the load fails this is never called and
                        // the loading screen stays up.
                        if (statement) {
                            animateFadeOutLoadScreen();
                            loadScreen.setVisibility(View.GONE);
                        }
                    }
                });
        data = new HashMap<Integer, LinearLayout>();
        lettersWord = new ArrayList<LinearLayout>();
        mainWordArr = new ArrayList<LinearLayout>();
        keysArr = new ArrayList<>();
        // rect_word is the default slot background and rect_word2 marks revealed slots and a
        // solved word.
        resourceIdForMainWord = getResources().getIdentifier("rect_word",
                "drawable", getPackageName());
        resourceId2 = getResources().getIdentifier("rect_word2",
                "drawable", getPackageName());

        for (LinearLayout ll : lettersWord) {
            TextView textView = (TextView) ll.getChildAt(0);
            textView.setText(null);
        }
        // The fourth tile is always shown open
        hint4 = true;
        // With hint4 already true, openFourthTile shows the fourth tile's content directly and
        // never charges hints for it.
        openFourthTile();
        wellDoneText = findViewById(R.id.wellDoneText);
        popUpHints = dialogMoreHints.findViewById(R.id.popupHints);

        // Does nothing while no rewarded ad is loaded. The number of hints granted is the amount
        // reported by the ad's RewardItem, and it is saved at once.
        btnHintsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardedAd != null) {
                    mRewardedAd.show(FourTilesMode.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            int rewardAmount = rewardItem.getAmount();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            hints_amount += rewardAmount;
                            editor.putInt("hints_amount", hints_amount);
                            editor.apply();
                            popUpHints.setText(hints_amount + "");
                            hintsRemain.setText(hints_amount + "");
                            dialogMoreHints.dismiss();
                        }
                    });
                }
            }
        });
        // Both set up listeners inside dialogMoreHints, so they run after that dialog's content
        // view is set.
        rateApp();
        spendBootPoints();

        // Decided from the round at load time, before a win can raise it, so only rounds 2, 4, 6
        // and so on can show an interstitial after a win.
        if (current_round % 2 == 0) {
            show_ad_permission = true;
        }
        interstitialLoad();
    }

    /**
     * Replays stored reveals once the slots and keys exist. With used_hints 3 and word_length 8,
     * entries 0 to 2 of the reveal order are placed, their slots locked and restyled and their
     * keys hidden, and letCodeCounter and letters_counter both end at 3. A count of 0, or one at
     * or above word_length, replays nothing, and no hints are spent here.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n", "RtlHardcoded"})
    private void checkUsedHints() {
        if (used_hints > 0 && used_hints < word_length) {
            for (int i = 0; i < used_hints; i++) {
                TextView textView = (TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0);
                textView.setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceId2);
                ++letCodeCounter;
                ++letters_counter;
            }
        }
    }

    /**
     * Tints the fourth tile white. When hint4 is set, the cover is hidden, the tile's fragment
     * container is shown and the tile stops taking taps.
     */
    private void openFourthTile() {
        tileFourth = findViewById(R.id.wrapperTile4);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.tile4Color_white);
        tileFourth.setBackgroundTintList(colorStateList);
        if (hint4) {
            findViewById(R.id.wrapperMoreinfo).setVisibility(View.GONE);
            findViewById(R.id.fragmentContainer4).setVisibility(View.VISIBLE);
            tileFourth.setClickable(false);
        } else {
            tileFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hints_amount > amount_hints_four_one - 1) {
                        tileFourth.setClickable(false);
                        if (is_sound_on) {
                            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                        }
                        hints_amount -= amount_hints_four_one;
                        sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                        hintsRemain.setText(String.valueOf(hints_amount));
                        findViewById(R.id.wrapperMoreinfo).setVisibility(View.GONE);
                        findViewById(R.id.fragmentContainer4).setVisibility(View.VISIBLE);
                        sharedPreferences.edit().putBoolean("hint4", true).apply();
                    } else {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Fetches one quiz record and, on success, builds the whole playable state in a fixed order:
     * tiles, answer data, slots, keyboard, replayed hints, then the loading callback.
     */
    public void queryQuizDataFirestoreUpdated(FirebaseFirestore firestore, int quizId,
                                              Bundle savedInstanceState,
                                              Bundle fragmentBundle,
                                              FragmentContainerView fragmentContainer2,
                                              FragmentContainerView fragmentContainer3,
                                              FragmentContainerView fragmentContainer4,
                                              LoadDataScreen loadDataScreen) {
        // Documents live under levels/quiz_table/player_data and are keyed by the quiz ID as a
        // decimal string.
        DocumentReference quizRef = firestore.collection("levels").document("quiz_table")
                .collection("player_data").document(String.valueOf(quizId));
        // Source.DEFAULT asks the server first and can fall back to cached data when offline.
        quizRef.get(Source.DEFAULT)
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        Footballer footballer = documentSnapshot.toObject(Footballer.class);
                        // Container 2 gets the position tile (type 2), container 3 the shirt
                        // number tile (type 3) and container 4 the nation tile (type 1).
                        String[] tilesTypes = new String[]{"2", "3", "1"};
                        // The league number picks a drawable named league_logo_ followed by that
                        // number.
                        int league_num = (int) footballer.getLeague_type();
                        int league_id = getResources().getIdentifier(
                                "league_logo_" + league_num, "drawable", getPackageName());
                        findViewById(R.id.leagueImage).setBackgroundResource(league_id);
                        // After a recreation the fragment manager restores the tile fragments
                        // itself, so adding them again would stack duplicates.
                        if (savedInstanceState == null) {
                            createTile(Integer.parseInt(tilesTypes[0]), footballer, fragmentBundle, fragmentContainer2);
                            createTile(Integer.parseInt(tilesTypes[1]), footballer, fragmentBundle, fragmentContainer3);
                            createTile(Integer.parseInt(tilesTypes[2]), footballer, fragmentBundle, fragmentContainer4);
                        }

                        // Both the key letters and the answer are uppercased, so comparisons in
                        // checkWordAnswer are made against uppercase text.
                        lettersArr = String.valueOf(footballer.getLetters()).toUpperCase().split(",");
                        correctAnswer = String.valueOf(footballer.getPlayer()).toUpperCase();

                        // word_length comes from the number of code entries, and the letter
                        // sequence list must have at least that many entries for the loop below.
                        String[] letters_code = String.valueOf(footballer.getCode_letters()).split(",");
                        String[] letSequence = String.valueOf(footballer.getLetter_sequence()).split(",");
                        word_length = letters_code.length;
                        space = (int) footballer.getSpace();
                        letCode = new int[word_length];
                        letCodeSequence = new int[word_length];
                        for (int k = 0; k < word_length; k++) {
                            letCode[k] = Integer.parseInt(letters_code[k]);
                            letCodeSequence[k] = Integer.parseInt(letSequence[k]);
                        }
                        // The order matters: checkUsedHints indexes into lettersWord and keysArr,
                        // so both must be filled first.
                        createMainWord(resourceIdForMainWord, space);
                        createKeyboard(findViewById(R.id.wrap_keyboard_rows), width);
                        checkUsedHints();
                        loadDataScreen.onCallbackLoadScreen(true);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure case only shows a message when the device was already
                        // offline at launch; the loading screen is left in place.
                        if (!connected) {
                            findViewById(R.id.checkInternetText).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds word_length slot views. A slot's height is width / 9.5 * 0.85, for example about 96.6
     * px on a 1080 px screen, and its width is that height times coefWidth of the row's letter
     * count, so longer words get narrower slots. The margin is 2.8% of the slot size, truncated
     * and then read as dp: 96.6 gives 2 dp.
     */
    @SuppressLint("RtlHardcoded")
    public void createMainWord(int resourceID, int space) {
        int marginMainWordTile;
        float mainWordTileSize = width / 9.5f * 0.85f;
        int rows;
        marginMainWordTile = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int) (0.028f * mainWordTileSize), getResources().getDisplayMetrics()));
        // Two rows only for words over 10 letters with a space. For word_length 12 and space 5,
        // row 1 takes slots 0 to 3 and row 2 slots 4 to 11, and since 12 - 5 = 7 is more than 5,
        // every slot uses coefWidth(7) = 0.8.
        if (word_length > 10 && space != 0) {
            rows = 2;
        } else {
            rows = 1;
        }

        for (int i = 0; i < word_length; i++) {
            // A copy of the loop index that the click lambda can capture.
            int currentI = i;
            LinearLayout linLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llParams;
            if (rows == 2) {
                findViewById(R.id.mainWordR2).setVisibility(View.VISIBLE);
                if (word_length - space > space) {
                    llParams = new LinearLayout.LayoutParams((int) (coefWidth(word_length - space)
                            * mainWordTileSize), (int) mainWordTileSize);
                } else {
                    llParams = new LinearLayout.LayoutParams((int) (coefWidth(space - 1)
                            * mainWordTileSize), (int) mainWordTileSize);
                }
            } else {
                llParams = new LinearLayout.LayoutParams((int) (coefWidth(word_length)
                        * mainWordTileSize), (int) mainWordTileSize);
            }
            // In one row, slot space - 1 gets a wide left margin in pixels to mark the gap: with 8
            // letters and a 96.6 px slot, 0.8 × 96.6 × 0.45 gives 34 px.
            if (space != 0 && space - 1 == i && rows == 1) {
                llParams.setMargins((int) (coefWidth(word_length) * mainWordTileSize * 0.45f), marginMainWordTile, marginMainWordTile, marginMainWordTile);
            } else {
                llParams.setMargins(marginMainWordTile, marginMainWordTile, marginMainWordTile, marginMainWordTile);
            }
            linLayout.setOrientation(LinearLayout.HORIZONTAL);
            linLayout.setLayoutParams(llParams);
            linLayout.setBackgroundResource(resourceID);
            linLayout.setGravity(Gravity.CENTER);

            if (rows == 1) {
                ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linLayout);
            } else {
                if (i < space - 1) {
                    ((LinearLayout) findViewById(R.id.mainWordR1)).addView(linLayout);
                } else {
                    ((LinearLayout) findViewById(R.id.mainWordR2)).addView(linLayout);
                }
            }

            // Slots start unclickable; choiceKey enables a slot when it fills it, and reveals lock
            // it again.
            linLayout.setClickable(false);
            lettersWord.add(linLayout);
            TextView textInWord = new TextView(this);
            textInWord.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textInWord.setGravity(Gravity.CENTER);
            textInWord.setTextColor(Color.parseColor("#FFFFFF"));
            textInWord.setTypeface(ResourcesCompat.getFont(this, R.font.panton_bold));
            textInWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textInWord.setText(null);
            linLayout.addView(textInWord);
            // Each slot gets a generated unique ID because it is created in code rather than
            // inflated from a layout.
            linLayout.setId(View.generateViewId());
            mainWordArr.add(linLayout);
            // An empty slot still takes taps, so only a slot holding a letter lowers the count.
            // Clearing it makes the key stored in data for this slot visible again and removes
            // that mapping.
            linLayout.setOnClickListener(view -> {
                if (is_sound_on) {
                    sp.play(erase_sound, 0.3f, 0.3f, 1, 0, 1);
                }
                String letterInTile = textInWord.getText().toString();
                if (letterInTile != null && !letterInTile.isEmpty()) {
                    letters_counter--;
                    mainWordArr.get(currentI).setClickable(false);
                    textInWord.setText(null);
                    data.get(currentI).setVisibility(View.VISIBLE);
                    data.remove(currentI);
                }
                // Runs even after a tap on an empty slot, so the keys become clickable again
                // whenever the count is below word_length.
                checkWordAnswer();
            });
        }
    }

    /**
     * Width factor for a row of n letters: 0.8 for 3 to 9 letters, falling by 0.05 or 0.1 per
     * letter to 0.5 at 14. Any other count gives 0.
     */
    private float coefWidth(int n) {
        float k = 0;
        switch (n) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                k = 0.8f;
                break;
            case 10:
                k = 0.7f;
                break;
            case 11:
                k = 0.65f;
                break;
            case 12:
                k = 0.6f;
                break;
            case 13:
                k = 0.55f;
                break;
            case 14:
                k = 0.5f;
                break;
        }
        return k;
    }

    /**
     * Builds two rows of seven keys; key index 7 × row + column, so keysArr ends with 14 views in
     * lettersArr order. Each key's side is width / 9, for example 120 px on a 1080 px screen, with
     * margins of 4.16% truncated to 4 px.
     */
    public void createKeyboard(LinearLayout linLayoutKey, int width) {
        int kbWidth = width / 9;
        int margins_kb = (int) (0.0416 * kbWidth);
        for (int k = 0; k < 2; k++) {
            LinearLayout linLayoutForRow = new LinearLayout(this);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linLayoutForRow.setOrientation(LinearLayout.HORIZONTAL);
            linLayoutForRow.setGravity(Gravity.CENTER);
            linLayoutForRow.setLayoutParams(llParams);
            linLayoutKey.addView(linLayoutForRow);
            for (int i = 0; i < 7; i++) {
                LinearLayout linLayoutContainer = new LinearLayout(this);
                LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(kbWidth, kbWidth);
                linLayoutContainer.setGravity(Gravity.CENTER);
                linLayoutContainer.setBackgroundResource(getResources().getIdentifier("button_custom",
                        "drawable", getPackageName()));
                llParams2.setMargins(margins_kb, margins_kb, margins_kb, margins_kb);
                linLayoutContainer.setClickable(true);
                linLayoutContainer.setLayoutParams(llParams2);
                linLayoutForRow.addView(linLayoutContainer);
                TextView tv = new TextView(this);
                tv.setTypeface(ResourcesCompat.getFont(this, R.font.panton_extra_bold));
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                // Final per-key index captured by the lambda; the same index picks the letter and
                // the key view.
                int index = 7 * k + i;
                tv.setText(String.valueOf(lettersArr[index]).toUpperCase());
                tv.setTextColor(Color.parseColor("#001c41"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                linLayoutContainer.addView(tv);
                keysArr.add(linLayoutContainer);
                linLayoutContainer.setOnClickListener(view -> {
                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }
                    // Counted before placement. Once the count reaches word_length,
                    // checkWordAnswer disables every key, so no key tap can arrive while all slots
                    // are full.
                    letters_counter++;
                    choiceKey(lettersArr[index], keysArr.get(index));
                    checkWordAnswer();
                });
            }
        }
    }

    /**
     * Places the letter in the lowest-index empty slot, skipping revealed slots because they
     * already hold text. It hides the key, records slot to key in data so a slot tap can bring the
     * key back, and makes the slot clickable. If no slot is empty, nothing changes.
     */
    public void choiceKey(String letter, LinearLayout view) {
        for (int i = 0; i < word_length; i++) {
            if (((TextView) (lettersWord.get(i).getChildAt(0))).getText().equals("")) {
                ((TextView) (lettersWord.get(i).getChildAt(0))).setText(letter);
                view.setVisibility(View.INVISIBLE);
                data.put(i, view);
                mainWordArr.get(i).setClickable(true);
                return;
            }
        }
    }

    /**
     * Spends one hint to place the next letter in the reveal order. With 0 hints it only shows the
     * out-of-hints dialog. First every typed letter is cleared and its key shown again, so the
     * target slot is guaranteed empty. Example: 6 letters, 2 earlier reveals and 3 typed letters
     * give a count of 5, which drops to 2 after clearing and rises to 3 after the reveal.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onClickRevealOneLetter(View view) {
        if (hints_amount > 0) {
            if (is_sound_on) {
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
            }
            // Once all word_length letters have been revealed, a tap only plays the sound and
            // charges nothing.
            if (letCodeCounter < word_length) {
                for (int i = 0; i < word_length; i++) {
                    if (data.containsKey(i)) {
                        ((TextView) (lettersWord.get(i).getChildAt(0))).setText(null);
                        LinearLayout key = data.get(i);
                        key.setVisibility(View.VISIBLE);
                        letters_counter--;
                    }
                    // Removing a key that is not present leaves the map unchanged, so this runs
                    // for every slot index.
                    data.remove(i);
                }
                TextView textView = (TextView) lettersWord.get(letCodeSequence[letCodeCounter]).getChildAt(0);
                textView.setText(lettersArr[letCode[letCodeCounter]]);
                lettersWord.get(letCodeSequence[letCodeCounter]).setClickable(false);
                keysArr.get(letCode[letCodeCounter]).setVisibility(View.INVISIBLE);
                lettersWord.get(letCodeSequence[letCodeCounter]).setBackgroundResource(resourceId2);
                ++letCodeCounter;
                ++letters_counter;
                --hints_amount;
                sharedPreferences.edit().putInt("hints_amount", hints_amount).apply();
                hintsRemain.setText(String.valueOf(hints_amount));
                ++used_hints;
                // Stored under "hint1" so that checkUsedHints replays the same number of reveals
                // when the quiz is reopened. The answer is checked after, so a win resets it.
                sharedPreferences.edit().putInt("hint1", used_hints).apply();
                checkWordAnswer();
            }
        } else {
            dialog.show();
        }
    }

    /**
     * Called after a win so no hint can be bought or revealed, and the back control is disabled.
     */
    public void blockAllClicks() {
        findViewById(R.id.btnMoreHints).setClickable(false);
        findViewById(R.id.hint_reveal_letter).setClickable(false);
        findViewById(R.id.back_container).setEnabled(false);
    }

    /**
     * Shows the loading ball and attaches the fade-out animation to the loading screen, which the
     * caller then hides.
     */
    private void animateFadeOutLoadScreen() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        ConstraintLayout loadScreen = findViewById(R.id.loadScreen);
        findViewById(R.id.ballLoading).setVisibility(View.VISIBLE);
        loadScreen.setAnimation(anim);
    }

    /**
     * Compares only when every slot is filled; while any slot is empty it keeps all keys
     * clickable. A full but wrong word leaves the keys disabled until a tap on a typed slot lowers
     * the count.
     */
    public void checkWordAnswer() {
        if (letters_counter == word_length) {
            for (LinearLayout k : keysArr) {
                k.setClickable(false);
            }
            StringBuilder word = new StringBuilder();
            for (int w = 0; w < word_length; w++) {
                word.append(((TextView) lettersWord.get(w).getChildAt(0)).getText().toString());
            }
            // On a match every slot gets the solved background and the hint controls are locked.
            if (word.toString().equals(correctAnswer)) {
                for (int i = 0; i < lettersWord.size(); i++) {
                    lettersWord.get(i).setBackgroundResource(resourceId2);
                }
                blockAllClicks();
                if (is_sound_on) {
                    sp.play(win_sound, 0.3f, 0.3f, 1, 0, 1);
                }
                // hint1 is committed synchronously on its own, while the other three hint keys and
                // the round and boot point changes are written by the apply call further down.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("hint1", 0).commit();
                editor.putBoolean("hint2", false);
                editor.putBoolean("hint3", false);
                editor.putBoolean("hint4", false);
                TextView rewardBP = findViewById(R.id.bootPointsReward);
                // Rounds advance only up to 17. At round 16 a win stores 17 and adds
                // reward_bp_four_one boot points, by default 20. At 17 or above nothing is added
                // and boot_points_reward keeps its earlier value, which starts at 0.
                if (current_round < 17) {
                    editor.putInt("current_round", ++current_round);
                    coins_reward = 5;
                    boot_points += reward_bp_four_one;
                    rewardBP.setText("+" + reward_bp_four_one);
                    boot_points_reward = reward_bp_four_one;
                    rewardBP.setText("+" + boot_points_reward);
                    editor.putInt("boot_points", boot_points);
                    // Checked after the increment, so the victory flag is set by the win that
                    // moves level 15 into round 16.
                    if (current_level == 15 && current_round == 16) {
                        editor.putBoolean("is_victory", true);
                    }
                }
                //Generate random Well Done message and place it in proper TextView
                String[] messages = new String[]{
                        getResources().getString(R.string.well_done1),
                        getResources().getString(R.string.well_done2),
                        getResources().getString(R.string.well_done3),
                        getResources().getString(R.string.well_done4),
                        getResources().getString(R.string.well_done5),
                        getResources().getString(R.string.well_done6)};
                Random random = new Random();
                // nextInt(6) returns 0 to 5, one index for each of the six messages.
                int numberRandom = random.nextInt(6);
                wellDoneText.setText(messages[numberRandom]);
                editor.apply();
                // The win screen fades in after 1000 ms, while the interstitial below is scheduled
                // for 600 ms, so an allowed ad appears first.
                new Handler().postDelayed(() -> {
                    findViewById(R.id.winScreen).setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_reward);
                    findViewById(R.id.winScreen).startAnimation(anim);
                }, 1000);

                new Handler().postDelayed(() -> {
                    if (mInterstitialAd != null && show_ad_permission) {
                        mInterstitialAd.show(FourTilesMode.this);
                    }
                }, 600);
            }
        } else {
            for (LinearLayout k : keysArr) {
                k.setClickable(true);
            }
        }
    }

    /**
     * Closes both the clubs dialog and the out-of-hints dialog, whichever is showing.
     */
    public void onClickOk(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        dialogAllClubs.dismiss();
        dialog.dismiss();
    }

    /**
     * Lets the Firestore success listener tell onCreate when the loaded data is on screen.
     */
    public interface LoadDataScreen {
        void onCallbackLoadScreen(boolean statement);
    }

    /**
     * Adds the record fields that the chosen tile type needs to the shared bundle, then adds the
     * matching fragment to the container. Any type other than 1, 2 or 3 does nothing.
     */
    public void createTile(int tileType, Footballer footballer, Bundle fragmentBundle, FragmentContainerView tile) {
        switch (tileType) {
            case 1:
                fragmentBundle.putLong("country", footballer.getCountry());
                fragmentBundle.putLong("games", footballer.getNation_games());
                createNationTile(tile, fragmentBundle);
                break;
            case 2:
                fragmentBundle.putString("position", footballer.getPosition());
                createPositionTile(tile, fragmentBundle);
                break;
            case 3:
                fragmentBundle.putString("shirt_number", footballer.getShirt_number());
                createShirtNumberTile(tile, fragmentBundle);
                break;
        }
    }

    /**
     * Added to the back stack, but onBackPressed here leaves the screen instead of popping it.
     */
    public void createNationTile(FragmentContainerView tile, Bundle fragmentBundle) {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(tile.getId(), FragmentTileNation.class, fragmentBundle, null)
                .addToBackStack(null)
                .commit();
    }

    public void createPositionTile(FragmentContainerView tile, Bundle fragmentBundle) {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(tile.getId(), FragmentTilePosition.class, fragmentBundle, null)
                .addToBackStack(null)
                .commit();
    }

    public void createShirtNumberTile(FragmentContainerView tile, Bundle fragmentBundle) {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(tile.getId(), FragmentTileShirtNumber.class, fragmentBundle, null)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Disabling the view stops a second tap from starting another LevelActivityMain before finish
     * takes effect.
     */
    public void onClickBack(View view) {
        view.setClickable(false);
        Intent i = new Intent(this, LevelActivityMain.class);
        startActivity(i);
        finish();
    }

    /**
     * Back always returns to LevelActivityMain and finishes this screen, so the fragment back
     * stack is never popped by the back key.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, LevelActivityMain.class);
        startActivity(i);
        finish();
    }

    /**
     * A new pool is built and the three samples are reloaded on every resume, because onPause
     * releases the previous pool.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sp = new SoundPool.Builder()
                .setMaxStreams(16)
                .build();
        click_sound = sp.load(this, R.raw.click_low, 1);
        erase_sound = sp.load(this, R.raw.erase, 1);
        win_sound = sp.load(this, R.raw.win, 1);
    }

    /**
     * Releases the pool and nulls it so no sound can be played on a released pool.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    /**
     * Disabled and unclickable at once so the continue button cannot start the level screen twice.
     */
    public void onClickContinue(View view) {
        view.setEnabled(false);
        view.setClickable(false);
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        Intent i = new Intent(this, LevelActivityMain.class);
        startActivity(i);
        finish();
    }

    /**
     * Refreshes the dialog's hint count before showing it, because the count may have changed
     * since the dialog was built.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onClickMoreHints(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        popUpHints.setText(hints_amount + "");
        dialogMoreHints.show();
    }

    public void onClickClosePopUp(View view) {
        if (is_sound_on) {
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        }
        dialogMoreHints.dismiss();
    }

    /**
     * Offers 15 boot points for one hint while the balance is at least 15. After each exchange it
     * calls itself again to refresh the text and decide whether the button stays active: 40
     * becomes 25, then 10, at which point the button is made unclickable.
     */
    private void spendBootPoints() {
        TextView popUpBPText = dialogMoreHints.findViewById(R.id.popupBootPoints);
        popUpBPText.setText(String.valueOf(boot_points));
        if (boot_points > 14) {
            dialogMoreHints.findViewById(R.id.linearBtnExchangeBP).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boot_points -= 15;
                    hints_amount += 1;
                    popUpBPText.setText(String.valueOf(boot_points));
                    hintsRemain.setText(String.valueOf(hints_amount));
                    ((TextView) dialogMoreHints.findViewById(R.id.popupHints)).setText(String.valueOf(hints_amount));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("hints_amount", hints_amount);
                    editor.putInt("boot_points", boot_points);
                    editor.apply();
                    spendBootPoints();
                }
            });
        } else {
            dialogMoreHints.findViewById(R.id.linearBtnExchangeBP).setClickable(false);
        }

    }

    /**
     * The more-hints button is visible only while a rewarded ad is loaded; a failed load hides it.
     */
    private void createRewardedAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.GPBC_FourTilesMode_REWARDED), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mRewardedAd = null;
                btnHintsMore.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                btnHintsMore.setVisibility(View.VISIBLE);
                addCallbackToRewardedAd();
            }
        });
    }

    /**
     * A dismissed ad triggers a new load, so the buttons get a fresh ad, while a failed show only
     * clears the reference without loading another.
     */
    private void addCallbackToRewardedAd() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mRewardedAd = null;
                createRewardedAdRequest();
            }
        });
    }

    /**
     * The rating offer is hidden once rated, and also during level 1 rounds 1 and 2. A tap grants
     * 5 hints, marks the app as rated so the offer never returns, and opens the app's listing in
     * the store app.
     */
    private void rateApp() {
        ConstraintLayout rateAppWrapper = dialogMoreHints.findViewById(R.id.rateAppWrapper);
        if (is_rated || (current_round <= 2 && current_level <= 1)) {
            rateAppWrapper.setVisibility(View.GONE);
        } else {
            dialogMoreHints.findViewById(R.id.linearLayout14).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (is_sound_on) {
                        sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    }
                    rateAppWrapper.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    hints_amount += 5;
                    editor.putInt("hints_amount", hints_amount);
                    editor.putBoolean("is_rated", true);
                    editor.apply();
                    popUpHints.setText(hints_amount + "");
                    hintsRemain.setText(hints_amount + "");
                    dialogMoreHints.dismiss();
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.lannomex.guessfootballerbycareer"));
                    viewIntent.setPackage("com.android.vending");
                    startActivity(viewIntent);
                }
            });
        }
    }

    /**
     * Shows the same rewarded ad as the hint button. On reward it adds boot_points_reward once
     * more, on top of what the win already added, and hides the button: a 20-point win becomes 40
     * in total and the label shows +40.
     */
    private void doubleRewardAdRequest() {
        findViewById(R.id.btnX2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardedAd != null) {
                    mRewardedAd.show(FourTilesMode.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            findViewById(R.id.btnX2).setClickable(false);
                            findViewById(R.id.btnX2).setVisibility(View.GONE);
                            int reward = boot_points_reward;
                            boot_points += reward;
                            sharedPreferences.edit().putInt("boot_points", boot_points).apply();
                            TextView rewardBP = findViewById(R.id.bootPointsReward);
                            rewardBP.setText("+" + (reward * 2));
                        }
                    });
                }
            }
        });
    }

    /**
     * Loaded once per screen; the reference is cleared as soon as the ad is shown, and no new load
     * is started afterwards.
     */
    private void interstitialLoad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.GPBC_FourTilesMode_INTERSTITIAL), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interAd;
                        Log.i("TAG", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

}
