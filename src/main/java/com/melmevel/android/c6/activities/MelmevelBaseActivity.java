/*
 * Gives subclasses one-call helpers that show wait, info, error and request dialogs through the
 * support fragment manager, each under a fixed tag. The overloads that take resource IDs resolve
 * them with getString and delegate to the string versions. Every request overload ends in the
 * three-argument form, which gets null examples when none are given.
 */
package com.melmevel.android.c6.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.melmevel.android.alert.ErrorDialogFragment;
import com.melmevel.android.alert.InfoDialogFragment;
import com.melmevel.android.alert.RequestDialogFragment;
import com.melmevel.android.alert.WaitDialogFragment;
import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;

public class MelmevelBaseActivity extends ActionBarActivity
{
    private static final String WAIT_ALERT = "wait";

    /**
     * Provide a simple method of getting the custom application.
     */
    protected final ORTIMc6App getMyApplication()
    {
        return (ORTIMc6App)super.getApplication();
    }

    /**
     * DialogFragment Alerts
     */
    protected void showWaitAlert()
    {
        WaitDialogFragment.newInstance().show(getSupportFragmentManager(), WAIT_ALERT);
    }

    protected void dismissWaitAlert()
    {
        // Looks the wait dialog up by the tag showWaitAlert used; when nothing has that tag, the
        // call does nothing.
        WaitDialogFragment wdf = (WaitDialogFragment)getSupportFragmentManager().findFragmentByTag(WAIT_ALERT);
        if (wdf != null)
            wdf.dismiss();
    }

    protected void infoAlert(String message)
    {
    	InfoDialogFragment.newInstance(message).show(getSupportFragmentManager(), "info");
    }

    protected void infoAlert(int resId)
    {
        infoAlert(getString(resId));
    }

    protected void errorAlert(String message)
    {
    	ErrorDialogFragment.newInstance(message).show(getSupportFragmentManager(), "error");
    }

    protected void errorAlert(int resId)
    {
        errorAlert(getString(resId));
    }

    protected void errorAlert(int resId, String error)
    {
        // Joins the resource text, a newline, the ideReason text and then error, with nothing
        // added before error. For example, texts A and B with error E give "A\nBE".
        errorAlert(getString(resId) + "\n" + getString(R.string.ideReason) + error);
    }

    protected void requestAlert(int requestCode, String question, Bundle examples)
    {
        RequestDialogFragment.newInstance(requestCode, question, examples).show(getSupportFragmentManager(), "request");
    }

    protected void requestAlert(int requestCode, String question)
    {
        requestAlert(requestCode, question, null);
    }

    protected void requestAlert(int requestCode, int questionId, Bundle examples)
    {
        requestAlert(requestCode, getString(questionId), examples);
    }

    protected void requestAlert(int requestCode, int questionId)
    {
        requestAlert(requestCode, getString(questionId), null);
    }
}
