/*
 * Runs an ImportTask for one URI inside a retained fragment, starting it in onCreate with the URI
 * that newInstance stored in the arguments. Because the instance is retained, onCreate does not
 * run again on configuration changes, so the task is not restarted. Meanwhile onAttach and
 * onDetach swap the package-visible activity reference.
 */
package com.melmevel.android.c6.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImportFragment extends Fragment
{
    private static final String ARG_URI = "uri";

    public static ImportFragment newInstance(Uri uri)
    {
        ImportFragment f = new ImportFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        f.setArguments(args);
        return f;
    }

    private ImportTask task;

    ImportActivity activity;

    public ImportFragment() {}

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        task = new ImportTask(this);
        task.execute((Uri)getArguments().getParcelable(ARG_URI));
    }
    
    @Override
	public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Attaching this fragment to any activity other than ImportActivity throws
        // ClassCastException.
        this.activity = (ImportActivity)activity;
    }

    @Override
	public void onDetach()
    {
        super.onDetach();
        activity = null;
    }
}
