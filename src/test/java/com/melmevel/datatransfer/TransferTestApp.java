package com.melmevel.datatransfer;

import com.melmevel.android.application.MelmevelApplication;

import unnamed.AppDefaults;
import unnamed.VersionNumber;

/**
 * Test helper until ORTIMc6App is in the build: the application with ORTIMc6App's values for the
 * study file hooks; the other texts are not used by the data transfer.
 */
public class TransferTestApp extends MelmevelApplication {

    /** MelmevelApplication allows one instance per process; Robolectric makes one per test. */
    static void reset() {
        instance = null;
    }

    @Override protected String getProductCode() { return "oc6"; }
    @Override protected byte[] getSigningKey() { return AppDefaults.signingKey; }
    @Override protected int getMaxAttachments() { return 32; }
    @Override protected VersionNumber getPrimaryFormat() { return AppDefaults.primaryFormat; }
    @Override protected VersionNumber getSecondaryFormatLabel() { return AppDefaults.secondaryFormat; }
    @Override protected VersionNumber getConfig() { return AppDefaults.config; }
    @Override protected String getDisplayName() { return "MELMEVEL c6"; }
    @Override protected String getDeviceLabel() { return null; }
    @Override protected String getEmailLabel() { return null; }
    @Override protected String getFaxLabel() { return null; }
    @Override protected String getTitle() { return null; }
    @Override protected int getMinimumFeatureLevel() { return 16; }
    @Override protected String getCountryLabel() { return null; }
    @Override protected String getAppName() { return null; }
    @Override protected int getIconResId() { return 0; }
    @Override protected String getTelefonLabel() { return null; }
    @Override protected String getVersionLabel() { return null; }
    @Override protected String getYesLabel() { return null; }
    @Override protected String getNoLabel() { return null; }
    @Override protected String getOkLabel() { return null; }
    @Override protected String getCancelLabel() { return null; }
    @Override protected String getSubtitleText() { return null; }
    @Override protected String getInternetLabel() { return null; }
    @Override protected int getCurrentYear() { return 0; }
    @Override protected int getFirstYear() { return 0; }
    @Override protected int getGravityValue() { return 0; }
    @Override protected String getSlashName() { return null; }
    @Override protected boolean isDebug() { return false; }
}
