/*
 * Walks DCIM and Pictures recursively for image files and shows them through GridViewAdapter. Each
 * tap toggles a path into or out of the selection. The selection list is the same one the adapter
 * dims by. Once exactly noOfImage paths are selected, they return with RESULT_OK and the screen
 * closes.
 */
package com.raldavo.cameratix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the image files under DCIM and Pictures; the user taps "noOfImage" of them, and their
 * paths return as "selectedImgList".
 */
public class ImageSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final ArrayList<String> selectedImgList = new ArrayList<>();
    private int noOfImage;
    private GridViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count arrives as a string extra; parseInt throws if it is missing or not a number.
        noOfImage = Integer.parseInt(getIntent().getStringExtra("noOfImage"));
        // DCIM files come first in the grid, then Pictures, each in listFiles order.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imagePaths);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imagePaths);

        adapter = new GridViewAdapter(this, imagePaths, selectedImgList);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
        updateTitle();
    }

    static void findImages(File folder, List<String> paths) {
        File[] files = folder.listFiles();
        // null for a missing or unreadable folder, which is then skipped.
        if (files == null) return;
        for (File file : files) {
            // Lower-cased so IMG.JPG matches too; only .jpg, .jpeg and .png names are kept, and
            // every folder is searched.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private void updateTitle() {
        setTitle("Select photos " + selectedImgList.size() + " / " + noOfImage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imagePaths.get(position);
        // remove returns true if the path was already selected, so a second tap unselects it
        // instead of adding a duplicate.
        if (!selectedImgList.remove(path)) {
            selectedImgList.add(path);
        }
        // Checked after each tap; with noOfImage 3, the third distinct pick finishes at once, with
        // no confirm step.
        if (selectedImgList.size() == noOfImage) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedImgList", selectedImgList));
            finish();
            return;
        }
        // Redraws the dimming, since selectedImgList is the adapter's own list.
        adapter.notifyDataSetChanged();
        updateTitle();
    }
}
