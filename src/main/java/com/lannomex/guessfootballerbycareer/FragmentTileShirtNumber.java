/*
 * Shows the shirt-number tile: it sets the title text size and prints the number taken from the
 * "shirt_number" argument.
 */
package com.lannomex.guessfootballerbycareer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentTileShirtNumber extends Fragment {

    public FragmentTileShirtNumber(){
        super(R.layout.fragment_tile_shirt_number2);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The number is kept as a string and shown exactly as passed, so a value like "07" keeps
        // its leading zero.
        String shirt_number = requireArguments().getString("shirt_number");

        TextView textShirtNumber = view.findViewById(R.id.textShirtNumberTileText);
        textShirtNumber.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12);

        TextView shirt_number_text = view.findViewById(R.id.shirtNumberText);
        shirt_number_text.setText(shirt_number);
        // At 47 sp the number dominates the tile, against 12 sp for the title.
        shirt_number_text.setTextSize( TypedValue.COMPLEX_UNIT_SP, 47);
    }
}
