package com.melmevel.android.c6.activities;

import android.os.Build;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.c6.R;

import unnamed.MeasuredValueItem;
import unnamed.TimeInterval;

/**
 * Splits a measured value into two display texts: the Lg with the BM abbreviation, and the time
 * (single or F-time) with its decorations.
 */
class MeasurementFormatter
{
    private static final boolean isLegacyApi =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB  &&
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;

    private String bmAbbreviation = MelmevelApplication.getInstance().getString(R.string.idsBMKuerzel);
    private TimeInterval timeUnit;
    private boolean anzeigeFZeit;

    MeasurementFormatter(final TimeInterval timeUnit, boolean anzeigeFZeit)
    {
        super(); this.timeUnit = timeUnit; this.anzeigeFZeit = anzeigeFZeit;
    }

    boolean getAnzeigeFZeit()
    {
        return anzeigeFZeit;
    }
    String[] formatParts(MeasuredValueItem valueItem, int index)
    {
        String[] result = new String[2];
        final short lg = valueItem.getLg();

        // An Lg of 0 is shown as empty text.
        result[0] = lg == 0 ? "" : String.valueOf(lg);

        // The abbreviation is appended only for non-cyclic elements with a positive value.
        if(!valueItem.getCycleElement().isCyclic())
            if(valueItem.getReferenceQuantity() > 0)
                result[0] += bmAbbreviation;

        // On API 11 to 13 an empty first part becomes a single space. The reference check matches
        // only the literal assigned above.
        if(isLegacyApi)
            if(result[0] == "")
                result[0] = " ";

        long value;
        if(!anzeigeFZeit)
            value = valueItem.getDifference();
        else
            value = valueItem.getFZeit();

        // If bracketed, the count is wrapped in parentheses; if interrupted, a plus follows.
        // For example, 12 bracketed and interrupted gives "(12)+".
        result[1] = String.valueOf(timeUnit.toCount(value));

        if(valueItem.isBracket())
            result[1] = "(" + result[1] + ")";
        if(valueItem.isInterruption())
            result[1] += "+";

        return result;
    }

    void setAnzeigeFZeit(boolean anzeigeFZeit)
    {
        this.anzeigeFZeit = anzeigeFZeit;
    }
}
