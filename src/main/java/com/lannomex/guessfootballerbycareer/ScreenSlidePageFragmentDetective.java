/*
 * Builds one pager page like the plain slide page but with a hidden mode. pos, resourcePic and
 * isHidden are stored in the arguments and read back in onCreateView, so a page rebuilt through
 * the empty constructor keeps them. The isHidden flag chooses which view gets the drawable.
 */
package com.lannomex.guessfootballerbycareer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ScreenSlidePageFragmentDetective extends Fragment {
    private int pos;
    private int resourcePic;
    boolean isHidden;
    int clubNameId;
    int leagueNameId;

    /** The fragment manager recreates a page with this; its values come back from the arguments. */
    public ScreenSlidePageFragmentDetective() {
    }

    /**
     * The fields are set here too, but onCreateView overwrites pos, resourcePic and isHidden with
     * the values from the arguments.
     */
    ScreenSlidePageFragmentDetective(int pos, int resourcePic,boolean isHidden, int leagueNameId) {
        this.pos = pos;
        this.resourcePic = resourcePic;
        this.isHidden = isHidden;
        this.leagueNameId = leagueNameId;
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("resourcePic", resourcePic);
        arguments.putBoolean("isHidden", isHidden);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pos = requireArguments().getInt("pos");
        resourcePic = requireArguments().getInt("resourcePic");
        isHidden = requireArguments().getBoolean("isHidden");

        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_screen_slide_page_detective, container, false);


        TextView tv = rootView.findViewById(R.id.textItem);
        tv.setText("Item " + this.pos);

        LinearLayout leagueBase = rootView.findViewById(R.id.leagueBase);

        View scrollView = rootView.findViewById(R.id.content);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // With isHidden true, the drawable is placed on hiddenPic and leagueBase keeps its layout
        // background; with false, the drawable becomes the leagueBase background.
        if(isHidden){
            this.getResources().getIdentifier("circle_club_bg", "drawable",  this.getActivity().getPackageName());
            rootView.findViewById(R.id.hiddenPic).setBackgroundResource(resourcePic);

        }
        else{
            leagueBase.setBackgroundResource(resourcePic);

        }





        return rootView;
    }
}
