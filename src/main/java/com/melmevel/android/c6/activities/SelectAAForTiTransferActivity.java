/*
 * Lets the user pick a target entry from a list of 100 rows. Each row is labelled by
 * AaLabelFormatter for the item id that StudyListController maps the row position to. The screen
 * is opened for a result: choosing a row returns RESULT_OK with the caller's extras copied back
 * and the chosen id under PARAMETER_ZIEL_AA_NUMMER, while back returns RESULT_CANCELED. If the
 * study service has no open study, the screen finishes in onCreate before any adapter is set.
 */
package com.melmevel.android.c6.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;

import unnamed.BaseListAdapter;
import unnamed.StudyListController;

public class SelectAAForTiTransferActivity extends MelmevelListActivity
{
    /**
     * The chosen id is stored under this key as a short, because toItemId returns a short, so the
     * receiver must read it as a short extra.
     */
    final static String PARAMETER_ZIEL_AA_NUMMER = "ziel_aa_nummer";
    final static String PARAMETER_MESSWERT_INDEX = "messwert_index";

    protected class AAListAdapter extends BaseListAdapter
    {
        AaLabelFormatter aaLabelFormatter;

        public AAListAdapter(final StudyListController studieService)
        {
            super();
            aaLabelFormatter = new AaLabelFormatter(studieService);
        }

        @Override
        public int getCount()
        {
            // The row count is fixed and does not follow how many elements the session holds. Rows
            // whose id has no element show only the id.
            return 100;
        }
        @Override
        public View getView(int index, View view, ViewGroup parent)
        {
            TextView textView;

            // Reuses the recycled row when one is given; otherwise it inflates list_item, whose
            // root must be a TextView for the cast.
            if(view == null)
                textView = (TextView)TextView.inflate(SelectAAForTiTransferActivity.this.getBaseContext(), R.layout.list_item, null);
            else
                textView = (TextView)view;

            textView.setText(aaLabelFormatter.formatLabel(index));

            return textView;
        }
    }

    StudyListController studieService;

    @Override
    public void onBackPressed()
    {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_aa_for_ti_transfer_activity);

        final ORTIMc6App app = ORTIMc6App.getC6Instance();
        studieService = app.getStudieService();
        // If the study service has no open study, nothing can be shown, so the screen closes at once
        // and sets no result.
        if(!studieService.isOpen())
        {
            app.showAppKilledToast();
            this.finish();
            return;
        }

        CharSequence title = getTitle();
        setTitle(title.toString() + " \u2013 " + getString(R.string.idsTiTransferZielAuswaehlen));

        setListAdapter(new AAListAdapter(studieService));
    }

    @Override
    protected void onListItemClick(ListView parent, View view, int index, long id)
    {
        super.onListItemClick(parent, view, index, id);

        Intent data = new Intent();
        // Extras are null when the caller passed none. Otherwise all of them are copied, so the
        // caller gets back what it sent along with the chosen id.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
            data.putExtras(extras);
        data.putExtra(PARAMETER_ZIEL_AA_NUMMER, studieService.toItemId(index));

        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
