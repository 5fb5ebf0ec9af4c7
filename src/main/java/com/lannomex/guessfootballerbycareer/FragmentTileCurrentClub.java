/*
 * Shows the current-club tile: it reads a text-size multiplier and a club code from the fragment's
 * arguments and applies them to the title size and the club image.
 */
package com.lannomex.guessfootballerbycareer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentTileCurrentClub extends Fragment {

    public FragmentTileCurrentClub(){
        super(R.layout.fragment_tile_current_club);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireArguments throws if the fragment was created without arguments, and a missing
        // multiplier reads as 0, which gives a title size of 0 sp.
        float multiplier = requireArguments().getFloat("multiplier");
        String current_club = requireArguments().getString("current_club");

        TextView textCurrentClub = view.findViewById(R.id.textCurrentClubTitleText);
        textCurrentClub.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12*multiplier);

        ImageView current_club_image = view.findViewById(R.id.currentClubImage);
        // The drawable name is "c" plus the club code, so code "15" loads "c15". An unknown name
        // yields id 0, which clears the background.
        current_club_image.setBackgroundResource(getResources().getIdentifier("c"+current_club, "drawable",  getActivity().getPackageName()));
    }
}
