/*
 * A single Robolectric test that builds MainActivity through setup(), runs the main looper for
 * three seconds of wall time, then prints the visible texts and renders the decor view into a PNG.
 */
package com.ellenia.direto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ellenia.direto.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as Android would (DeliveryApplication, then MainActivity) against
 * the REST stand-in, lets it settle, prints the text on the screen and writes a PNG of it to
 * target/screen.png. Run with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor's 10 s limit is never reached here: the condition turns true after 3000 ms, with
        // queued main-thread work run on each pass.
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen text:");
        for (String text : shownTexts(screen)) {
            System.out.println("  " + text);
        }

        // The qualifiers give 360x640 dp at xhdpi, so 720x1280 pixels; NATIVE graphics mode makes
        // the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen image: " + png.getAbsolutePath());
    }
}
