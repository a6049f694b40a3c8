/*
 * Base fragment with one helper that fills a page: an animated PNG from the assets apng folder,
 * plus a title and a description taken from string resources.
 */
package com.raldavo.cameratix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldavo.cameratix.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

class BasicFragment extends Fragment {

    /**
     * v must be an inflated layout holding imageView, tvText and tvContinue. filename has no
     * extension, e.g. "intro" loads apng/intro.png. getActivity() must be non-null, so call this
     * only while the fragment is attached.
     */
    void setResources(View v, String filename, int textResource, int infoResource) {
        AssetStreamLoader assetsLoader = new AssetStreamLoader(getActivity(), "apng/" + filename + ".png");
        APNGDrawable apngDrawable = new APNGDrawable(assetsLoader);
        ImageView ivAnimation = v.findViewById(R.id.imageView);
        ivAnimation.setImageDrawable(apngDrawable);

        TextView tvTitle = v.findViewById(R.id.tvText);
        tvTitle.setText(textResource);

        TextView tvDescription = v.findViewById(R.id.tvContinue);
        tvDescription.setText(infoResource);
    }

}
