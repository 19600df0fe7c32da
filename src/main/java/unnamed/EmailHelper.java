/*
 * Builds a send intent for mail apps that carries several files as content URIs, and checks
 * whether any installed activity accepts such an intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * An e-mail intent with files attached through the file
 * provider of the given authority, and whether an app takes such an intent.
 */
public class EmailHelper {

    private static final String MAIL_TYPE = "message/rfc822";

    public static boolean isEmailAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(MAIL_TYPE);
        // Queries with the same action and type that createEmailIntent sets, so true means at
        // least one visible activity matches that intent's action and type.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static Intent createEmailIntent(Context context, String authority, String email, String subject, String text, File[] files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Each file must lie in a path that the provider for authority is configured to share,
            // or getUriForFile throws.
            uris.add(FileProvider.getUriForFile(context, authority, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(MAIL_TYPE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the attached content URIs without holding a permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
