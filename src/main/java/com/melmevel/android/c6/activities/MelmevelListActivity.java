package com.melmevel.android.c6.activities;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

import com.melmevel.android.application.MelmevelApplication;

import java.util.Locale;

import unnamed.LocaleContext;

/**
 * Applies the same app locale as MelmevelActivity to list screens. It does not take part in the
 * background tracking flags.
 */
public class MelmevelListActivity extends ListActivity
{
    @Override
    protected void attachBaseContext(final Context newBase)
    {
        final MelmevelApplication appInstance = MelmevelApplication.getInstance();
        final Locale loc = appInstance.getLocale();
        final Context con = LocaleContext.wrap(newBase, loc);
        super.attachBaseContext(con);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final MelmevelApplication appInstance = MelmevelApplication.getInstance();
        appInstance.applyLanguage();
    }
}
