/*
 * Shows the start screen: it reads saved progress and settings from the game_data_2023
 * preferences, shows a level label and a progress bar, and offers play, share, sound toggle and
 * other-games buttons. A banner ad is sized to the screen width and loaded into a container view.
 * On each creation it asks Firestore for the current data and reward version numbers, and the
 * callbacks write to preferences when a remote number is higher than the saved one; for rewards, a
 * second read fetches the values first. The click sound pool exists only between onResume and
 * onPause, so the handlers that play it rely on the activity being resumed.
 */
package com.lannomex.guessfootballerbycareer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class PlayActivity extends Activity {
    /**
     * Created in onResume and released and set to null in onPause; click_sound is the sample id
     * returned by its load call.
     */
    SoundPool sp;
    Animation animBtnTilePress;
    int click_sound;
    SharedPreferences sharedPreferences;
    /**
     * Mirrors the is_sound_on preference; onClickSound changes both together so they stay equal.
     */
    boolean is_sound_on;
    boolean is_rated;


    private ConstraintLayout adContainerView;
    private AdView adView;
    /**
     * Filled only by requestRewardData from the reward document, then copied into preferences
     * under the same names.
     */
    int reward_bp_main,reward_bp_four_one,reward_bp_legend,amount_hints_four_one;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less feature and the fullscreen flag are set before setContentView, because
        // requesting a window feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        // The AdView is built in code and added to the container first, because loadBanner works
        // on the adView field.
        adContainerView = findViewById(R.id.constraintLayout26);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.GPBC_PlayActivity_BANNER));
        adContainerView.addView(adView);
        loadBanner();

        // The defaults are round 1, level 1, sound on and not rated; the versions default to 0, so
        // any remote version of 1 or more counts as newer on a first start.
        sharedPreferences = getSharedPreferences("game_data_2023",Context.MODE_PRIVATE);
        int current_id = sharedPreferences.getInt("current_round",1);
        int current_level = sharedPreferences.getInt("current_level",1);
        is_sound_on = sharedPreferences.getBoolean("is_sound_on",true);
        is_rated = sharedPreferences.getBoolean("is_rated",false);
        int versionDB = sharedPreferences.getInt("versionDB",0);
        int versionReward = sharedPreferences.getInt("versionReward",0);


        TextView textLevel = findViewById(R.id.textLevel);

        // Rounds below 16 show as level.round, so level 3, round 5 gives the level text followed
        // by 3.5; round 16 or above shows only the level number.
        if(current_id < 16) textLevel.setText(getString(R.string.level) + " " + current_level + "." + current_id);
        else textLevel.setText(getResources().getString(R.string.level)+ " " + current_level);



        // Integer percent of 288 steps, 16 per level: level 2, round 3 gives (16+3)*100/288 =
        // 1900/288 = 6, and level 18, round 16 gives 288*100/288 = 100.
        int pIndex = ((current_level-1)*16+current_id)*100/288;
        ProgressBar progressBar = findViewById(R.id.progressBarLeague);

        progressBar.setProgress(pIndex);

        Log.d("PRGRS", "current_level: "+current_level+" || "+"currentId: "+current_id+" || "+"pIndex: 0 || "+"progressIndex: "+pIndex);

        animBtnTilePress = AnimationUtils.loadAnimation(this,R.anim.anim_btn_start);

        // The tile is disabled at once so a second tap cannot start the animation or the next
        // screen twice; the level screen opens only when the press animation ends, and this screen
        // then finishes.
        findViewById(R.id.constraintLayout23).setOnClickListener(view -> {

            view.startAnimation(animBtnTilePress);
            view.setClickable(false);
            view.setEnabled(false);

            if(is_sound_on){
                sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            }

            animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Intent i = new Intent(PlayActivity.this, LevelActivityMain.class);
                    startActivity(i);

                    finish();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        // The icon follows the saved setting, so it matches the state restored from preferences.
        if(is_sound_on){
            findViewById(R.id.soundBtn).setBackgroundResource(R.drawable.sound_on_ico);
        }
        else{
            findViewById(R.id.soundBtn).setBackgroundResource(R.drawable.sound_off_ico_);

        }


        // Firebase is set up before getInstance; both version checks run asynchronously, and their
        // callbacks arrive after onCreate has returned.
        FirebaseApp.initializeApp(this);
        FirebaseFirestore db = FirebaseFirestore.getInstance();

//CHECK FOR VERSION DATA BASE
        checkDBVersion(versionDB,db);

//CHECK FOR VERSION REWARD___________________
        checkRewardVersion(versionReward,db);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // A copy of the current configuration with fontScale forced to 1.0 keeps text at its
        // design size whatever font size the device settings choose.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        applyOverrideConfiguration(override);
    }



    @Override
    public void onBackPressed() {

        // Back only closes this screen and opens no other.
        finish();
    }



    /**
     * Shares a plain-text store link built from this app's package name through the system
     * chooser; if starting it throws, the exception is caught and nothing else happens.
     */
    public void onClickShare(View view){

        if(is_sound_on){
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        }



        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String sAux = "http://play.google.com/store/apps/details?id="+ getPackageName()+" \n\n";
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_text)));

        } catch(Exception e) {
        }




    }


    public void onClickSound(View view){

        // Flips the flag, saves it with apply and swaps the icon; the click sound is played in
        // both branches.
        if(is_sound_on){
            is_sound_on = false;
            // These lines of code play sound from the raw folder //
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);

            sharedPreferences.edit().putBoolean("is_sound_on", false).apply();

            findViewById(R.id.soundBtn).setBackgroundResource(R.drawable.sound_off_ico_);
        }
        else{
            is_sound_on = true;
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
            sharedPreferences.edit().putBoolean("is_sound_on", true).apply();
            findViewById(R.id.soundBtn).setBackgroundResource(R.drawable.sound_on_ico);
        }


    }



    @Override
    protected void onResume() {
        super.onResume();
        // A new pool is built on every resume to match the release in onPause; SoundPool loads
        // asynchronously, so the sample id is valid before the sound itself is ready.
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any pool was built.
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }


    /**
     * Disables the tile like the play tile; the store page opens at once, while this screen
     * finishes only when the press animation ends.
     */
    public void onClickOtherGames(View view){
        view.startAnimation(animBtnTilePress);
        view.setClickable(false);
        view.setEnabled(false);

        if(is_sound_on){
            sp.play(click_sound, 0.3f, 0.3f, 1, 0, 1f);
        }

        animBtnTilePress.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                finish();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lannomex.goalscorer"));
        // The intent is pinned to the store app's package rather than left to any app that handles
        // the link.
        i.setPackage("com.android.vending");
        startActivity(i);

    }


    /**
     * The size is set before loadAd, because an AdView needs its size before the first load.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Pixels divided by density gives the width in dp; for example, 1080 px at density 2.75
        // gives 392 dp, which sets the width of the anchored adaptive banner.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads every document in the versionDB collection and compares each one with the version
     * saved when onCreate ran.
     */
    private void checkDBVersion(int versionDB,FirebaseFirestore db) {
        db.collection("info/versions/versionDB")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {

                        Log.d("TEST_VERSION_DB", "we are here!");

                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()){
                                int ver = document.getLong("version").intValue();
                                Log.d("TEST_VERSION_DB", "ver: "+ver);
                                Log.d("TEST_VERSION_DB", "WHERE?");
                                if(ver > versionDB) {
                                    // On a newer version, the saved version is raised, updateDB is
                                    // set, hint2 and hint3 are cleared and the hint1 count moves
                                    // into hints_amount: with hint1 2 and hints_amount 5, the
                                    // result is hints_amount 7 and hint1 0.
                                    int aux_hint1 = sharedPreferences.getInt("hint1",0);
                                    int hints_amount = sharedPreferences.getInt("hints_amount",5);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("versionDB",ver);
                                    editor.putBoolean("updateDB", true);
                                    editor.putBoolean("hint2", false);
                                    editor.putBoolean("hint3", false);
                                    editor.putInt("hint1", 0);
                                    editor.putInt("hints_amount",hints_amount+aux_hint1);
                                    editor.apply();

                                 }
                            }
                        }
                        else{
                            // A failed read changes nothing, so the same comparison runs again on
                            // the next start.
                            Log.d("TEST_VERSION_DB", "Troubles!");
                        }
                    }
                });
    }

    /**
     * When the remote reward version is higher, the reward values are fetched and saved with the new
     * version.
     */
    private void checkRewardVersion(int versionReward, FirebaseFirestore db){
        Log.d("TEST_RW", "S1");

        db.collection("info/versions/versionReward")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                              Log.d("TEST_RW", "S2");
                            for (QueryDocumentSnapshot document : task.getResult()){
                                int ver = document.getLong("version").intValue();
                              Log.d("TEST_RW", "S2.5");
                                // Every document whose version is above the saved one starts its
                                // own read of the reward values, passing that version along to be
                                // stored.
                                if(ver > versionReward) {
                                    requestRewardData(db, ver);
                                }

                            }
                        }

                        }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("PlayActivity.ERROR", ""+e.getMessage());
                    }
                });
    }
    /**
     * This copies the four reward values into fields and then, with the version ver, into
     * preferences.
     */
    private void requestRewardData(FirebaseFirestore db, int ver){

        db.document("levels/reward_points")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                       if(task.isSuccessful()){

                           DocumentSnapshot ds = task.getResult();
                           // Each value is read as a Long and narrowed to int; the fields hold the
                           // values for this activity, and preferences keep them for later starts.
                           reward_bp_main = ds.getLong("reward_bp_main").intValue();
                           reward_bp_four_one = ds.getLong("reward_bp_four_one").intValue();
                           reward_bp_legend = ds.getLong("reward_bp_legend").intValue();
                           amount_hints_four_one = ds.getLong("amount_hints_four_one").intValue();


                        // The write runs only after a successful read, so a failed read keeps the
                        // saved rewards and version, and the next start reads them again.
                        SharedPreferences.Editor editor =sharedPreferences.edit();
                        editor.putInt("versionReward",ver);
                        editor.putInt("reward_bp_four_one", reward_bp_four_one);
                        editor.putInt("reward_bp_legend", reward_bp_legend);
                        editor.putInt("reward_bp_main",reward_bp_main);
                        editor.putInt("amount_hints_four_one",amount_hints_four_one);
                        editor.apply();
                       }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("PlayActivity.ERROR", ""+e.getMessage());
                    }
                });

    }



}
