/*
 * Robolectric tests for the legend collection screen. They check that each card stays locked or
 * opens according to the saved legends_counter, and that an open card shows a popup with the
 * legend's photo and names. They also check the banner and the back button. Cards are found by
 * building resource ids from a prefix and a card number.
 */
package com.lannomex.guessfootballerbycareer;

import static com.lannomex.guessfootballerbycareer.Ui.background;
import static com.lannomex.guessfootballerbycareer.Ui.prefs;
import static com.lannomex.guessfootballerbycareer.Ui.started;
import static com.lannomex.guessfootballerbycareer.Ui.tap;
import static com.lannomex.guessfootballerbycareer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LegendScreenTest {

    /**
     * Resolves an id such as textView2 from the name plus n at run time, so a loop can reach every
     * numbered card without listing each R.id.
     */
    private View card(LegendScreen screen, String name, int n) {
        return screen.findViewById(screen.getResources().getIdentifier(name + n, "id", screen.getPackageName()));
    }

    @Test
    public void lockedCardsShowOnlyTheirNumbers() {
        LegendScreen screen = Robolectric.setupActivity(LegendScreen.class);
        // With no legends won, all 53 cards show only their number and hide the textNane name, and
        // tapping card 1 opens no dialog.
        for (int n = 1; n <= 53; n++) {
            assertEquals(String.valueOf(n), text(card(screen, "textView", n)));
            assertEquals(View.VISIBLE, card(screen, "textView", n).getVisibility());
            assertEquals(View.GONE, card(screen, "textNane", n).getVisibility());
        }
        card(screen, "legend", 1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The banner is expected as the first child of constraintLayout26.
        assertTrue(((ViewGroup) screen.findViewById(R.id.constraintLayout26)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void wonLegendsShowTheirCardAndOpenTheirPopup() {
        // A counter of 2 opens cards up to number 2. Card 2 shows its image, name and star, while
        // card 3 still shows only its number.
        prefs().edit().putInt("legends_counter", 2).commit();
        LegendScreen screen = Robolectric.setupActivity(LegendScreen.class);
        assertEquals(R.drawable.lm193, background(card(screen, "imageView", 2)));
        assertEquals("Maldini", text(card(screen, "textNane", 2)));
        assertEquals(View.VISIBLE, card(screen, "textStar", 2).getVisibility());
        assertEquals(View.GONE, card(screen, "textView", 2).getVisibility());
        assertEquals(View.VISIBLE, card(screen, "textView", 3).getVisibility());

        card(screen, "legend", 2).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(R.drawable.l193, background(popup.findViewById(R.id.photoLegendPopUp)));
        assertEquals("Paolo", text(popup.findViewById(R.id.textFullName)));
        assertEquals("Maldini", text(popup.findViewById(R.id.textLastName)));
        // tap finds a view by its label, here OK on the popup and Back on the screen.
        tap(popup.getWindow().getDecorView(), "OK");
        assertFalse(popup.isShowing());

        tap(screen.getWindow().getDecorView(), "Back");
        assertEquals(LevelActivityMain.class, started(screen));
    }
}
