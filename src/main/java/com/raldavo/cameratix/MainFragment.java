/*
 * Runs the home screen with two buttons. The album button always opens the gallery. The collage
 * button opens the collage screen only once write-storage permission is granted; otherwise it asks
 * for the permission. Nothing in this fragment reacts to the grant, so the user taps the button
 * again afterwards.
 */
package com.raldavo.cameratix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.raldavo.cameratix.ui.GalleryActivity;
import com.raldavo.cameratix.ui.PhotoCollegeActivity;

public class MainFragment extends Fragment {
    ImageView btnShapeCollage, btnAlbum;
    Activity activity;

    /**
     * Request code passed with the permission request so the result can be matched to it.
     */
    int PERMISSION_CODE_WRITE = 23;
    String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false as soon as any listed permission is denied. Below API 23 (M), or with a null
     * context or array, it returns true without checking, and an empty list also gives true.
     */
    public boolean hasPermissionWrite(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestPermissionWrite() {
        if (!hasPermissionWrite(getActivity(), PERMISSION_WRITE)) {
            // The request goes through the host activity, so the result is delivered to that
            // activity's callback.
            ActivityCompat.requestPermissions(getActivity(), PERMISSION_WRITE, PERMISSION_CODE_WRITE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        // Kept so the collage click handler can check permissions against the same activity the
        // view was created for.
        activity = getActivity();
        btnAlbum = view.findViewById(R.id.btnAlbum);
        btnShapeCollage = view.findViewById(R.id.btnShapeCollage);

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                startActivity(intent);
            }
        });
        btnShapeCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
                    Intent intent = new Intent(getActivity(), PhotoCollegeActivity.class);
                    startActivity(intent);
                } else {
                    requestPermissionWrite();
                }
            }
        });
        return view;
    }
}
