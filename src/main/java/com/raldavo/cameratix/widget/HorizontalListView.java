/*
 * Puts every adapter view at once into one LinearLayout inside the scroll view, with no recycling,
 * so each setAdapter call builds all item views anew. Click handlers are set per item and read the
 * listener at tap time, so setOnItemClickListener works before or after setAdapter.
 */
package com.raldavo.cameratix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views. A tap on an item reaches the
 * OnItemClickListener with its position; the parent argument is null, as this is no AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        // A HorizontalScrollView holds one child; this row is it, and items go into the row only.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Drops the previous adapter's views. The adapter is not observed, so changed data needs
        // another setAdapter call.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // position and id are captured per item when it is built.
            final long id = adapter.getItemId(i);
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, id);
                    }
                }
            });
            row.addView(item);
        }
    }
}
