/*
 * Starts whatever activity the manifest's launcher intent names, as a launcher would. It then
 * draws the window's decor view into an ARGB_8888 bitmap and writes it as a PNG at quality 100.
 * NATIVE graphics mode makes Robolectric really render, so the file shows the drawn window.
 */
package com.obbelia.obbelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a launcher does, with Robolectric as its host, and writes its window to
 * target/screen.png. Run by `mvn test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The intent gives only a class name, so the class is loaded by that name and narrowed to
        // Activity before Robolectric can build it.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // Sized from the decor view after setup, once layout has given it a width and height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getName() + ", its window written to target/screen.png");
    }
}
