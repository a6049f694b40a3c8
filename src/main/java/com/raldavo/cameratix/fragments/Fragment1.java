/*
 * First intro page: inflates the shared intro layout and has BasicFragment fill it with "intro1"
 * and the first title and info strings.
 */
package com.raldavo.cameratix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavo.cameratix.R;

public class Fragment1 extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        setResources(view, "intro1", R.string.intro_title_1, R.string.intro_info_1);
        return view;
    }
}
