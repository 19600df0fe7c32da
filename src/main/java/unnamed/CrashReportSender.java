package unnamed;

import android.content.Context;

import org.acra.ACRAConstants;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The ACRA sender that stores each report as a file in
 * the app's files folder, where CrashReportFiles finds it.
 */
public class CrashReportSender implements ReportSender {

    private final Context context;

    public CrashReportSender(Context context) {
        this.context = context;
    }

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        try {
            File file = File.createTempFile("crash", ACRAConstants.REPORTFILE_EXTENSION, this.context.getFilesDir());
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), ACRAConstants.UTF8);
            try {
                writer.write(report.toJSON());
            } finally {
                writer.close();
            }
        } catch (IOException | JSONException e) {
            throw new ReportSenderException("Cannot store the crash report", e);
        }
    }
}
