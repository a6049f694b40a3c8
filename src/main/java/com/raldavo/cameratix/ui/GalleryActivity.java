/*
 * Builds a three-column grid in code over the files of the saved images folder, sorted by
 * modification time. It shows them through GridViewAdapter with an empty selection, so no tile is
 * dimmed.
 */
package com.raldavo.cameratix.ui;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldavo.cameratix.utils.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The album: the saved images, newest first.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Album");
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new GridViewAdapter(this, savedImages(), Collections.<String>emptyList()));
        setContentView(gridView);
    }

    private List<String> savedImages() {
        List<String> paths = new ArrayList<>();
        File[] files = Const.getSavedImagesFolder(this).listFiles();
        // listFiles returns null when the folder does not exist yet, for example before the first
        // save, and the album is then empty.
        if (files == null) return paths;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a, so the later time sorts first: files modified at 200 and
                // 100 come out as 200, then 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
