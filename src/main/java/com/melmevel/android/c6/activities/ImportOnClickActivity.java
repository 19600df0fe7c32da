/*
 * Imports a study file handed to the activity through its launch intent's data Uri. On first
 * creation it reads the study name from the file, reports a file without a name, and asks before
 * replacing a study of the same name. It then starts the shared import loader from ImportActivity.
 * Error dialogs, a "no" answer and the import's result each end the activity.
 */
package com.melmevel.android.c6.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.melmevel.android.c6.R;
import com.melmevel.android.support.v4.alert.RequestAlert;
import com.melmevel.database.c6.manager.DatabaseManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.DialogResultListener;
import unnamed.ErrorDialog;
import unnamed.StudienList;

public class ImportOnClickActivity extends ImportActivity implements DialogResultListener {
	/**
	 * Passed to ErrorDialog so its result arrives in onDialogResult, which then finishes the
	 * activity.
	 */
	private static final int ERROR_IMPORT = 4000;
	private static final String ARG_URI = "uri";
	private static final String ARG_NAME = "name";
	private static final int REQUEST_OVERWRITE_STUDIE = 4010;

	private void importStudie() {
		studienverwaltungService.setCurrentStudie(null);
		Intent intent = getIntent();
		Uri data = intent.getData();
		// Without data in the intent, no import is attempted.
		if (data != null) {
			try {
				importStudie(data);
			} catch (FileNotFoundException e) {
				errorAlertAndFinish(e.getLocalizedMessage());
			}
		}
	}

	private void requestAlert(int requestCode, String message, Bundle args) {
		RequestAlert requestAlert = RequestAlert.newInstance(requestCode, message, args);
		requestAlert.show(getSupportFragmentManager(), "request");
	}

	protected void errorAlertAndFinish(String message) {
		ErrorDialog errorAlert = ErrorDialog.newInstance(ERROR_IMPORT, message);
		errorAlert.show(getSupportFragmentManager(), "error");
	}

	protected void errorAlertAndFinish(int messageId) {
		errorAlertAndFinish(getString(messageId));
	}

	private void importStudie(Uri uri) throws FileNotFoundException {
		Context context = getApplicationContext();
		InputStream inStream = context.getContentResolver().openInputStream(uri);
		// A null name means the file is not a study.
		String studienName = importService.getStudienName(inStream);
		if (studienName == null) {
			errorAlertAndFinish(R.string.ideFileIsNoStudie);
			return;
		}
		if (studienverwaltungService.containsStudie(studienName)) {
			String alertMessage = getString(R.string.idqImportStudieExists0) + studienName
					+ getString(R.string.idqImportStudieExists1);
			Bundle args = new Bundle();
			// The Uri and name travel in the dialog args so a "yes" can resume the import.
			args.putParcelable(ARG_URI, uri);
			args.putString(ARG_NAME, studienName);
			requestAlert(REQUEST_OVERWRITE_STUDIE, alertMessage, args);
		} else {
			// A null name tells importStudie(Uri, String) that nothing is replaced.
			importStudie(uri, null);
		}
	}

	@Override
	protected void importFailed(String errorMessage) {
		dismissProgressBar();
		Toast.makeText(this, getString(R.string.ideCannotImportStudie) + ": " + errorMessage, Toast.LENGTH_LONG)
				.show();
		finish();
	}

	@Override
	protected void importSuccessful() {
		dismissProgressBar();
		Toast.makeText(this, R.string.idlImportSuccess, Toast.LENGTH_LONG).show();
		studienverwaltungService.saveStudien();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(this);
		setContentView(R.layout.studienverwaltung_activity);
		// Only the first creation starts an import; a recreated instance does not start it again.
		if (savedInstanceState == null) {
			importStudie();
		}
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle args) {
		switch (requestCode) {
		case ERROR_IMPORT:
			finish();
			break;
		case REQUEST_OVERWRITE_STUDIE:
			if (resultCode == 1) {
				importStudie((Uri) args.getParcelable(ARG_URI), args.getString(ARG_NAME));
			} else if (resultCode == 0) {
				// RequestAlert reports -1 on a dismiss without an answer; only "no" (0) ends the activity here.
				finish();
			}
			break;
		}
	}

	protected void importStudie(Uri uri, String name) {
		// The overwrite flag follows from whether a name was given. The name locates the existing
		// element in the study list, which ImportLoader deletes after a successful import.
		boolean overwrite = name != null;
		Bundle args = new Bundle();
		if (overwrite) {
			StudienList studienList = studienverwaltungService.getStudienList();
			args.putParcelable(ImportLoader.ARG_ELEMENT, studienList.get(studienList.indexOf(name)));
			args.putBoolean(ImportLoader.ARG_OVERWRITE, overwrite);
		}
		args.putParcelable(ImportLoader.ARG_URI, uri);
		startLoader(LOADER_IMPORT, args, importCallbacks);
	}
}
