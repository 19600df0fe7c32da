/*
 * Base activity for the app's screens. It attaches a context wrapped in the app locale, reapplies
 * the language on creation, tracks through static flags whether the whole app went to the
 * background, and can pin the screen orientation and later restore it. The background check
 * depends on call order: onWindowFocusChanged records focus, onStop marks the app as backgrounded
 * only if that record says unfocused, and the next onStart clears the mark. A back press outside
 * StudienverwaltungActivity makes the following focus loss count as focused. lockOrientation saves
 * the current request in prevOrientation, and unlockOrientation puts it back.
 */
package com.melmevel.android.c6.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.c6.R;

import java.util.Locale;

import unnamed.LocaleContext;
import unnamed.MelmevelLoader;

public class MelmevelActivity extends AppCompatActivity
{
    /**
     * These flags are static, so they span every MelmevelActivity instance. isAppWentToBg is set in
     * onStop only when no window has focus, and cleared on the next onStart.
     */
    public static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;

    /**
     * Holds the request saved by lockOrientation; it is -1, which is
     * SCREEN_ORIENTATION_UNSPECIFIED, until the first lock.
     */
    protected int prevOrientation = -1;

    private void applicationWillEnterForeground()
    {
        if(isAppWentToBg)
        {
            isAppWentToBg = false;
        }
    }

    public void applicationDidEnterBackground()
    {
        // isWindowFocused is static and was last written by whichever activity's window changed
        // focus, so the app counts as backgrounded only when that last report was a focus loss.
        if(!isWindowFocused)
        {
            isAppWentToBg = true;
        }
    }

    /**
     * Both loader methods only pass through to MelmevelLoader's static methods, so every activity
     * reads and writes the same running flag.
     */
    public static boolean isLoaderRunning()
    {
        return MelmevelLoader.isLoaderRunning();
    }
    public static void setLoaderRunning(boolean isLoaderRunning)
    {
        MelmevelLoader.setLoaderRunning(isLoaderRunning);
    }

    @Override
    protected void attachBaseContext(final Context newBase)
    {
        final MelmevelApplication appInstance = MelmevelApplication.getInstance();
        final Locale loc = appInstance.getLocale();
        // The locale is applied before super attaches the context, so resources loaded by this
        // activity resolve in the app's chosen language.
        final Context con = LocaleContext.wrap(newBase, loc);
        super.attachBaseContext(con);
    }

    // Fixes the requested orientation to the one currently shown on screen
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    protected void lockOrientation()
    {
        // Saved before any change, so unlockOrientation can restore it.
        prevOrientation = getRequestedOrientation();

        Display display =  getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int height;
        int width;

        // Display.getSize needs API 13, which is HONEYCOMB_MR2, so older devices use the
        // deprecated getWidth and getHeight.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            height = display.getHeight();
            width = display.getWidth();
        }
        else
        {
            Point point = new Point();
            display.getSize(point);

            height = point.y;
            width = point.x;
        }

        // Rotation alone does not reveal the device's natural orientation, so each case compares
        // width and height to choose the landscape or portrait variant for that rotation.
        switch(rotation)
        {
            case Surface.ROTATION_90:
                // Example: a phone turned to ROTATION_90 that reports 1280 by 720 has width above
                // height and locks to LANDSCAPE; a device that reports a taller size at this
                // rotation locks to REVERSE_PORTRAIT.
                if(width > height)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_180:
                if(height > width)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_270:
                if(width > height)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default :
                // ROTATION_0 lands here: taller than wide gives PORTRAIT, and anything else,
                // including a square size, gives LANDSCAPE.
                if(height > width)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // StudienverwaltungActivity is left out, so a back press there does not mask the following
        // focus loss.
        if(!(this instanceof StudienverwaltungActivity))
            isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final MelmevelApplication appInstance = MelmevelApplication.getInstance();
        appInstance.applyLanguage();
    }
    @Override
    protected void onStart()
    {
        // Runs before super.onStart, so the flag is already cleared when the start work begins.
        applicationWillEnterForeground();

        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();

        // Checked after super.onStop, using the focus state that onWindowFocusChanged last
        // reported.
        applicationDidEnterBackground();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        isWindowFocused = hasFocus;

        // A focus loss right after a back press is stored as focused, so the next onStop does not
        // set isAppWentToBg. The back flag is reset here, so only one focus loss is masked.
        if(isBackPressed && !hasFocus)
        {
            isBackPressed = false;
            isWindowFocused = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    protected void setupToolbar()
    {
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        // Needs a view with id toolbar in the current layout, because setSupportActionBar supplies
        // the action bar that is configured here.
        ab.setIcon(R.drawable.icon);
        ab.setDisplayShowHomeEnabled(true);
    }

    protected void unlockOrientation()
    {
        // Restores the request saved by the last lockOrientation call.
        setRequestedOrientation(prevOrientation);
    }
}
