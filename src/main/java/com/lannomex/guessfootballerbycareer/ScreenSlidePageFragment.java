/*
 * Builds one page of a swipeable pager: a label with the page position and a layout whose
 * background is the given drawable. The position and drawable id travel in the fragment's
 * arguments, so onCreateView reads them from there, and a page rebuilt through the empty
 * constructor shows the same content.
 */
package com.lannomex.guessfootballerbycareer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ScreenSlidePageFragment extends Fragment {
    private int pos;
    private int resourcePic;
    int clubNameId;

    /** The fragment manager recreates a page with this; its values come back from the arguments. */
    public ScreenSlidePageFragment() {
    }

    /**
     * Both values go into the arguments as well as the fields, because the fields alone are lost
     * when the page is recreated.
     */
    ScreenSlidePageFragment(int pos,int resourcePic) {
        this.pos = pos;
        this.resourcePic = resourcePic;
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("resourcePic", resourcePic);
        setArguments(arguments);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reading from the arguments gives the same result whichever constructor created the page.
        pos = requireArguments().getInt("pos");
        resourcePic = requireArguments().getInt("resourcePic");

        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_screen_slide_page, container, false);


        TextView tv = rootView.findViewById(R.id.textItem);
        tv.setText("Item " + this.pos);

        LinearLayout leagueBase = rootView.findViewById(R.id.leagueBase);

        View scrollView = rootView.findViewById(R.id.content);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        leagueBase.setBackgroundResource(resourcePic);



        return rootView;
    }
}
