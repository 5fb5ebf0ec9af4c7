/*
 * Robolectric tests for the level map, which draws sixteen round tiles for the saved level. Each
 * tile is painted by its round type and by whether it is done, current or still ahead, and the
 * current tile opens the matching quiz activity. Tests seed current_level and current_round, start
 * the map, and check tile backgrounds, progress texts, the move to a new level at round 17, the
 * hints popup, and failed document reads.
 */
package com.lannomex.guessfootballerbycareer;

import static com.lannomex.guessfootballerbycareer.Ui.background;
import static com.lannomex.guessfootballerbycareer.Ui.idle;
import static com.lannomex.guessfootballerbycareer.Ui.prefs;
import static com.lannomex.guessfootballerbycareer.Ui.started;
import static com.lannomex.guessfootballerbycareer.Ui.tap;
import static com.lannomex.guessfootballerbycareer.Ui.text;
import static com.lannomex.guessfootballerbycareer.Ui.withUnreadableDocuments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityMainTest {

    /**
     * Saves the level and round before the map starts, so the map reads them while starting.
     * Idling lets the reads finish so the tiles are painted before any check.
     */
    private LevelActivityMain start(int level, int round) {
        prefs().edit().putInt("current_level", level).putInt("current_round", round).commit();
        LevelActivityMain map = Robolectric.setupActivity(LevelActivityMain.class);
        idle();
        return map;
    }

    /**
     * Builds ids such as cell3Text, the inner view of a tile whose background shows the tile's
     * state.
     */
    private View cell(LevelActivityMain map, int n) {
        return map.findViewById(map.getResources().getIdentifier("cell" + n + "Text", "id", map.getPackageName()));
    }

    @Test
    public void freshInstallShowsLevelOneWithItsSixteenTiles() {
        // A fresh install starts at level 1, round 1. Tile 1 gets the current style, tile 2 is
        // dark, tile 3 purple, tile 5 has the legend style, and the hint counter shows 5.
        LevelActivityMain map = Robolectric.setupActivity(LevelActivityMain.class);
        idle();
        assertEquals(View.GONE, map.findViewById(R.id.pBar).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.cell16).getVisibility());
        assertEquals("Level 1", text(map, R.id.levelText));
        assertEquals("0%", text(map, R.id.nextLelelText));
        assertEquals("0%", text(map, R.id.legendsProgress));
        assertEquals("5", text(map, R.id.remainHintsText_four_one));
        assertEquals("0", text(map, R.id.remainBootPointsText));
        assertEquals(R.drawable.btn_circle_, background(cell(map, 1)));
        assertEquals(R.drawable.circle_dark, background(cell(map, 2)));
        assertEquals(R.drawable.circle_purple, background(cell(map, 3)));
        assertEquals(R.drawable.circle_legend_full2, background(cell(map, 5)));
    }

    @Test
    public void tilesBeforeTheCurrentRoundArePaintedDone() {
        // 26 legends out of the 53 cards is about 49.1 percent, which shows as 49%.
        prefs().edit().putInt("legends_counter", 26).commit();
        LevelActivityMain map = start(3, 7);
        assertEquals("13%", text(map, R.id.nextLelelText));
        assertEquals("49%", text(map, R.id.legendsProgress));
        // At round 7, tiles 1 to 6 take their done style by type. Tile 7 is current and has a
        // shadow on its outer cell, and tile 8 is still dark.
        assertEquals(R.drawable.circle_green_done, background(cell(map, 1)));
        assertEquals(R.drawable.circle_purple_done, background(cell(map, 3)));
        assertEquals(R.drawable.circle_legend_done, background(cell(map, 5)));
        assertEquals(R.drawable.circle_cell_purple, background(cell(map, 7)));
        assertEquals(R.drawable.hint_shadow, background(map.findViewById(R.id.cell7)));
        assertEquals(R.drawable.circle_dark, background(cell(map, 8)));
    }

    @Test
    public void unreadableDocumentsShowTheConnectionMessage() {
        withUnreadableDocuments(() -> {
            LevelActivityMain map = Robolectric.setupActivity(LevelActivityMain.class);
            idle();
            assertEquals(View.GONE, map.findViewById(R.id.pBar).getVisibility());
            assertEquals(View.VISIBLE, map.findViewById(R.id.checkConnectionText).getVisibility());
            // With documents unreadable, the progress bar is hidden, the connection message shows,
            // and the tiles stay invisible.
            assertEquals(View.INVISIBLE, map.findViewById(R.id.cell1).getVisibility());
        });
    }

    @Test
    public void aFailedIdsReadKeepsTheNextOpenOnTheServer() {
        // Only create runs here, so the test can step the main looper one task at a time from the
        // first queued read.
        LevelActivityMain map = Robolectric.buildActivity(LevelActivityMain.class).create().get();
        // The server goes down once the type document has painted the tiles, before the ids are read.
        while (background(cell(map, 1)) != R.drawable.btn_circle_) shadowOf(Looper.getMainLooper()).runOneTask();
        // The rest of the queued work runs while documents are unreadable, so only the ids read
        // fails.
        withUnreadableDocuments(Ui::idle);
        assertEquals(View.VISIBLE, map.findViewById(R.id.checkConnectionText).getVisibility());
        // updateDB must not be cleared, which keeps the next open reading from the server. The
        // read defaults to true, so a missing key passes as well.
        assertTrue(prefs().getBoolean("updateDB", true));
    }

    @Test
    public void currentTileOpensTheQuizOfItsType() {
        // Each row holds a round, the class its tile opens and the expected QUIZ_ID. Round 1 opens
        // quiz 1 in MainActivityThree, round 3 opens quiz 5 in FourTilesMode, and the legend round
        // 5 opens quiz 192.
        Object[][] rounds = {{1, MainActivityThree.class, 1}, {3, FourTilesMode.class, 5}, {5, MainActivityThree.class, 192}};
        for (Object[] round : rounds) {
            LevelActivityMain map = start(1, (int) round[0]);
            cell(map, (int) round[0]).performClick();
            idle();
            Intent quiz = shadowOf(map).getNextStartedActivity();
            assertEquals(((Class<?>) round[1]).getName(), quiz.getComponent().getClassName());
            assertEquals(round[2], quiz.getIntExtra("QUIZ_ID", 0));
        }
        LevelActivityMain map = start(1, 1);
        // setPlayQuizType returns the intent without starting it, and a type of "4" also maps to
        // MainActivityThree.
        assertEquals(MainActivityThree.class.getName(), map.setPlayQuizType("4").getComponent().getClassName());
    }

    @Test
    public void roundSeventeenMovesToTheNextLevel() {
        // Round 17 is past the sixteenth tile. The map saves level 4, round 1, starts a new map
        // and finishes itself.
        LevelActivityMain map = start(3, 17);
        assertEquals(4, prefs().getInt("current_level", 0));
        assertEquals(1, prefs().getInt("current_round", 0));
        assertEquals(LevelActivityMain.class, started(map));
        assertTrue(map.isFinishing());
    }

    @Test
    public void roundSeventeenOfTheLastLevelIsVictoryAndRestartClearsProgress() {
        // Level 18, round 17 shows the victory image instead of the tiles. Restart wipes every
        // saved preference before reopening the map.
        LevelActivityMain map = start(18, 17);
        assertEquals(View.VISIBLE, map.findViewById(R.id.victoryImage).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.cellsWrapper).getVisibility());
        map.findViewById(R.id.restartBtn).performClick();
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LevelActivityMain.class, started(map));
    }

    @Test
    public void moreHintsPopupExchangesRatesAndWatchesAds() {
        prefs().edit().putInt("boot_points", 15).putInt("hints_amount", 2).commit();
        LevelActivityMain map = start(2, 1);
        map.findViewById(R.id.shopBtn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        // 15 points buy one hint (2 becomes 3) and leave 0, which is below the price, so the
        // exchange button stops being clickable.
        popup.findViewById(R.id.linearBtnExchangeBP).performClick();
        assertEquals(0, prefs().getInt("boot_points", -1));
        assertEquals(3, prefs().getInt("hints_amount", 0));
        assertEquals("3", text(map, R.id.remainHintsText_four_one));
        assertFalse(popup.findViewById(R.id.linearBtnExchangeBP).isClickable());

        // The ad button adds RewardedAd.REWARD_AMOUNT, the popup's own counter shows the new
        // total, and the popup closes.
        popup.findViewById(R.id.linearLayout13).performClick();
        assertEquals(3 + RewardedAd.REWARD_AMOUNT, prefs().getInt("hints_amount", 0));
        assertEquals(String.valueOf(3 + RewardedAd.REWARD_AMOUNT), text(popup.findViewById(R.id.popupHints)));
        assertFalse(popup.isShowing());

        // The test keeps using the first popup reference after reopening, so the map must reuse
        // one dialog. Rating adds 5 hints, saves is_rated, opens the store package and hides the
        // rating row.
        map.findViewById(R.id.shopBtn).performClick();
        popup.findViewById(R.id.linearLayout14).performClick();
        assertEquals(8 + RewardedAd.REWARD_AMOUNT, prefs().getInt("hints_amount", 0));
        assertTrue(prefs().getBoolean("is_rated", false));
        assertEquals("com.android.vending", shadowOf(map).getNextStartedActivity().getPackage());
        assertEquals(View.GONE, popup.findViewById(R.id.rateAppWrapper).getVisibility());

        map.findViewById(R.id.shopBtn).performClick();
        tap(popup.getWindow().getDecorView(), "Close");
        assertFalse(popup.isShowing());
    }

    @Test
    public void moreHintsPopupRefusesBelowFifteenPointsAndHidesRatingEarly() {
        // 14 points is one short of the price, so the exchange is not clickable. At level 1, round
        // 2 the rating row is hidden.
        prefs().edit().putInt("boot_points", 14).commit();
        LevelActivityMain map = start(1, 2);
        map.findViewById(R.id.shopBtn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertFalse(popup.findViewById(R.id.linearBtnExchangeBP).isClickable());
        assertEquals(View.GONE, popup.findViewById(R.id.rateAppWrapper).getVisibility());
    }

    @Test
    public void homeAndBackOpenTheStartScreenAndLegendsTheLegendScreen() {
        LevelActivityMain map = start(1, 1);
        // Home and the system back button both lead to PlayActivity, and toLegendsBtn opens the
        // legend screen. Each path starts from a new map.
        tap(map.getWindow().getDecorView(), "Home");
        assertEquals(PlayActivity.class, started(map));
        map = start(1, 1);
        map.onBackPressed();
        assertEquals(PlayActivity.class, started(map));
        map = start(1, 1);
        map.findViewById(R.id.toLegendsBtn).performClick();
        assertEquals(LegendScreen.class, started(map));
    }
}
