/*
 * Drives the main screen and checks where two of its buttons lead. The album button starts the
 * gallery directly. The shape-collage button first raises a storage permission request, and it
 * starts the collage editor only once that permission is granted. The test reuses one activity, so
 * each click's outcome is read back in order through getNextStartedActivity.
 */
package com.raldavo.cameratix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.raldavo.cameratix.ui.GalleryActivity;
import com.raldavo.cameratix.ui.PhotoCollegeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void albumOpensAndCollageAsksForStorageFirst() {
        Activity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.btnAlbum).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btnShapeCollage).performClick();
        // The requestPermissions call shows up as a started activity with this action, so the
        // first collage click yields no editor intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Granting the permission at the application level lets the next permission check pass, so
        // the second click is expected to go straight to the editor.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.btnShapeCollage).performClick();
        assertEquals(PhotoCollegeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
