package unnamed;

import com.melmevel.android.c6.R;

/**
 * The layout of the crash report screen.
 */
public final class LayoutIds {
    public static final int crash_report_activity = R.layout.crash_report_activity;
}
