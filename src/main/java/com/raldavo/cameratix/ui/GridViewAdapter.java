/*
 * Serves one ImageView tile per path, a third of the screen wide and square, and hands each file
 * to the shared Universal Image Loader to load. The adapter keeps the lists it is given rather
 * than copies. A caller that changes paths or selected must call notifyDataSetChanged to redraw.
 */
package com.raldavo.cameratix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Shows image files, given by their paths, as square tiles; the paths in selected are dimmed.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;
    private final List<String> selected;
    private final int tileSize;

    public GridViewAdapter(Context context, List<String> paths, List<String> selected) {
        this.context = context;
        this.paths = paths;
        this.selected = selected;
        // Integer division: a 1080-pixel-wide screen gives 360-pixel tiles, and any remainder is
        // dropped.
        tileSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        // The loader is a process-wide singleton, so only the first adapter built initialises it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are ImageViews made below, so the cast holds and size and scale type are
        // already set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = paths.get(position);
        // Alpha is set on every bind because a recycled view may still carry the dimming of the
        // tile it showed before.
        imageView.setAlpha(selected.contains(path) ? 0.4f : 1f);
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        return imageView;
    }
}
