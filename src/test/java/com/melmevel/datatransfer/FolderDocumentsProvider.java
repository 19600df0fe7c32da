/*
 * A ContentProvider that serves a local folder as a document tree. Each document id is the
 * absolute path of its file. query answers both for single documents and for child listings, and
 * call creates or deletes files for the DocumentsContract helper calls. Every document that query
 * or call hands out is registered with Robolectric's content resolver. Input and output streams
 * for its Uri then open the real file. serve must run first, since it creates the provider under
 * the fixed authority and returns the tree Uri.
 */
package com.melmevel.datatransfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper: a folder served as a document tree, as the system folder picker hands it over,
 * with the queries and the create and delete calls DocumentFile makes. The file streams are
 * registered with Robolectric's content resolver.
 */
public class FolderDocumentsProvider extends ContentProvider {

    /** Registers the provider and returns the tree Uri of the folder. */
    public static Uri serve(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.melmevel.test.documents";
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        // The tree's root document id is the folder's absolute path, which query and call turn
        // back into a File.
        return DocumentsContract.buildTreeDocumentUri(info.authority, folder.getAbsolutePath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = new File(DocumentsContract.getDocumentId(uri));
        // A Uri ending in "/children" asks for the folder's entries; any other Uri describes only
        // the document itself.
        File[] files = uri.getPath().endsWith("/children") ? file.listFiles() : new File[] { file };
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File each : files) {
            // Streams must be registered before a caller opens a listed document; otherwise the
            // resolver has no supplier for its Uri.
            register(DocumentsContract.buildDocumentUriUsingTree(uri, each.getAbsolutePath()), each);
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, each.getAbsolutePath())
                    .add(Document.COLUMN_DISPLAY_NAME, each.getName())
                    .add(Document.COLUMN_MIME_TYPE, each.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_LAST_MODIFIED, each.lastModified())
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE);
        }
        return cursor;
    }

    /** DocumentsContract.createDocument and deleteDocument */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any method not ending in "deleteDocument" is handled as document creation.
        if (method.endsWith("deleteDocument")) {
            new File(DocumentsContract.getDocumentId(extras.getParcelable(DocumentsContract.EXTRA_URI))).delete();
            return null;
        }
        Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
        // The new file's name is the display name from the extras, inside the folder named by the
        // parent's document id.
        File file = new File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
        try {
            // A folder is made with mkdir and a file with createNewFile. If either returns false,
            // for example because the name already exists, the provider returns null and no Uri.
            if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !file.mkdir() : !file.createNewFile())
                return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(parent, file.getAbsolutePath());
        register(uri, file);
        // The created document's Uri goes back under EXTRA_URI, where the caller reads it.
        Bundle out = new Bundle();
        out.putParcelable(DocumentsContract.EXTRA_URI, uri);
        return out;
    }

    private static void register(Uri uri, File file) {
        ShadowContentResolver resolver = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver());
        // Each supplier opens a new stream on every call, so the file can be read more than once.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A FileOutputStream replaces the file's existing content rather than appending to it.
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
