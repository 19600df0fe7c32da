/*
 * Supplies its OptionsFragmentActivity base with the preset title string and with category names
 * read from the idDeviceOptions string array.
 */
package com.melmevel.android.c6.activities.options;

import com.melmevel.android.c6.R;

public class DeviceOptionsActivity extends OptionsFragmentActivity
{
    @Override
    protected int getOptionsTitleId()
    {
        return R.string.idlVoreinstellungen;
    }

    @Override
    public String[] getCategories()
    {
        return getResources().getStringArray(R.array.idDeviceOptions);
    }
}
