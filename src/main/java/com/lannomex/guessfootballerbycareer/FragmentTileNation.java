/*
 * Shows the nation tile. A country id and a games count come from the arguments, the id picks a
 * flag drawable and a country-name string by name, and the count is printed as text.
 */
package com.lannomex.guessfootballerbycareer;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class FragmentTileNation extends Fragment {

    public FragmentTileNation(){
        super(R.layout.fragment_tile_nation2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing key reads as 0, which then selects the resources for country 0.
        long country = requireArguments().getLong("country");
        long games = requireArguments().getLong("games");
        Log.d("NATION", country + "");

        TextView textNation = view.findViewById(R.id.textNationTitleText);
        textNation.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12);

        TextView text_country = view.findViewById(R.id.countryText);
        text_country.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12);

        TextView text_games = view.findViewById(R.id.gamesText);
        text_games.setTextSize( TypedValue.COMPLEX_UNIT_SP, 17);

        ConstraintLayout country_flag = view.findViewById(R.id.countryFlag);
        // For country 7 the flag comes from drawable "ctr_7_b" and the name from string "ctr_7".
        country_flag.setBackgroundResource(getResources().getIdentifier("ctr_"+country+"_b", "drawable",  getActivity().getPackageName()));

        // Unlike the flag lookup, a missing string makes getString fail with
        // Resources.NotFoundException, because id 0 is not a valid resource.
        text_country.setText(getString(getResources().getIdentifier("ctr_"+country, "string",  getActivity().getPackageName())));

        // The count is converted first because TextView.setText has no overload that takes a long.
        text_games.setText(String.valueOf(games));
    }
}
