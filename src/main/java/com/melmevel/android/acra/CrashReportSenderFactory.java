package com.melmevel.android.acra;

import android.content.Context;

import org.acra.sender.ReportSenderFactory;

import unnamed.CrashConfiguration;
import unnamed.CrashReportSender;
import unnamed.CrashSender;
import unnamed.SenderFactoryDefaults;

/**
 * ACRA sender factory that creates the application's crash report sender.
 *
 */

public class CrashReportSenderFactory implements ReportSenderFactory {

    //----------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------

    @Override
    public CrashSender create(Context context, CrashConfiguration config) {
        // Each call creates a new sender bound to the given context; config is not used.
        CrashSender sender = new CrashReportSender(context);
        return sender;
    }

    //
    // enabled test.
    //

    @Override
    public boolean enabled(CrashConfiguration config) {
        // Enablement is decided by the shared default rule, not by this factory.
        return SenderFactoryDefaults.isEnabled(this, config);
    }
}
