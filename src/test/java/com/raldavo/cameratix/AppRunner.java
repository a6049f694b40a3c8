/*
 * Walks up to ten screens. Each intent's class name is loaded as an Activity class, Robolectric
 * builds and sets it up, and the main looper idles for 1.5 seconds of fake time. The decor view is
 * then drawn into a PNG. The next intent is whatever that activity started, so the chain ends
 * early when a screen starts nothing.
 */
package com.raldavo.cameratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the app (or the activity named by -Dstart) under Robolectric, lets it run,
 * follows each activity it starts and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // The system properties screens.dir and start override the output folder and the first
        // activity.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent = new Intent().setClassName("com.raldavo.cameratix",
                System.getProperty("start", SplashActivity.class.getName()));
        // The 10-step cap stops screens that keep starting each other from running forever.
        for (int step = 1; intent != null && step <= 10; step++) {
            // A class that is not an Activity makes asSubclass throw.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Moves Robolectric time 1500 ms forward so delayed posts, such as a splash timeout,
            // run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            View root = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes this draw real pixels; a zero-size root would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The step number leads the name so the files sort in visit order, for example
            // 1-SplashActivity.png.
            File file = new File(dir, step + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + file);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
