/*
 * Second intro page: inflates the shared intro layout and has BasicFragment fill it with "intro2"
 * and the second title and info strings.
 */
package com.raldavo.cameratix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavo.cameratix.R;

public class Fragment2 extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        setResources(view, "intro2", R.string.intro_title_2, R.string.intro_info_2);
        return view;
    }
}
