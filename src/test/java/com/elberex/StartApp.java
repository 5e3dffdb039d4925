/*
 * Starts the stub server on port 18080 and launches the app from its launcher activity. After
 * three seconds it prints each text on screen and draws the window into target/screen.png,
 * stopping the server in finally even when a step fails. NATIVE graphics mode gives real drawing,
 * and the qualifiers fix a 360 by 640 dp screen at xhdpi, twice as many pixels each way.
 */
package com.elberex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elberex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): the stub server, then the app from its launcher activity; prints
 * what the screen shows and writes it to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(18080);
        server.start();
        try {
            Activity activity = AppDriver.launch();
            // A wall-clock deadline rather than a condition on the app: waitUntil keeps polling
            // until three seconds have passed.
            long settled = System.currentTimeMillis() + 3000;
            AppDriver.waitUntil(() -> System.currentTimeMillis() > settled);
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            for (String text : AppDriver.texts(activity)) {
                System.out.println("  " + text);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so draw paints the whole window
            // into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // mkdirs creates target when it is missing, so the output stream can be opened.
            new File("target").mkdirs();
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
