package com.melmevel.android.c6.activities;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.c6.R;

import unnamed.StudyListController;
import unnamed.WorkCycleElement;

class AaLabelFormatter
{
    private String unnamedLabel = MelmevelApplication.getInstance().getString(R.string.idsUnbenannt);
    private StudyListController studieService;

    AaLabelFormatter(final StudyListController studieService)
    {
        super(); this.studieService = studieService;
    }

    /**
     * Builds "id[*] name". For example, id 7, cyclic, name "AB" gives "7* AB" with a no-break
     * space. A missing element yields only the id and the asterisk. A blank name shows the unnamed
     * label in angle brackets.
     */
    String formatLabel(int index)
    {
        short aaNummer = studieService.toItemId(index);
        WorkCycleElement cycleElement;

        String label = String.valueOf(aaNummer);
        cycleElement = studieService.getSession().findElement(aaNummer);

        // isCyclic runs before the null check, so it also receives null for ids without an
        // element.
        if(studieService.isCyclic(cycleElement))
            label += "*";

        if(cycleElement == null)
            return label;

        String name = cycleElement.getName();
        label += "\u00a0" + (name != null && name.trim().length() != 0 ? name : "<" + unnamedLabel + ">");

        return label;
    }
}
