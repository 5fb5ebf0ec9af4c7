/*
 * Robolectric tests that open the four-tile quiz with a QUIZ_ID extra and check what it draws, how
 * typing, tile taps and hints change the board and the saved preferences, and where it goes next.
 * Each test opens the screen through start, and when it needs a saved round, hint count or point
 * total it writes that to preferences first. The board is compared as a string from tiles, with
 * one underscore per empty tile.
 */
package com.lannomex.guessfootballerbycareer;

import static com.lannomex.guessfootballerbycareer.Ui.background;
import static com.lannomex.guessfootballerbycareer.Ui.idle;
import static com.lannomex.guessfootballerbycareer.Ui.prefs;
import static com.lannomex.guessfootballerbycareer.Ui.started;
import static com.lannomex.guessfootballerbycareer.Ui.text;
import static com.lannomex.guessfootballerbycareer.Ui.tiles;
import static com.lannomex.guessfootballerbycareer.Ui.type;
import static com.lannomex.guessfootballerbycareer.Ui.withUnreadableDocuments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FourTilesModeTest {

    /**
     * Builds the activity with the quiz id in its intent and runs setup. It then idles so that
     * queued reads and view updates are done before the caller looks at any view.
     */
    private FourTilesMode start(int quizId) {
        FourTilesMode quiz = Robolectric.buildActivity(FourTilesMode.class,
                new Intent().putExtra("QUIZ_ID", quizId)).setup().get();
        idle();
        return quiz;
    }

    @Test
    public void quizDocumentFillsTheFourTiles() {
        // Quiz 5 fills the league, position, shirt-number and nation tiles and hides the more-info
        // wrapper and the load screen. All five letter tiles stay empty.
        FourTilesMode quiz = start(5);
        assertEquals(R.drawable.league_logo_5, background(quiz.findViewById(R.id.leagueImage)));
        View position = quiz.findViewById(R.id.fragmentContainer2);
        assertEquals(R.drawable.pic_position_df, background(position.findViewById(R.id.positionImage)));
        assertEquals("5", text(quiz.findViewById(R.id.fragmentContainer3).findViewById(R.id.shirtNumberText)));
        View nation = quiz.findViewById(R.id.fragmentContainer4);
        assertEquals(View.VISIBLE, nation.getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.wrapperMoreinfo).getVisibility());
        assertEquals("Spain", text(nation.findViewById(R.id.countryText)));
        assertEquals("100", text(nation.findViewById(R.id.gamesText)));
        assertEquals(R.drawable.ctr_5_b, background(nation.findViewById(R.id.countryFlag)));
        assertEquals(View.GONE, quiz.findViewById(R.id.loadScreen).getVisibility());
        assertEquals("_____", tiles(quiz));
    }

    @Test
    public void anOfflineFailedReadShowsTheConnectionMessage() {
        // Clearing the active network info makes the device look offline. The failed read under
        // withUnreadableDocuments must then keep the load screen up and show the check-internet
        // text.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        withUnreadableDocuments(() -> {
            FourTilesMode quiz = start(5);
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.loadScreen).getVisibility());
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.checkInternetText).getVisibility());
        });
    }

    @Test
    public void rightWordWinsTheFourTileReward() {
        // Starting from 0 points makes the totals easy to read: the four-tile win adds 20, and
        // doubling makes 40.
        prefs().edit().putInt("boot_points", 0).putInt("current_round", 3).commit();
        FourTilesMode quiz = start(5);
        // PUYLO fills all five tiles with a wrong word, which locks the keyboard. Tapping tiles 3
        // and 4 clears the L and the O and unlocks the keys, so typing OL then spells PUYOL.
        type(quiz, "PUYLO");
        View key = ((ViewGroup) ((ViewGroup) quiz.findViewById(R.id.wrap_keyboard_rows)).getChildAt(0)).getChildAt(0);
        assertFalse(key.isClickable());
        ViewGroup row = quiz.findViewById(R.id.mainWordR1);
        row.getChildAt(3).performClick();
        row.getChildAt(4).performClick();
        assertTrue(key.isClickable());
        type(quiz, "OL");
        idle();
        assertEquals(4, prefs().getInt("current_round", 0));
        assertEquals(20, prefs().getInt("boot_points", 0));
        assertEquals("+20", text(quiz, R.id.bootPointsReward));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());

        // Doubling adds the 20 again, so both the saved points and the label read 40; tapping the
        // win screen goes on to the level map.
        quiz.findViewById(R.id.btnX2).performClick();
        assertEquals(40, prefs().getInt("boot_points", 0));
        assertEquals("+40", text(quiz, R.id.bootPointsReward));
        quiz.findViewById(R.id.winScreen).performClick();
        assertEquals(LevelActivityMain.class, started(quiz));
    }

    @Test
    public void revealIsChargedAndReplayedAndRefusedWithoutHints() {
        FourTilesMode quiz = start(5);
        // With no hints_amount saved, the reveal opens the out-of-hints dialog and the board stays
        // blank.
        quiz.findViewById(R.id.hint_reveal_letter).performClick();
        Dialog outOfHints = ShadowDialog.getLatestDialog();
        assertTrue(outOfHints.isShowing());
        assertEquals("_____", tiles(quiz));

        // With 3 hints, a new screen reveals the last letter and charges one hint, 3 down to 2.
        // The third start checks that the reveal is replayed when the quiz is reopened.
        prefs().edit().putInt("hints_amount", 3).commit();
        quiz = start(5);
        quiz.findViewById(R.id.hint_reveal_letter).performClick();
        assertEquals("____L", tiles(quiz));
        assertEquals(2, prefs().getInt("hints_amount", 0));
        assertEquals("____L", tiles(start(5)));
    }

    @Test
    public void moreHintsPopupAndBackToTheLevelMap() {
        // Exactly 15 boot points buy one hint and leave 0. The ad button then adds
        // RewardedAd.REWARD_AMOUNT, updates the quiz's hint counter and closes the popup.
        prefs().edit().putInt("boot_points", 15).commit();
        FourTilesMode quiz = start(6);
        quiz.findViewById(R.id.btnMoreHints).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.linearBtnExchangeBP).performClick();
        assertEquals(1, prefs().getInt("hints_amount", 0));
        assertEquals(0, prefs().getInt("boot_points", -1));
        popup.findViewById(R.id.linearLayout13).performClick();
        assertEquals(1 + RewardedAd.REWARD_AMOUNT, prefs().getInt("hints_amount", 0));
        assertEquals(String.valueOf(1 + RewardedAd.REWARD_AMOUNT), text(quiz, R.id.remainHintsText_four_one));
        assertFalse(popup.isShowing());

        quiz.findViewById(R.id.back_container).performClick();
        assertEquals(LevelActivityMain.class, started(quiz));
    }

    @Test
    public void tappingAnEmptyTileStillLetsTheRightNameWin() {
        prefs().edit().putInt("current_round", 3).commit();
        FourTilesMode quiz = start(5);
        ((ViewGroup) quiz.findViewById(R.id.mainWordR1)).getChildAt(0).performClick();
        // Tapping the empty first tile first must not block input: PUYOL typed in full still wins
        // and moves the round from 3 to 4.
        type(quiz, "PUYOL");
        idle();
        assertEquals(4, prefs().getInt("current_round", 0));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());
    }

    @Test
    public void aWinByRevealsCarriesNoRevealsIntoTheNextQuiz() {
        prefs().edit().putInt("hints_amount", 5).commit();
        FourTilesMode quiz = start(5);
        // Five reveals fill all five letters of quiz 5, which wins without any typing.
        for (int i = 0; i < 5; i++) quiz.findViewById(R.id.hint_reveal_letter).performClick();
        idle();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());
        // That win resets both the hint pool and the hint1 reveal count to 0, so quiz 6 opens with
        // a blank board.
        assertEquals(0, prefs().getInt("hints_amount", -1));
        assertEquals(0, prefs().getInt("hint1", -1));
        assertEquals("_____", tiles(start(6)));
    }
}
