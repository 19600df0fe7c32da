/*
 * Runs a study-file import in the background and reports the result to a concrete import screen. A
 * subclass fills a Bundle with the file Uri and, when a study is being replaced, the existing list
 * element and the overwrite flag. It then calls startLoader with LOADER_IMPORT and
 * importCallbacks. ImportLoader opens the Uri, passes the stream to the application's import
 * service, and returns null on success or a localized error text. While it runs, it sets
 * MelmevelLoader's running flag and sends a local loading broadcast, which loadingStatusReceiver
 * turns into showing or hiding the wait view between onStart and onStop.
 */
package com.melmevel.android.c6.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.c6.service.StudienlistElement;
import com.melmevel.datatransfer.CannotImportException;
import com.melmevel.datatransfer.ImportService;
import com.melmevel.datatransfer.UnknownVersionException;
import com.melmevel.datatransfer.UnsupportedVersionException;
import com.melmevel.datatransfer.WrongFileTypeException;
import com.melmevel.datatransfer.c6.ImportC6Service;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StudienverwaltungService;
import unnamed.MelmevelLoader;

public abstract class ImportActivity extends MelmevelActivity {
	/**
	 * Loader ids used with the support LoaderManager. LOADER_REFRESH is used by subclasses that
	 * load a file list.
	 */
	protected static final int LOADER_REFRESH = 5000;
	protected static final int LOADER_IMPORT = 5050;
	/**
	 * LOADING_ACTION is the local broadcast action and LOADING_EXTRA its boolean extra.
	 * ImportLoader sends them and loadingStatusReceiver reads them.
	 */
	protected static final String LOADING_ACTION = "loading_action";
	protected static final String LOADING_EXTRA = "working";

	/**
	 * Created fresh in onCreate. ImportLoader does not use this field; it imports through the
	 * application's import service.
	 */
	protected ImportC6Service importService;
	protected StudienverwaltungService studienverwaltungService;
	
	protected final LoaderManager.LoaderCallbacks<String> importCallbacks = new LoaderManager.LoaderCallbacks<String>() {
		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			ImportLoader loader = new ImportLoader(ImportActivity.this, args);
			// forceLoad starts loadInBackground as soon as the loader is created.
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoaderReset(Loader<String> loader) {
			// nothing to do here
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String result) {
			// Destroying the loader lets the next initLoader with this id build a new loader from
			// new args instead of reusing this one. It also makes checkRunningLoaders find nothing
			// afterwards.
			getSupportLoaderManager().destroyLoader(LOADER_IMPORT);
			// A null result means none of ImportLoader's caught exceptions occurred.
			if (result == null) {
				importSuccessful();
			} else {
				importFailed(result);
			}
		}
	};

