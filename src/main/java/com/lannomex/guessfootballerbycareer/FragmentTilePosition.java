/*
 * Shows the position tile, choosing one of four position pictures from the "position" argument, a
 * comma-separated list of numeric position codes.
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

public class FragmentTilePosition extends Fragment {

    public FragmentTilePosition(){
        super(R.layout.fragment_tile_position2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing argument yields null, which makes the split below throw a
        // NullPointerException.
        String position = requireArguments().getString("position");

        TextView textPosition = view.findViewById(R.id.textPositionTitleText);
        // The title size is fixed at 12 sp, so it does not follow any multiplier.
        textPosition.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12);


        // Only the first code in the list decides the picture: "10,3" parses 10 and shows the
        // defender image. A first entry that is not an integer throws NumberFormatException.
        ImageView position_image = view.findViewById(R.id.positionImage);



        //Set position image
        switch (Integer.parseInt(position.split(",")[0])) {
            // Code 3 belongs to the midfield group even though it sits between forward codes.
            // Numbers outside 1 to 14 match no case and leave the image untouched.
            case 1:
            case 2:
            case 4:
            case 5:
                //Strikers
                position_image.setBackgroundResource(getResources().getIdentifier("pic_position_fw", "drawable", getActivity().getPackageName()));
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                //Midfielder
                position_image.setBackgroundResource(getResources().getIdentifier("pic_position_mf", "drawable", getActivity().getPackageName()));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                //Defender
                position_image.setBackgroundResource(getResources().getIdentifier("pic_position_df", "drawable", getActivity().getPackageName()));
                break;
            case 14:
                // Goalkeeper
                position_image.setBackgroundResource(getResources().getIdentifier("pic_position_gk", "drawable", getActivity().getPackageName()));
                break;
        }
    }
}
