/*
 * Robolectric tests for the start screen. It shows the saved level and round, and opens the level
 * map or the store after its button animations. It also toggles sound, shares the store link, and
 * at start compares the saved data and reward versions with the server's. The version tests seed
 * old preferences, start the screen, and check what was migrated, fetched or kept.
 */
package com.lannomex.guessfootballerbycareer;

import static com.lannomex.guessfootballerbycareer.Ui.background;
import static com.lannomex.guessfootballerbycareer.Ui.idle;
import static com.lannomex.guessfootballerbycareer.Ui.prefs;
import static com.lannomex.guessfootballerbycareer.Ui.started;
import static com.lannomex.guessfootballerbycareer.Ui.tap;
import static com.lannomex.guessfootballerbycareer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Sets up and idles so the version reads and their preference writes are done before any
     * check.
     */
    private PlayActivity start() {
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        idle();
        return play;
    }

    @Test
    public void showsTheSavedLevelAndRoundAndTheProgress() {
        // A fresh state reads Level 1.1, and level 2, round 5 reads Level 2.5. Round 16 shows only
        // the level number.
        assertEquals("Level 1.1", text(start(), R.id.textLevel));

        prefs().edit().putInt("current_level", 2).putInt("current_round", 5).commit();
        PlayActivity play = start();
        assertEquals("Level 2.5", text(play, R.id.textLevel));
        assertEquals(7, ((ProgressBar) play.findViewById(R.id.progressBarLeague)).getProgress());

        prefs().edit().putInt("current_round", 16).commit();
        assertEquals("Level 2", text(start(), R.id.textLevel));
    }

    @Test
    public void playTileOpensTheLevelMapWhenItsAnimationEnds() {
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        // The click alone starts nothing. The level map opens and the screen finishes only once
        // idling lets the animation end.
        play.findViewById(R.id.constraintLayout23).performClick();
        assertNull(shadowOf(play).peekNextStartedActivity());
        idle();
        assertEquals(LevelActivityMain.class, started(play));
        assertTrue(play.isFinishing());
    }

    @Test
    public void soundButtonSwitchesSoundOffAndOn() {
        PlayActivity play = start();
        // tap finds the button by its Sound label, and each tap flips is_sound_on and swaps the
        // icon.
        tap(play.getWindow().getDecorView(), "Sound");
        assertFalse(prefs().getBoolean("is_sound_on", true));
        assertEquals(R.drawable.sound_off_ico_, background(play.findViewById(R.id.soundBtn)));
        tap(play.getWindow().getDecorView(), "Sound");
        assertTrue(prefs().getBoolean("is_sound_on", false));
        assertEquals(R.drawable.sound_on_ico, background(play.findViewById(R.id.soundBtn)));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        PlayActivity play = start();
        // The chooser wraps a send intent whose text carries the app's store link.
        tap(play.getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=com.lannomex.guessfootballerbycareer"));
    }

    @Test
    public void otherGamesOpensTheStoreAndClosesWhenTheAnimationEnds() {
        PlayActivity play = start();
        // The store intent starts at once, but the screen finishes only after the animation has
        // run.
        tap(play.getWindow().getDecorView(), "Other games");
        Intent store = shadowOf(play).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.lannomex.goalscorer", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(play.isFinishing());
        idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void bannerSitsInItsContainer() {
        ViewGroup container = start().findViewById(R.id.constraintLayout26);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void newerServerVersionsMoveHintsAndFetchRewards() {
        // Old hint state: the 3 revealed letters are added back to the 5 hints for 8 in all, and
        // hint1 goes to 0. The position and nation flags are cleared with no refund.
        prefs().edit().putInt("hint1", 3).putInt("hints_amount", 5).putBoolean("hint2", true)
                .putBoolean("hint3", true).putInt("reward_bp_main", 1).commit();
        start();
        assertEquals(8, prefs().getInt("hints_amount", 0));
        assertEquals(0, prefs().getInt("hint1", -1));
        assertFalse(prefs().getBoolean("hint2", true));
        assertFalse(prefs().getBoolean("hint3", true));
        // updateDB is set so the map rereads its documents. Both versions are saved as 1, along
        // with the server's rewards: 15 main, 20 four-tile, 25 legend, and 5 hints for four-tile
        // mode.
        assertTrue(prefs().getBoolean("updateDB", false));
        assertEquals(1, prefs().getInt("versionDB", 0));
        assertEquals(1, prefs().getInt("versionReward", 0));
        assertEquals(15, prefs().getInt("reward_bp_main", 0));
        assertEquals(20, prefs().getInt("reward_bp_four_one", 0));
        assertEquals(25, prefs().getInt("reward_bp_legend", 0));
        assertEquals(5, prefs().getInt("amount_hints_four_one", 0));

        // Once the saved versions match the server's, nothing moves.
        prefs().edit().putInt("hint1", 2).putInt("reward_bp_main", 1).commit();
        // When the versions match, the new hint1 and reward values are kept.
        start();
        assertEquals(2, prefs().getInt("hint1", -1));
        assertEquals(1, prefs().getInt("reward_bp_main", 0));
    }

    @Test
    public void aFreshInstallReachesTheLevelMapWithFiveHints() {
        // Going through the play button reaches a map that shows 5 hints, and 5 is saved.
        PlayActivity play = start();
        play.findViewById(R.id.constraintLayout23).performClick();
        idle();
        LevelActivityMain map = Robolectric.buildActivity(LevelActivityMain.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("5", text(map, R.id.remainHintsText_four_one));
        assertEquals(5, prefs().getInt("hints_amount", 0));
    }

    @Test
    public void aFailedRewardReadKeepsTheSavedRewardsAndTheNextStartFetchesThem() {
        // Distinct old values show which rewards get overwritten.
        prefs().edit().putInt("reward_bp_main", 1).putInt("reward_bp_four_one", 2)
                .putInt("reward_bp_legend", 3).putInt("amount_hints_four_one", 4).commit();
        // The server goes down once the data version is saved: the reward version has been read
        // by then, the rewards not yet.
        SharedPreferences.OnSharedPreferenceChangeListener serverDown = (saved, key) -> {
            // Pointing the documents property at a path that does not exist on the versionDB write
            // makes the later reads fail.
            if ("versionDB".equals(key)) System.setProperty(FirebaseFirestore.DOCUMENTS_PROPERTY, "no/such/file.json");
        };
        prefs().registerOnSharedPreferenceChangeListener(serverDown);
        try {
            start();
        } finally {
            // Unregistering and clearing in finally keeps the failure from reaching the next start
            // or other tests.
            prefs().unregisterOnSharedPreferenceChangeListener(serverDown);
            System.clearProperty(FirebaseFirestore.DOCUMENTS_PROPERTY);
        }
        // versionReward stays 0 and all four old values remain, because the reward read failed.
        assertEquals(0, prefs().getInt("versionReward", 0));
        assertEquals(1, prefs().getInt("reward_bp_main", 0));
        assertEquals(2, prefs().getInt("reward_bp_four_one", 0));
        assertEquals(3, prefs().getInt("reward_bp_legend", 0));
        assertEquals(4, prefs().getInt("amount_hints_four_one", 0));

        // With versionReward still 0, the next start sees the newer server version and fetches the
        // rewards.
        start();
        assertEquals(1, prefs().getInt("versionReward", 0));
        assertEquals(15, prefs().getInt("reward_bp_main", 0));
        assertEquals(5, prefs().getInt("amount_hints_four_one", 0));
    }
}
