/*
 * ACRA factory that supplies the application's own crash report sender.
 */
package com.melmevel.android.acra;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import unnamed.CrashReportSender;

/**
 * ACRA sender factory that creates the application's crash report sender.
 *
 */

public class CrashReportSenderFactory implements ReportSenderFactory {

    //----------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------

    @Override
    public ReportSender create(Context context, CoreConfiguration config) {
        // Builds a new sender from the given context on each call; the configuration is not used.
        return new CrashReportSender(context);
    }

    //
    // enabled test.
    //

    @Override
    public boolean enabled(CoreConfiguration config) {
        // Enablement is left to ReportSenderFactory's default behaviour.
        return ReportSenderFactory.super.enabled(config);
    }
}