	/** this receiver is active when any importing activity is on top */
	protected BroadcastReceiver loadingStatusReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra counts as not loading.
			boolean isLoading=intent.getBooleanExtra(LOADING_EXTRA, false);
			if (isLoading) {
				showProgressBar();
			} else  {
				dismissProgressBar();
			}
		}
	};
	
	/**
	 * Reads its arguments once, in the constructor. Only the import itself runs off the main
	 * thread.
	 */
	public static class ImportLoader extends MelmevelLoader<String> {
		protected static final String ARG_URI = "uri";
		protected static final String ARG_ELEMENT = "element";
		protected static final String ARG_OVERWRITE = "overwrite";

		private boolean overwrite;
		private Uri uri;
		private StudienlistElement element;

		public ImportLoader(Context context, Bundle args) {
			super(context);
			uri = args.getParcelable(ARG_URI);
			// ARG_ELEMENT and ARG_OVERWRITE are absent when no study is replaced; getBoolean then
			// yields false, so nothing is deleted.
			element = args.getParcelable(ARG_ELEMENT);
			overwrite = args.getBoolean(ARG_OVERWRITE);
		}

		@Override
		public String loadInBackground() {
			// The running flag and the "true" broadcast are set before any work, so a visible
			// activity shows its wait view for the whole import.
			MelmevelLoader.setLoaderRunning(true);
			Intent intent = new Intent(LOADING_ACTION).putExtra(LOADING_EXTRA, true);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

			String errorMessage = null;
			try {
				InputStream inStream = null;
				try {
					_debugAsync();
					Context context = getContext();
					inStream = context.getContentResolver().openInputStream(uri);
					// If the import throws, control jumps to a catch and the deletion below is
					// skipped.
					ORTIMc6App.getC6Instance().getImportService().importStudie(inStream);
					// The existing study is deleted only once the file is imported, so a failure
					// keeps it.
					if (overwrite) {
						ORTIMc6App.getC6Instance().getStudienverwaltungService().deleteStudie(element);
					}
				} catch (FileNotFoundException e) {
					errorMessage = e.getLocalizedMessage();
				} catch (WrongFileTypeException e) {
					errorMessage = getContext().getString(R.string.ideFileIsNoStudie);
				} catch (UnsupportedVersionException e) {
					// The message is the first string, then the version number from the exception,
					// then the second string.
					errorMessage = getContext().getString(R.string.ideUnsupportedVersion0) + e.getVersionNumber() +
									getContext().getString(R.string.ideUnsupportedVersion1);
				} catch (UnknownVersionException e) {
					errorMessage = getContext().getString(R.string.ideUnknownVersion0) + e.getVersionNumber() +
									getContext().getString(R.string.ideUnknownVersion1);
				} catch (CannotImportException e) {
					errorMessage = e.getLocalizedMessage();
				}
				// The stream is closed after success and after each caught failure; a failing
				// close is ignored because the import result is already decided.
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						// Nothing to do here
					}
				}
			} finally {
				// In the finally block, the "false" broadcast and the cleared running flag also
				// happen when an uncaught exception escapes, so the wait view is not left showing.
				intent = new Intent(LOADING_ACTION).putExtra(LOADING_EXTRA, false);
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				MelmevelLoader.setLoaderRunning(false);
			}
			return errorMessage;
		}
	}
	
	protected void checkRunningLoaders() {
		checkRunningLoaders(null);
	}

	protected void dismissProgressBar() {
		findViewById(R.id.idrlWait).setVisibility(View.GONE);
		supportInvalidateOptionsMenu();
	}
	protected abstract void importFailed(String errorMessage);

	protected abstract void importSuccessful();

	protected ImportService getImportService() {
		return importService;
	}

	protected final ORTIMc6App getMyApplication() {
		return (ORTIMc6App) super.getApplication();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the loader flag is set; otherwise the activity finishes.
		if (!isLoaderRunning()) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		studienverwaltungService = getMyApplication().getStudienverwaltungService();
		importService = new ImportC6Service();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Broadcasts sent while the activity was stopped are missed because the receiver is
		// unregistered in onStop. onResume therefore re-syncs the wait view from the flag.
		if (isLoaderRunning()) {
			showProgressBar();
		} else {
			dismissProgressBar();
		}
	}

	@Override
	protected void onStart() {
		// The receiver is registered before super.onStart and unregistered after super.onStop, so
		// it only receives while the activity is started.
		LocalBroadcastManager.getInstance(this).registerReceiver(loadingStatusReceiver,
				new IntentFilter(LOADING_ACTION));
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loadingStatusReceiver);
	}

	protected void showProgressBar() {
		findViewById(R.id.idrlWait).setVisibility(View.VISIBLE);
		supportInvalidateOptionsMenu();
	}

	protected void startLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<?> callback) {
		getSupportLoaderManager().initLoader(id, args, callback);
	}

	/**
	 * If an import loader still exists, for example after a configuration change, initLoader with
	 * its id reconnects importCallbacks to it without creating a new loader. The args are then
	 * ignored. The result still reaches onLoadFinished of this instance.
	 */
	protected void checkRunningLoaders(Bundle args) {
		LoaderManager manager = getSupportLoaderManager();
		if (manager.getLoader(LOADER_IMPORT) != null) {
			manager.initLoader(LOADER_IMPORT, args, importCallbacks);
		}
	}
}
