/*
 * Checks that the resource id held in unnamed.ResourceIds resolves to the string "Germany",
 * running under a plain android Application instead of the one the manifest names.
 */
package com.melmevel.android.c6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildSmokeTest {
    @Test
    public void pinnedStringIdsResolve() {
        assertEquals("Germany", RuntimeEnvironment.getApplication().getString(unnamed.ResourceIds.idsGermany));
    }
}
