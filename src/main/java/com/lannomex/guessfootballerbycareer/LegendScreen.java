/*
 * Shows a grid of 53 legend cards and unlocks the first N, where N is the "legends_counter" value
 * stored in shared preferences. Each unlocked card gets its picture, name and stars, and opens one
 * shared dialog that shows a larger photo with the full and last names. Card views and resources
 * are found by building names from the card number. A width-adaptive banner ad loads into its
 * container at start. A click sound exists only between onResume and onPause, and the back button
 * plays it before returning to LevelActivityMain.
 */
package com.lannomex.guessfootballerbycareer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LegendScreen extends Activity {

    private ConstraintLayout adContainerView;
    private AdView adView;
    boolean is_sound_on;
    boolean is_rated;
    int legends_counter;

    SharedPreferences sharedPreferences;
    /**
     * All five arrays hold one slot per card, and their length of 53 must match the loop bound in
     * fillLegends.
     */
    TextView[] textCardNum = new TextView[53];
    TextView[] textStars = new TextView[53];
    TextView[] textNames = new TextView[53];
    ConstraintLayout[] legendItems = new ConstraintLayout[53];
    ImageView[] legendImages = new ImageView[53];
    /**
     * Created in onResume, then released and set to null in onPause, so it is only usable while
     * the activity is in the foreground.
     */
    SoundPool sp;
    int click_sound;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, //Making app full-screen
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_legend_new);
        adContainerView = findViewById(R.id.constraintLayout26);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.GPBC_LegendScreen_BANNER));
        adContainerView.addView(adView);
        // The ad unit id is set before loading, since an AdView cannot load a request without one.
        loadBanner();

        sharedPreferences = getSharedPreferences("game_data_2023",MODE_PRIVATE);

        legends_counter = sharedPreferences.getInt("legends_counter",0);

        is_sound_on = sharedPreferences.getBoolean("is_sound_on",true);

        is_rated = sharedPreferences.getBoolean("is_rated",false);

        dialog = new Dialog(this);

        dialog.setContentView(R.layout.custom_pop_up_legend);
        // The transparent window background lets only the popup layout's own shapes show around
        // the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        fillLegends();
    }

    public void onClickOk(View v)
    {
        dialog.dismiss();
    }

    public void fillLegends()
    {
        sharedPreferences = getSharedPreferences("game_data_2023",MODE_PRIVATE);

        legends_counter = sharedPreferences.getInt("legends_counter",0);

        Resources res = getResources();

        for (int i = 0; i < 53; i++)
        {
            // Views are found by name with the card number i + 1, so the first card uses
            // textView1, textStar1, textNane1, legend1 and imageView1. These names must match the
            // layout ids exactly.
            int texLegendId = res.getIdentifier("textView" + (i+1), "id", getPackageName());
            int textStarId = res.getIdentifier("textStar" + (i+1), "id", getPackageName());
            int textNameId = res.getIdentifier("textNane" + (i+1), "id", getPackageName());
            int legendId = res.getIdentifier("legend" + (i+1), "id", getPackageName());
            int imageViewId = res.getIdentifier("imageView" + (i+1), "id", getPackageName());

            legendItems[i] = findViewById(legendId);
            legendImages[i] = findViewById(imageViewId);
            textCardNum[i] = findViewById(texLegendId);
            textStars[i] = findViewById(textStarId);
            textNames[i] = findViewById(textNameId);

            // Cards at index legends_counter and above keep the look the layout gives them and get
            // no listener. A counter above 53 simply unlocks all cards.
            if (legends_counter > 0)
            {

                if (i < legends_counter)
                {
                    int textLegendNameRes = res.getIdentifier("leg" + (i + 1), "string", getPackageName());   //Legend name in the legend list
                    // Pictures are numbered from 192 while texts use the card number. Card 1 (i =
                    // 0) uses lm192 and l192 with strings leg1, leg_1 and leg_1_last, and card 53
                    // uses lm244 and l244.
                    int legendPhotoLegendPopUpRes = res.getIdentifier("lm" + (i + 192), "drawable", getPackageName());  //Legend Image in the legends list
                    final int popUpLegendId = res.getIdentifier("l" + (i + 192), "drawable", getPackageName());
                    final int pictFullName = res.getIdentifier("leg_" + (i + 1), "string", getPackageName());

                    final int pictlastName = res.getIdentifier("leg_" + (i + 1) + "_last", "string", getPackageName());

                    legendItems[i].setClickable(true);
                    legendImages[i].setBackgroundResource(legendPhotoLegendPopUpRes);
                    legendImages[i].setVisibility(View.VISIBLE);
                    textCardNum[i].setVisibility(View.GONE);
                    textNames[i].setVisibility(View.VISIBLE);
                    textNames[i].setText(textLegendNameRes);
                    textStars[i].setVisibility(View.VISIBLE);
                    legendItems[i].setBackgroundResource(R.drawable.legend_card_front2);

                    // Every click refills the one shared dialog with this card's photo and names,
                    // so nothing from a previously opened card remains.
                    legendItems[i].setOnClickListener(view -> {

                        dialog.show();
                        dialog.findViewById(R.id.photoLegendPopUp).setBackgroundResource(popUpLegendId);
                        TextView fullName = dialog.findViewById(R.id.textFullName);
                        TextView lastName = dialog.findViewById(R.id.textLastName);
                        fullName.setText(pictFullName);
                        lastName.setText(pictlastName);
                        fullName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        lastName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    });

                }
            }
        }
    }

    public void onClickBack(View view) {

        // Disabling the button stops a second tap from starting LevelActivityMain twice before
        // this activity finishes.
        view.setEnabled(false);
        view.setClickable(false);
        if (is_sound_on){
            sp.play(click_sound,  0.3F, 0.3F, 1, 0, 1.0F);
        }
        startActivity(new Intent(this, LevelActivityMain.class));
        // Finishing removes this screen from the back stack, so going back from LevelActivityMain
        // does not return here.
        finish();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A copy of the configuration with fontScale 1.0 makes the app ignore the system font-size
        // setting, so the sp sizes set in code render as written.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.fontScale = 1.0f;
        applyOverrideConfiguration(config);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LevelActivityMain.class));
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        sp = new SoundPool.Builder().setMaxStreams(16).build();
        // SoundPool.load works asynchronously, so a play call made before loading completes
        // produces no sound.
        click_sound = sp.load(this, R.raw.click_low, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }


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

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width in dp is the pixel width divided by density, truncated: 1080 px at density
        // 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
