/*
 * Shows the 16-tile map for the player's current level and opens the quiz screen for the current
 * tile. Progress, hints, boot points and flags are read from the "game_data_2023" preferences;
 * onCreate either advances to the next level or shows the victory view once round 17 is reached.
 * It then reads two Firestore documents one after the other: first the tile type map, which styles
 * the tiles as done, pending or current, then the quiz id map, after which the hidden tiles are
 * revealed and animated. One shared dialog offers more hints through a rewarded ad, a boot point
 * exchange or rating the app, and each path saves hints_amount back to preferences.
 */
package com.lannomex.guessfootballerbycareer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import java.util.ArrayList;

public class LevelActivityMain extends Activity {
    /**
     * Built in onResume and released in onPause, so it exists only while the activity is resumed.
     */
    SoundPool sp;
    int click_sound;
    SharedPreferences sharedPreferences;
    /**
     * 1-based round within the level, read from "current_round"; tiles at 0-based index below
     * currentId count as done, and 17 means all 16 rounds are finished.
     */
    int currentId;
    /**
     * Level 18 is treated as the last one: reaching round 17 there shows the victory view instead
     * of advancing.
     */
    int current_level = 1;
    /**
     * hints_amount defaults to 5 when nothing is saved; the same value is mirrored in
     * hintsAmountText and popUpHints whenever it changes.
     */
    int legends_counter = 0, hints_amount, coins_total;
    boolean is_sound_on, is_rated, is_victory;
    Dialog dialog;
    Animation animBtnTilePress;
    LinearLayout btnHintsMore;
    Intent intentPlayQuiz;
    /**
     * Quiz ids for the level, split from the "level_ids" field of the quiz id map; entry currentId
     * - 1 is sent as QUIZ_ID when the current tile is tapped.
     */
    String[] levelIds;
    /**
     * Type codes for the 16 tiles, replaced by the split "level_ids" field of the type map
     * document once it loads.
     */
    String[] quizTypeIds;
    TextView popUpHints, hintsAmountText, remainBootPointsText;
    /**
     * arrCells, arrCellTexts and arrCellIcos are filled in the same order, so index i refers to
     * tile i + 1 in each list.
     */
    ArrayList<ConstraintLayout> arrCells;
    ArrayList<TextView> arrCellTexts;
    ArrayList<ConstraintLayout> arrCellIcos;
    int boot_points;
    /**
     * Null whenever no ad is ready; it is set on load and cleared on load failure, show failure,
     * dismissal and destroy.
     */
    private RewardedAd mRewardedAd;
    private final String TAG = "TestVideoAd";
    boolean is_reward_request_create = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.activity_level_last8);

        // Loading is asynchronous; its callbacks show or hide btnHintsMore, which is looked up
        // from the dialog a few lines below.
        createRewardedAdRequest();

        // This single dialog hosts the ad button, the boot point exchange and the rate prompt, and
        // all of them update its hint counter.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_pop_up_more_hints2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnHintsMore = dialog.findViewById(R.id.linearLayout13);

        //cells
        arrCells = new ArrayList<>();
        arrCells.add(findViewById(R.id.cell1));
        arrCells.add(findViewById(R.id.cell2));
        arrCells.add(findViewById(R.id.cell3));
        arrCells.add(findViewById(R.id.cell4));
        arrCells.add(findViewById(R.id.cell5));
        arrCells.add(findViewById(R.id.cell6));
        arrCells.add(findViewById(R.id.cell7));
        arrCells.add(findViewById(R.id.cell8));
        arrCells.add(findViewById(R.id.cell9));
        arrCells.add(findViewById(R.id.cell10));
        arrCells.add(findViewById(R.id.cell11));
        arrCells.add(findViewById(R.id.cell12));
        arrCells.add(findViewById(R.id.cell13));
        arrCells.add(findViewById(R.id.cell14));
        arrCells.add(findViewById(R.id.cell15));
        arrCells.add(findViewById(R.id.cell16));

        //cells texts
        arrCellTexts = new ArrayList<>();
        arrCellTexts.add(findViewById(R.id.cell1Text));
        arrCellTexts.add(findViewById(R.id.cell2Text));
        arrCellTexts.add(findViewById(R.id.cell3Text));
        arrCellTexts.add(findViewById(R.id.cell4Text));
        arrCellTexts.add(findViewById(R.id.cell5Text));
        arrCellTexts.add(findViewById(R.id.cell6Text));
        arrCellTexts.add(findViewById(R.id.cell7Text));
        arrCellTexts.add(findViewById(R.id.cell8Text));
        arrCellTexts.add(findViewById(R.id.cell9Text));
        arrCellTexts.add(findViewById(R.id.cell10Text));
        arrCellTexts.add(findViewById(R.id.cell11Text));
        arrCellTexts.add(findViewById(R.id.cell12Text));
        arrCellTexts.add(findViewById(R.id.cell13Text));
        arrCellTexts.add(findViewById(R.id.cell14Text));
        arrCellTexts.add(findViewById(R.id.cell15Text));
        arrCellTexts.add(findViewById(R.id.cell16Text));

        //cells icons
        arrCellIcos = new ArrayList<>();
        arrCellIcos.add(findViewById(R.id.cell1_ico));
        arrCellIcos.add(findViewById(R.id.cell2_ico));
        arrCellIcos.add(findViewById(R.id.cell3_ico));
        arrCellIcos.add(findViewById(R.id.cell4_ico));
        arrCellIcos.add(findViewById(R.id.cell5_ico));
        arrCellIcos.add(findViewById(R.id.cell6_ico));
        arrCellIcos.add(findViewById(R.id.cell7_ico));
        arrCellIcos.add(findViewById(R.id.cell8_ico));
        arrCellIcos.add(findViewById(R.id.cell9_ico));
        arrCellIcos.add(findViewById(R.id.cell10_ico));
        arrCellIcos.add(findViewById(R.id.cell11_ico));
        arrCellIcos.add(findViewById(R.id.cell12_ico));
        arrCellIcos.add(findViewById(R.id.cell13_ico));
        arrCellIcos.add(findViewById(R.id.cell14_ico));
        arrCellIcos.add(findViewById(R.id.cell15_ico));
        arrCellIcos.add(findViewById(R.id.cell16_ico));

        //Animations
        animBtnTilePress = AnimationUtils.loadAnimation(this, R.anim.anim_btn_tile_press);

        //shared preferences//
        sharedPreferences = getSharedPreferences("game_data_2023", MODE_PRIVATE);
        // Defaults give a fresh game: round 1 of level 1, no legends, 5 hints, sound on, not
        // rated.
        currentId = sharedPreferences.getInt("current_round", 1);
        current_level = sharedPreferences.getInt("current_level", 1);
        legends_counter = sharedPreferences.getInt("legends_counter", 0);
        hints_amount = sharedPreferences.getInt("hints_amount", 5);
        coins_total = sharedPreferences.getInt("coins_total", 0);
        is_sound_on = sharedPreferences.getBoolean("is_sound_on", true);
        is_rated = sharedPreferences.getBoolean("is_rated", false);
        is_victory = sharedPreferences.getBoolean("is_victory", false);
        boot_points = sharedPreferences.getInt("boot_points", 0);

        // All 16 rounds done: show victory on the last level, otherwise move to the next level
        if (currentId == 17) {
            // On the final level the grid and level label are hidden and only the victory image
            // and restart button remain.
            if (current_level == 18) {
                findViewById(R.id.cellsWrapper).setVisibility(View.GONE);
                findViewById(R.id.levelText).setVisibility(View.GONE);
                findViewById(R.id.victoryImage).setVisibility(View.VISIBLE);
                findViewById(R.id.shopBtn).setVisibility(View.INVISIBLE);
                findViewById(R.id.hintsRemain_four_one).setVisibility(View.INVISIBLE);
                findViewById(R.id.restartBtn).setVisibility(View.VISIBLE);

            } else {
                // Resets the round, pre-increments the level (for example 3 becomes 4 and 4 is
                // stored) and sets updateDB so the new level's documents are read from the server,
                // then relaunches this activity.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("current_round", 1);
                editor.putInt("current_level", ++current_level);
                editor.putBoolean("updateDB", true);
                editor.apply();
                startActivity(new Intent(this, LevelActivityMain.class));
                finish();
            }
        }

        // Placeholder until the type map document arrives and replaces it.
        quizTypeIds = new String[16];

        // Tiles stay invisible until both Firestore reads succeed; if either read fails they are
        // never shown and a connection message appears instead.
        for (ConstraintLayout cell : arrCells) {
            cell.setVisibility(View.INVISIBLE);
        }

        buildTypeCirclesTwo(current_level, new LoadDataIdsDBCallback() {
            @Override
            public void onCallbackDBLoaded() {
                for (ConstraintLayout cell :
                        arrCells) {
                    cell.setVisibility(View.VISIBLE);
                    findViewById(R.id.pBar).setVisibility(View.GONE);
                    animatePopUpTileButtons();
                }
            }
        });

        TextView legendsProgress = findViewById(R.id.legendsProgress);
        // Multiplying before dividing keeps integer precision: 20 legends gives 2000 / 53 = 37,
        // shown as "37%".
        legendsProgress.setText((legends_counter * 100 / 53) + "%");

        hintsAmountText = findViewById(R.id.remainHintsText_four_one);
        // Concatenating with "" turns the int into text; passing an int to setText would be read
        // as a string resource id.
        hintsAmountText.setText("" + hints_amount);

        popUpHints = dialog.findViewById(R.id.popupHints);
        popUpHints.setText("" + hints_amount);

        // These three calls each bind click handlers inside the shared dialog; addRestartBtn binds
        // the restart button in the main layout.
        rateApp();

        remainBootPointsText = findViewById(R.id.remainBootPointsText);
        remainBootPointsText.setText(String.valueOf(boot_points));

        spendBootPoints();
        buildAd(hintsAmountText, dialog);
        addRestartBtn();
    }

    /**
     * Binds the dialog's ad button: if an ad is loaded it is shown and the reward is added to the
     * hints; otherwise a new load is started, and the load result shows or hides the button.
     */
    public void buildAd(TextView hintsRemain, Dialog dialogMoreHints) {
        btnHintsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardedAd != null) {
                    mRewardedAd.show(LevelActivityMain.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            int rewardAmount = rewardItem.getAmount();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The ad's reward amount is added as-is, so with 3 hints and a reward
                            // of 2 the saved value becomes 5.
                            hints_amount += rewardAmount;
                            editor.putInt("hints_amount", hints_amount);
                            editor.apply();
                            // Both counters are refreshed and the dialog closes; the ad's own
                            // dismissal callback then clears mRewardedAd and loads the next ad.
                            popUpHints.setText("" + hints_amount);
                            hintsRemain.setText("" + hints_amount);
                            dialogMoreHints.dismiss();
                        }
                    });
                } else {
                    mRewardedAd = null;
                    createRewardedAdRequest();
                }
            }
        });
    }

    /**
     * Maps a tile's type code to the quiz screen: codes 1, 2 and 4 open MainActivityThree, 3 opens
     * FourTilesMode and any other code returns null. The id must be a decimal integer string, or
     * Integer.valueOf throws NumberFormatException.
     */
    public Intent setPlayQuizType(String id) {

        Intent intent;
        int typeId = Integer.valueOf(id);

        switch (typeId) {
            case 1:
            case 2:
                intent = new Intent(this, MainActivityThree.class);
                break;
            case 3:
                intent = new Intent(this, FourTilesMode.class);
                break;
            case 4:
                intent = new Intent(this, MainActivityThree.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;

    }

    /**
     * Styles a tile that has not been reached yet; codes other than 1 to 3 keep the layout's own
     * look.
     */
    public void setTileImageQuizType(String id, TextView textView) {

        int typeId = Integer.valueOf(id);

        switch (typeId) {
            case 1:
                textView.setBackgroundResource(R.drawable.circle_dark);
                textView.setTextColor(getResources().getColor(R.color.textDark));
                break;
            case 2:
                textView.setBackgroundResource(R.drawable.circle_legend_full2);
                textView.setTextColor(getResources().getColor(R.color.legendTextColor));
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.circle_purple);
                textView.setTextColor(getResources().getColor(R.color.purpleBright));
                break;
            default:
                // Default action if id doesn't match any case
                break;
        }
    }

    /**
     * Styles a finished tile by type; the current tile gets this style first and is then restyled
     * by setTileImageQuizTypeCurrent.
     */
    public void setTileImageQuizTypeDone(String id, TextView textView) {

        int typeId = Integer.valueOf(id);

        switch (typeId) {
            case 1:
                textView.setTextColor(getResources().getColor(R.color.greenBright));
                textView.setBackgroundResource(R.drawable.circle_green_done);
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.legendTextColor));
                textView.setBackgroundResource(R.drawable.circle_legend_done);
                break;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.purpleBright));
                textView.setBackgroundResource(R.drawable.circle_purple_done);
                break;
            default:
                // Default action if id doesn't match any case
                break;

        }

    }

    /**
     * Turns the tile for currentId into the playable one: a per-type button background, white text
     * and a shadow on its parent cell. A tap plays the press animation, disables the tile so
     * repeated taps cannot start the quiz twice, and launches the quiz when the animation ends.
     */
    public void setTileImageQuizTypeCurrent(String id, TextView textView) {
        int typeId = Integer.valueOf(id);

        textView.setClickable(true);
        textView.setBackground(null);

        switch (typeId) {
            case 1:
                textView.setBackgroundResource(R.drawable.btn_circle_);
                break;
            case 2:
                textView.setBackgroundResource(R.drawable.btn_legend_);
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.circle_cell_purple);
                break;
            default:
                // Default action if id doesn't match any case
                break;
        }

        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // The shadow goes on the parent cell at currentId - 1, which is the cell that holds this
        // text view.
        arrCells.get(currentId - 1).setBackgroundResource(R.drawable.hint_shadow);

        textView.setOnClickListener(view -> {
            view.startAnimation(animBtnTilePress);
            view.setClickable(false);
            view.setEnabled(false);
            if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
            // The listener is attached to the shared animBtnTilePress object, so this press's end
            // is what triggers the launch.
            animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Removes the current-tile shadow as soon as the press animation starts.
                    arrCells.get(currentId - 1).setBackground(null);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    intentPlayQuiz = setPlayQuizType(id);
                    // For currentId 5 this sends levelIds[4], parsed to an int, as QUIZ_ID.
                    intentPlayQuiz.putExtra("QUIZ_ID", Integer.valueOf(levelIds[currentId - 1]));
                    finish();
                    startActivity(intentPlayQuiz);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });


    }

    /**
     * Lets the player trade 15 boot points for 1 hint while at least 15 remain (the > 14 test).
     * Each trade calls this method again to re-check the balance: starting at 32, one tap leaves
     * 17 and rebinds the button, and a second tap leaves 2, so the button is made non-clickable.
     */
    private void spendBootPoints() {
        TextView popUpBPText = dialog.findViewById(R.id.popupBootPoints);
        popUpBPText.setText(String.valueOf(boot_points));

        if (boot_points > 14) {
            dialog.findViewById(R.id.linearBtnExchangeBP).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boot_points = boot_points - 15;
                    hints_amount = hints_amount + 1;
                    popUpBPText.setText(String.valueOf(boot_points));
                    remainBootPointsText.setText(String.valueOf(boot_points));
                    hintsAmountText.setText(String.valueOf(hints_amount));
                    TextView popupHints = dialog.findViewById(R.id.popupHints);
                    popupHints.setText(String.valueOf(hints_amount));
                    // Both new values are saved together so the hint gain and the boot point cost
                    // always persist as a pair.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("hints_amount", hints_amount);
                    editor.putInt("boot_points", boot_points);
                    editor.apply();
                    spendBootPoints();
                }
            });
        } else {
            dialog.findViewById(R.id.linearBtnExchangeBP).setClickable(false);
        }

    }

    /**
     * Shows the rate prompt only if the app is not yet rated and the player is past round 2 of
     * level 1. Tapping it grants 5 hints once, stores is_rated so the prompt stays hidden on later
     * opens, and opens the app's store listing.
     */
    public void rateApp() {
        ConstraintLayout rateAppWrapper = dialog.findViewById(R.id.rateAppWrapper);
        if (is_rated || (currentId <= 2 && current_level <= 1)) {
            rateAppWrapper.setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.linearLayout14).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                    rateAppWrapper.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    hints_amount += 5;
                    editor.putInt("hints_amount", hints_amount);
                    editor.putBoolean("is_rated", true);
                    editor.apply();
                    popUpHints.setText("" + hints_amount);
                    hintsAmountText.setText("" + hints_amount);
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lannomex.guessfootballerbycareer"));
                    // setPackage limits the view intent to the store app's package instead of
                    // letting any browser handle the link.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Plays the same popup animation on all 16 cells and binds the legends button here, so that
     * button only responds once the level data has loaded.
     */
    public void animatePopUpTileButtons() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_popup_tiles);
        Animation animBtn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_btn_tile_press);
        for (int i = 0; i < arrCells.size(); i++) {
            arrCells.get(i).startAnimation(anim);
        }

        findViewById(R.id.toLegendsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LevelActivityMain.this, LegendScreen.class));
                if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
                finish();
            }
        });

    }

    /**
     * Fired once both Firestore documents for the level have been read successfully.
     */
    public interface LoadDataIdsDBCallback {
        void onCallbackDBLoaded();
    }

    /**
     * Second read of the chain, using the same Source as the type map read. The path alternates
     * collection and document, so level 3 reads document "3" in subcollection "lvl_3" of document
     * "quiz_ids_map" in "levels". On success it fills levelIds, clears updateDB and fires the
     * callback; an unsuccessful task does nothing in onComplete, and the failure listener shows
     * the connection message.
     */
    private void queryIdsMapDataFromDB(int current_lvl, Source source, LoadDataIdsDBCallback loadDataIds) {
        DocumentReference levelDocRef = FirebaseFirestore.getInstance()
                .document("levels/quiz_ids_map/lvl_" + current_lvl + "/" + current_lvl);

        levelDocRef.get(source)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            String string = document.getString("level_ids");
                            levelIds = string.split(",");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("updateDB", false);
                            editor.apply();
                            loadDataIds.onCallbackDBLoaded();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TEST_DB", e.getMessage() + "");
                        findViewById(R.id.pBar).setVisibility(View.GONE);
                        findViewById(R.id.checkConnectionText).setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Sets the level label and overall progress, reads the level's type map document, styles every
     * tile from it, and only then chains into queryIdsMapDataFromDB.
     */
    private void buildTypeCirclesTwo(int current_lvl, LoadDataIdsDBCallback loadDataIds) {
        ((TextView) findViewById(R.id.levelText)).setText(getString(R.string.level) + " " + current_lvl);
        // 288 is 18 levels of 16 rounds; level 2 at round 5 gives (4 + 16) * 100 / 288 = 2000 /
        // 288 = 6, shown as "6%".
        int overAllProgressInt = ((currentId - 1) + ((current_level - 1) * 16)) * 100 / 288;
        String overAllProgressPercent = overAllProgressInt + "%";
        ((TextView) findViewById(R.id.nextLelelText)).setText(overAllProgressPercent);

        // updateDB defaults to true, so the first run reads from the server. Once both level
        // documents are read it is set to false, so later opens use the local cache. Moving to a
        // new level sets it back to true.
        Source source = sharedPreferences.getBoolean("updateDB", true)
                ? Source.SERVER : Source.CACHE;
        DocumentReference levelDocRef = FirebaseFirestore.getInstance()
                .document("/levels/quiz_type_map/lvl_" + current_lvl + "/" + current_lvl);

        levelDocRef.get(source)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            String string = document.getString("level_ids");
                            quizTypeIds = string.split(",");

                            // With currentId 3, tiles 0, 1 and 2 get the done style and tiles 3 to
                            // 15 the pending style; tile 2 is then restyled as current below.
                            for (int i = 0; i < quizTypeIds.length; i++) {
                                if (i < currentId) {
                                    setTileImageQuizTypeDone(quizTypeIds[i], arrCellTexts.get(i));
                                } else {
                                    setTileImageQuizType(quizTypeIds[i], arrCellTexts.get(i));
                                }
                            }
                            // At round 17 there is no current tile, and index 16 would be outside
                            // the 16 tiles.
                            if (currentId < 17) {
                                setTileImageQuizTypeCurrent(quizTypeIds[currentId - 1], arrCellTexts.get(currentId - 1));
                            }
                            // Starting the id read only after this success means the callback
                            // fires only when both arrays are filled.
                            queryIdsMapDataFromDB(current_lvl, source, loadDataIds);
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The progress bar is hidden and the connection message shown; the tiles
                        // stay invisible.
                        Log.d("TEST_DB", e.getMessage() + "");
                        findViewById(R.id.pBar).setVisibility(View.GONE);
                        findViewById(R.id.checkConnectionText).setVisibility(View.VISIBLE);
                    }
                });

    }


    /**
     * Opens the shared hints dialog, playing the click sound first when sound is on.
     */
    public void onClickMoreHints(View view) {
        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        dialog.show();
    }

    /**
     * Closes the shared hints dialog, playing the click sound first when sound is on.
     */
    public void onClickClosePopUp(View view) {
        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        dialog.dismiss();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Works on a copy of the base configuration with fontScale fixed at 1.0, so the system
        // font size setting does not resize this screen's text.
        super.attachBaseContext(base);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    /**
     * Disables the tapped view before leaving so a second tap cannot start PlayActivity twice.
     */
    public void onClickHomeBtn(View view) {
        if (is_sound_on) sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1);
        view.setClickable(false);
        view.setEnabled(false);
        Intent intent = new Intent(this, PlayActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Back always goes to PlayActivity and finishes this screen instead of returning to whatever
     * is under it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PlayActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh pool is built on every resume; load is asynchronous, so a tap made right after
        // resuming may play nothing.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release frees the pool's native resources, and nulling it lets the next onResume build a
        // new one.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }

    /**
     * Loads a rewarded ad using the unit id from a string resource. A failed load hides the
     * dialog's ad button; a successful one stores the ad, shows the button and attaches the
     * full-screen callbacks.
     */
    private void createRewardedAdRequest() {
        RewardedAd.load(this, getString(R.string.GPBC_LevelActivityMain_REWARDED),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        btnHintsMore.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        btnHintsMore.setVisibility(View.VISIBLE);
                        is_reward_request_create = true;
                        addCallbackToRewardedAd();
                    }
                });
    }


    /**
     * Dismissal clears the ad and loads the next one, so a fresh ad is ready for the next tap; a
     * show failure only clears it, and the next tap on the button starts a reload through buildAd.
     */
    private void addCallbackToRewardedAd() {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d(TAG, "Ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG, "Ad failed to show.");
                mRewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mRewardedAd = null;
                createRewardedAdRequest();
                Log.d(TAG, "Ad was dismissed.");
            }
        });

    }

    /**
     * Starts the Mobile Ads SDK; the completion callback does nothing.
     */
    public void initializeMobileAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference so the loaded ad is not held after the activity is destroyed.
        mRewardedAd = null;
    }

    /**
     * Loads a rewarded ad like createRewardedAdRequest, but its dismissal callback only clears
     * mRewardedAd and does not start another load.
     */
    public void adReqLast() {

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd = null;
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                };

        RewardedAd.load(this, getString(R.string.GPBC_LevelActivityMain_REWARDED),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.

                        mRewardedAd = null;
                        btnHintsMore.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        btnHintsMore.setVisibility(View.VISIBLE);
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });
    }

    /**
     * Wipes every saved value and restarts this screen, so it reopens with the defaults: round 1
     * of level 1 and 5 hints. commit writes synchronously, so the cleared values are on disk
     * before the relaunched activity reads them.
     */
    private void addRestartBtn() {
        findViewById(R.id.restartBtn).setOnClickListener(view -> {
            sharedPreferences.edit().clear().commit();
            startActivity(new Intent(this, LevelActivityMain.class));
            finish();
        });
    }


}
