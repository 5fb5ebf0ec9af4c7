/*
 * Robolectric tests for the career quiz: a pager of club pages shows one footballer's clubs, years
 * and leagues, and the player spells the name on letter tiles from an on-screen keyboard. Tests
 * open a quiz by QUIZ_ID and read the board through tiles. They check paging, tile layout and
 * style, wrong and right words, the reveal, position and nation hints, rewards written to
 * preferences, ads and exits. Preferences seeded before start fix the round, points and hints that
 * the checks count from.
 */
package com.lannomex.guessfootballerbycareer;

import static com.lannomex.guessfootballerbycareer.Ui.background;
import static com.lannomex.guessfootballerbycareer.Ui.idle;
import static com.lannomex.guessfootballerbycareer.Ui.prefs;
import static com.lannomex.guessfootballerbycareer.Ui.started;
import static com.lannomex.guessfootballerbycareer.Ui.tap;
import static com.lannomex.guessfootballerbycareer.Ui.text;
import static com.lannomex.guessfootballerbycareer.Ui.tiles;
import static com.lannomex.guessfootballerbycareer.Ui.type;
import static com.lannomex.guessfootballerbycareer.Ui.withUnreadableDocuments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityThreeTest {

    /**
     * Builds the quiz with its id and runs setup. It then idles so the document reads and pager
     * pages are done before any check.
     */
    private MainActivityThree start(int quizId) {
        MainActivityThree quiz = Robolectric.buildActivity(MainActivityThree.class,
                new Intent().putExtra("QUIZ_ID", quizId)).setup().get();
        idle();
        return quiz;
    }

    /**
     * Counts only VISIBLE children and skips GONE and INVISIBLE ones, so it measures how many dots
     * or keys are actually in use.
     */
    private int shown(ViewGroup group) {
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    /** The backgrounds of the pager's league pages: the league logos they show. */
    private int[] leaguePages(MainActivityThree quiz) {
        // Fragment views can be null and not every page holds a hiddenPic, so both are filtered
        // out, and backgrounds of 0 are dropped.
        return quiz.getSupportFragmentManager().getFragments().stream()
                .map(Fragment::getView).filter(page -> page != null && page.findViewById(R.id.hiddenPic) != null)
                .mapToInt(page -> background(page.findViewById(R.id.hiddenPic))).filter(id -> id != 0).toArray();
    }

    @Test
    public void careerOpensOnTheLastClubWithItsYearsDotsAndArrows() {
        // Quiz 1 has four clubs and opens on index 3, the last one, so the left arrow shows and
        // the right arrow is hidden. Paging to index 0 swaps both arrows.
        MainActivityThree quiz = start(1);
        ViewPager2 pager = quiz.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Real Madrid", text(quiz, R.id.clubName));
        assertEquals("2014–2024", text(quiz, R.id.yearsText));
        assertEquals(4, shown((ViewGroup) quiz.findViewById(R.id.circleItem1).getParent()));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.leftArrow).getVisibility());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.rightArrow).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.loadScreen).getVisibility());
        assertEquals("_____", tiles(quiz));

        pager.setCurrentItem(0, false);
        idle();
        assertEquals("Bayern Munich", text(quiz, R.id.clubName));
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.leftArrow).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rightArrow).getVisibility());
    }

    @Test
    public void aRecreatedQuizKeepsItsClubPages() {
        // Held as a controller so the same quiz can be recreated. After recreate, the club name
        // and a page with the c16 league base must come back.
        ActivityController<MainActivityThree> quiz = Robolectric.buildActivity(MainActivityThree.class,
                new Intent().putExtra("QUIZ_ID", 1)).setup();
        idle();
        quiz.recreate();
        idle();
        assertEquals("Real Madrid", text(quiz.get(), R.id.clubName));
        assertTrue(quiz.get().getSupportFragmentManager().getFragments().stream().map(Fragment::getView)
                .anyMatch(page -> page != null && background(page.findViewById(R.id.leagueBase)) == R.drawable.c16));
    }

    @Test
    public void clubWithoutLogoShowsItsLeagueAndLongNamesTakeTwoRows() {
        // On quiz 3's second page, a club with no logo shows league_logo_1. Its 11-letter name
        // splits into rows of 4 and 7 tiles.
        MainActivityThree quiz = start(3);
        ((ViewPager2) quiz.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        assertEquals("Blackburn Rovers", text(quiz, R.id.clubName));
        assertTrue(Arrays.stream(leaguePages(quiz)).anyMatch(id -> id == R.drawable.league_logo_1));
        assertEquals(4, ((ViewGroup) quiz.findViewById(R.id.mainWordR1)).getChildCount());
        assertEquals(7, ((ViewGroup) quiz.findViewById(R.id.mainWordR2)).getChildCount());
    }

    @Test
    public void variantTwoShowsTheLeagueOnItsLastPage() {
        // In quiz 4 the last page puts the league name in the club-name field, with the years
        // 2005–2017.
        MainActivityThree quiz = start(4);
        assertEquals("bundesliga", text(quiz, R.id.clubName));
        assertEquals("2005–2017", text(quiz, R.id.yearsText));
        assertTrue(Arrays.stream(leaguePages(quiz)).anyMatch(id -> id == R.drawable.league_logo_2));
    }

    @Test
    public void legendQuizHasTheLegendStyle() {
        // Quiz 192 is a legend quiz, so the container and the tiles take the legend backgrounds.
        MainActivityThree quiz = start(192);
        assertEquals(R.drawable.background_legend, background(quiz.findViewById(R.id.mainActivityContainer)));
        View tile = ((ViewGroup) quiz.findViewById(R.id.mainWordR1)).getChildAt(0);
        assertEquals(R.drawable.rect_word_legend, background(tile));
    }

    @Test
    public void missingDocumentLeavesAnEmptyBoard() {
        // No document exists for quiz 999. The load screen still goes away, but no tiles are
        // built.
        MainActivityThree quiz = start(999);
        assertEquals(View.GONE, quiz.findViewById(R.id.loadScreen).getVisibility());
        assertEquals("", tiles(quiz));
    }

    @Test
    public void unreadableDocumentsKeepTheLoadScreenWithTheConnectionMessage() {
        // When reads fail, the load screen stays up with the check-internet text.
        withUnreadableDocuments(() -> {
            MainActivityThree quiz = start(1);
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.loadScreen).getVisibility());
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.checkInternetText).getVisibility());
        });
    }

    @Test
    public void keysFillTilesAWrongWordLocksThemAndTheRightWordWins() {
        // Round 3 and 10 points fix the expected results of the win further down.
        prefs().edit().putInt("current_round", 3).putInt("boot_points", 10).commit();
        MainActivityThree quiz = start(1);
        ViewGroup keys = quiz.findViewById(R.id.wrap_keyboard_rows);
        // One key fills the first tile, and the first two keyboard rows show 13 keys in all.
        // Tapping the filled tile clears it again.
        type(quiz, "K");
        assertEquals("K____", tiles(quiz));
        assertEquals(13, shown((ViewGroup) keys.getChildAt(0)) + shown((ViewGroup) keys.getChildAt(1)));
        ((ViewGroup) quiz.findViewById(R.id.mainWordR1)).getChildAt(0).performClick();
        assertEquals("_____", tiles(quiz));

        // A full wrong word locks the keyboard, and clearing each of the five tiles unlocks it.
        type(quiz, "OOOPS");
        View key = ((ViewGroup) keys.getChildAt(0)).getChildAt(0);
        assertFalse(key.isClickable());
        ViewGroup row = quiz.findViewById(R.id.mainWordR1);
        for (int i = 0; i < 5; i++) row.getChildAt(i).performClick();
        assertTrue(key.isClickable());

        type(quiz, "KROOS");
        idle();
        // KROOS wins: the round goes from 3 to 4, and 15 points are added, 10 to 25.
        assertEquals(4, prefs().getInt("current_round", 0));
        assertEquals(25, prefs().getInt("boot_points", 0));
        assertEquals("+15", text(quiz, R.id.bootPointsReward));
        assertTrue(text(quiz, R.id.wellDoneText).endsWith("!"));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());
    }

    @Test
    public void legendWinRaisesTheCounterAndShowsTheLegend() {
        // With no saved counter, spelling the legend's name raises legends_counter to 1, adds 25
        // points, and shows the legend's photo and names.
        MainActivityThree quiz = start(192);
        type(quiz, "ZIDANE");
        idle();
        assertEquals(1, prefs().getInt("legends_counter", 0));
        assertEquals(25, prefs().getInt("boot_points", 0));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.photoWrapper).getVisibility());
        assertEquals(R.drawable.l192, background(quiz.findViewById(R.id.photo)));
        assertEquals("Zinedine", text(quiz, R.id.textPhoto));
        assertEquals("Zidane", text(quiz, R.id.textPhotoLastName));
    }

    @Test
    public void revealedLettersAreChargedAndReplayedOnReopening() {
        prefs().edit().putInt("hints_amount", 5).commit();
        MainActivityThree quiz = start(1);
        // After the reveal the typed S is gone and an O sits at index 2. One hint is spent (5
        // becomes 4) and hint1 records one reveal, which a new start replays.
        type(quiz, "S");
        quiz.findViewById(R.id.hint_reveal_letter).performClick();
        assertEquals("__O__", tiles(quiz));
        assertEquals(4, prefs().getInt("hints_amount", 0));
        assertEquals(1, prefs().getInt("hint1", 0));
        assertEquals("4", text(quiz, R.id.remainHintsText_four_one));

        assertEquals("__O__", tiles(start(1)));
    }

    @Test
    public void positionAndNationalityHintsCostTwoEach() {
        // 4 hints pay for both hints: position takes 2 and sets hint2, and nation takes the other
        // 2.
        prefs().edit().putInt("hints_amount", 4).commit();
        MainActivityThree quiz = start(4);
        quiz.findViewById(R.id.hint_position).performClick();
        assertEquals(2, prefs().getInt("hints_amount", 0));
        assertTrue(prefs().getBoolean("hint2", false));
        // The position diagram shows pos13 and pos10 with pos10 greyed, and hides pos1.
        quiz.findViewById(R.id.positionShow).performClick();
        Dialog diagram = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, diagram.findViewById(R.id.pos13).getVisibility());
        assertEquals(View.VISIBLE, diagram.findViewById(R.id.pos10).getVisibility());
        assertEquals(R.drawable.main_position3_grey2, background(diagram.findViewById(R.id.pos10)));
        assertEquals(View.INVISIBLE, diagram.findViewById(R.id.pos1).getVisibility());
        tap(diagram.getWindow().getDecorView(), "OK");
        assertFalse(diagram.isShowing());

        quiz.findViewById(R.id.hint_nation).performClick();
        assertEquals(0, prefs().getInt("hints_amount", -1));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.natonShow).getVisibility());
        assertEquals("Germany", text(quiz, R.id.countryText));
        assertEquals(R.drawable.ctr_1_b, background(quiz.findViewById(R.id.ctrImg)));
    }

    @Test
    public void shortOfHintsTheOutOfHintsDialogOpensAndNothingIsSpent() {
        // One hint is short of the nation hint's price of 2. The dialog opens, and both the count
        // and the nation view stay unchanged.
        prefs().edit().putInt("hints_amount", 1).commit();
        MainActivityThree quiz = start(1);
        quiz.findViewById(R.id.hint_nation).performClick();
        Dialog outOfHints = ShadowDialog.getLatestDialog();
        assertTrue(outOfHints.isShowing());
        assertEquals(1, prefs().getInt("hints_amount", 0));
        assertEquals(View.GONE, quiz.findViewById(R.id.natonShow).getVisibility());
    }

    @Test
    public void moreHintsPopupAndDoubleReward() {
        // From 0 hints, the ad adds exactly RewardedAd.REWARD_AMOUNT.
        prefs().edit().putInt("hints_amount", 0).commit();
        MainActivityThree quiz = start(1);
        quiz.findViewById(R.id.btnMoreHints).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.linearLayout13).performClick();
        assertEquals(RewardedAd.REWARD_AMOUNT, prefs().getInt("hints_amount", 0));
        assertFalse(popup.isShowing());
        idle();

        // With no saved points the win gives 15, and doubling makes 30. The double button then
        // hides, so it works only once.
        type(quiz, "KROOS");
        idle();
        quiz.findViewById(R.id.btnX2).performClick();
        assertEquals(30, prefs().getInt("boot_points", 0));
        assertEquals("+30", text(quiz, R.id.bootPointsReward));
        assertEquals(View.GONE, quiz.findViewById(R.id.btnX2).getVisibility());
    }

    /**
     * Reads the private mInterstitialAd field by reflection, so the test can see whether an
     * interstitial was set.
     */
    private Object interstitial(MainActivityThree quiz) throws ReflectiveOperationException {
        Field ad = MainActivityThree.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return ad.get(quiz);
    }

    @Test
    public void interstitialShowsAfterAWinOnEvenRoundsOnly() throws ReflectiveOperationException {
        // After a win from the starting round the field is set. After a win from round 2 it stays
        // null.
        MainActivityThree quiz = start(1);
        type(quiz, "KROOS");
        idle();
        assertNotNull(interstitial(quiz));

        prefs().edit().putInt("current_round", 2).commit();
        quiz = start(1);
        type(quiz, "KROOS");
        idle();
        assertNull(interstitial(quiz));
    }

    @Test
    public void continueAndBackOpenTheLevelMap() {
        // The win screen, back_container and the system back button each lead to the level map,
        // each from a new quiz.
        MainActivityThree quiz = start(1);
        type(quiz, "KROOS");
        idle();
        quiz.findViewById(R.id.winScreen).performClick();
        assertEquals(LevelActivityMain.class, started(quiz));
        quiz = start(1);
        quiz.findViewById(R.id.back_container).performClick();
        assertEquals(LevelActivityMain.class, started(quiz));
        quiz = start(1);
        quiz.onBackPressed();
        assertEquals(LevelActivityMain.class, started(quiz));
    }

    @Test
    public void tappingAnEmptyTileStillLetsTheRightNameWin() {
        prefs().edit().putInt("current_round", 3).commit();
        MainActivityThree quiz = start(1);
        ((ViewGroup) quiz.findViewById(R.id.mainWordR1)).getChildAt(0).performClick();
        // Tapping the empty first tile first must not stop KROOS from winning.
        type(quiz, "KROOS");
        idle();
        assertEquals(4, prefs().getInt("current_round", 0));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());
    }

    @Test
    public void aWinByRevealsCarriesNoRevealsIntoTheNextQuiz() {
        prefs().edit().putInt("hints_amount", 5).commit();
        MainActivityThree quiz = start(1);
        // Five reveals spell the whole five-letter name and win, and both counters return to 0.
        // The six-letter quiz 2 then opens blank.
        for (int i = 0; i < 5; i++) quiz.findViewById(R.id.hint_reveal_letter).performClick();
        idle();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.winScreen).getVisibility());
        assertEquals(0, prefs().getInt("hints_amount", -1));
        assertEquals(0, prefs().getInt("hint1", -1));
        assertEquals("______", tiles(start(2)));
    }
}
