/*
 * Launches whichever activity the manifest marks as the launcher, as a phone's home screen would,
 * using Robolectric's native graphics. The launch intent is resolved to a class by name, built and
 * resumed with that intent, and the URL its WebView loaded is printed. The whole window is then
 * drawn into a bitmap and written as a PNG under target/screens. Nothing is asserted, so the run
 * fails only on an exception.
 */
package com.welmebex.hbhighway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a phone's launcher would: `mvn -q test -Dtest=Start`. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null if the manifest has no launcher, and
        // resolveActivity gives null if nothing answers. Either case ends the run with a
        // NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        // This assumes the launcher activity's layout has a WebView with the id wvMain.
        WebView web = activity.findViewById(R.id.wvMain);
        System.out.println(info.name + " loaded " + shadowOf(web).getLastLoadedUrl());

        View window = activity.getWindow().getDecorView();
        // Size comes from the decor view that setup() laid out, and createBitmap throws if either
        // side is zero. NATIVE graphics mode on the class is what lets draw() paint real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // The path is relative to the working directory. The result of mkdirs is ignored, so a
        // failure surfaces as the FileOutputStream throwing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + file);
    }
}
