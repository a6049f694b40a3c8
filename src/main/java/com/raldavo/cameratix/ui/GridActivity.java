/*
 * Fills a three-column grid with text labels and, on a tap, finishes with RESULT_OK and the tapped
 * position.
 */
package com.raldavo.cameratix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose one of the 70 collage layouts; returns its number as "grid_item_no".
 */
public class GridActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Package-visible; sets how many labels are built and so the range of returned numbers, 0 to
     * LAYOUT_COUNT - 1.
     */
    static final int LAYOUT_COUNT = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose a layout");
        String[] names = new String[LAYOUT_COUNT];
        for (int i = 0; i < LAYOUT_COUNT; i++) {
            // Labels count from 1 while the result counts from 0.
            names[i] = "Layout " + (i + 1);
        }
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is zero-based: tapping "Layout 1" returns 0, and "Layout 70" returns 69.
        setResult(RESULT_OK, new Intent().putExtra("grid_item_no", position));
        finish();
    }
}
