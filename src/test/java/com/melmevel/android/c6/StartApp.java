/*
 * Launches whichever activity the manifest marks as launcher, the way the platform would, and
 * reports its screen twice: as a console listing of the visible, non-empty texts and as a PNG in
 * target/start.png. The launcher is found through the package manager, loaded by class name and
 * built with a full setup. The main looper is then idled so that posted work has run before the
 * view tree is read and drawn. Native graphics mode makes drawing the decor view produce real
 * pixels in the bitmap.
 */
package com.melmevel.android.c6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: builds the launcher activity the manifest names, with
 * the manifest's application, prints what the screen shows and writes a PNG of it to
 * target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent only names the class, so it is loaded by name and narrowed to
        // Activity; a launcher class that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The decor view is the root of the whole window, so both the listing and the picture
        // cover everything setContentView placed in it.
        View screen = activity.getWindow().getDecorView();
        System.out.println(context.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ":");
        print(screen);
        // The bitmap takes the decor view's laid-out width and height, so the picture has exactly
        // the window's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which for a Maven run is the
        // project directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with all its
     * children, and every TextView (buttons included, since they extend it) with at least one
     * character is printed, indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
