/*
 * Lists the study files in the import folder chosen in the settings and lets the user import or
 * delete them. refreshStudienliste starts FileListLoader with the folder's tree Uri, and its
 * result fills FileListAdapter. A tap, or the context menu's import item, goes through
 * importStudie(FileTransferElement). When a study of that name already exists, importStudie first
 * asks through RequestAlert. onDialogResult then starts the shared import loader with overwrite
 * set, or deletes the chosen file from the folder. The adapter's list is kept in the saved
 * instance state across recreation. A successful import saves the studies and closes the activity.
 */
package com.melmevel.android.c6.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.android.support.v4.alert.RequestAlert;
import com.melmevel.datatransfer.FileTransferElement;
import com.melmevel.datatransfer.c6.ImportC6Service;

import java.util.ArrayList;

import unnamed.BaseListAdapter;
import unnamed.DialogResultListener;
import unnamed.ErrorDialog;
import unnamed.FileUtils;
import unnamed.MelmevelLoader;
import unnamed.StudienList;

public class ImportFromSdCardActivity extends ImportActivity implements DialogResultListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * SAVED_LIST is the instance-state key for the adapter list. The PARAM keys carry data through
	 * a RequestAlert's args back to onDialogResult.
	 */
	private static final String SAVED_LIST = "list";
	private static final String PARAM_LIST_ELEMENT = "list_element";
	private static final String PARAM_LIST_INDEX = "list_index";
	/**
	 * Request codes that onDialogResult uses to tell a delete confirmation from an overwrite
	 * confirmation.
	 */
	private static final int REQUEST_DELETE_STUDIE = 4000;
	private static final int REQUEST_OVERWRITE_STUDIE = 4010;
	protected FileListAdapter listAdapter;
	protected View noSDCardView;
	protected ListView studienListView;
	protected SwipeRefreshLayout swipeLayout;

	/**
	 * Callbacks for the file-list loader started by initStudienliste.
	 */
	private final LoaderManager.LoaderCallbacks<ArrayList<FileTransferElement>> refreshTaskCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<FileTransferElement>>() {
		@Override
		public Loader<ArrayList<FileTransferElement>> onCreateLoader(int loaderId, Bundle args) {
			Loader<ArrayList<FileTransferElement>> loader = new FileListLoader(ImportFromSdCardActivity.this, args);
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<FileTransferElement>> loader) {
			// nothing to do here
		}

		@Override
		public void onLoadFinished(Loader<ArrayList<FileTransferElement>> loader, ArrayList<FileTransferElement> list) {
			// Destroying the loader lets the next refresh create a new one with the current folder
			// Uri instead of re-delivering this list.
			getSupportLoaderManager().destroyLoader(LOADER_REFRESH);
			loadFileListSuccessful(list);
		}
	};

	/**
	 * Builds the file list off the main thread, using its own ImportC6Service instance to list the
	 * studies under the given Uri.
	 */
	private static class FileListLoader extends MelmevelLoader<ArrayList<FileTransferElement>> {
		private Uri uri;

		public FileListLoader(Context context, Bundle args) {
			super(context);
			// Uses the same key that initStudienliste writes.
			uri = args.getParcelable(ImportLoader.ARG_URI);
		}

		@Override
		public ArrayList<FileTransferElement> loadInBackground() {
			_debugAsync();
			ImportC6Service importService = new ImportC6Service();
			return importService.getStudienliste(uri);
		}
	}

	private void errorAlert(String message) {
		ErrorDialog errorAlert = ErrorDialog.newInstance(message);
		errorAlert.show(getSupportFragmentManager(), "error");
	}

	private void errorAlert(int messageId) {
		errorAlert(getString(messageId));
	}

	private String getImportFolderUri() {
		return ORTIMc6App.getC6Instance().getSettings().getImportFolderUri();
	}

	/**
	 * Used for the window title. A null folder setting is passed on as a null Uri.
	 */
	private String getPath() {
		String uri = ORTIMc6App.getC6Instance().getSettings().getImportFolderUri();
		// With no folder chosen there is no path; refreshStudienliste then shows the idtNoSDCard hint.
		return FileUtils.getPathFromTreeUri(uri == null ? null : Uri.parse(uri), this);
	}

	private void onDeleteStudie(int index) {
		// The question is two strings with the study name between them. The row index travels in
		// the args so onDialogResult can find the same row.
		String alertMessage = getString(R.string.idqDeleteStudie0) + listAdapter.getElement(index).getName()
				+ getString(R.string.idqDeleteStudie1);
		Bundle args = new Bundle();
		args.putInt(PARAM_LIST_INDEX, index);
		requestAlert(REQUEST_DELETE_STUDIE, alertMessage, args);
	}

	private void requestAlert(int requestCode, String message, Bundle args) {
		RequestAlert requestAlert = RequestAlert.newInstance(requestCode, message, args);
		requestAlert.show(getSupportFragmentManager(), "request");
	}

	protected boolean deleteStudieFromSDCard(int index) {
		return deleteStudieFromSDCard(listAdapter.getElement(index));
	}

	/**
	 * Looks the file up by its file name inside the configured folder tree. Returns false when no
	 * file of that name is found, otherwise the result of the delete.
	 */
	protected boolean deleteStudieFromSDCard(FileTransferElement studieListElement) {
		DocumentFile documentFile = DocumentFile.fromTreeUri(ImportFromSdCardActivity.this, Uri.parse(
				getMyApplication().getSettings().getImportFolderUri()));
		DocumentFile file = documentFile.findFile(studieListElement.getFileName());
		if (file != null) {
			return file.delete();
		}
		return false;
	}

	@Override
	protected void importFailed(String errorMessage) {
		// Re-enables the list that importStudie disabled while the loader ran.
		studienListView.setEnabled(true);
		dismissProgressBar();
		Toast.makeText(this, getString(R.string.ideCannotImportStudie) + ": " + errorMessage, Toast.LENGTH_LONG).show();
	}

	protected void importStudie(FileTransferElement fileTransferElement, boolean overwrite) {
		studienListView.setEnabled(false);
		Bundle args = new Bundle();
		if (overwrite) {
			// Only a replacing import carries the existing element and the flag; a new import
			// passes just the Uri.
			StudienList studienList = studienverwaltungService.getStudienList();
			// The element is looked up by name in the cached study list. The ImportLoader deletes
			// this element once the file is imported.
			args.putParcelable(ImportLoader.ARG_ELEMENT, studienList.get(studienList.indexOf(fileTransferElement.getName())));
			args.putBoolean(ImportLoader.ARG_OVERWRITE, overwrite);
		}
		// The element's path string becomes the Uri that ImportLoader opens.
		args.putParcelable(ImportLoader.ARG_URI, Uri.parse(fileTransferElement.getPath()));
		startLoader(LOADER_IMPORT, args, importCallbacks);
	}

	@Override
	protected void importSuccessful() {
		studienverwaltungService.saveStudien();
		finish();
	}

	protected void initStudienliste(Uri treeUri) {
		// The list is disabled and emptied while loading, so no stale rows can be tapped until
		// loadFileListSuccessful fills it again.
		studienListView.setEnabled(false);
		showProgressBar();
		listAdapter.clear();
		listAdapter.notifyDataSetChanged();
		Bundle args = new Bundle();
		// The tree Uri goes under ImportLoader.ARG_URI because FileListLoader reads that key.
		args.putParcelable(ImportLoader.ARG_URI, treeUri);
		startLoader(LOADER_REFRESH, args, refreshTaskCallbacks);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.studienimport_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.idmRefresh) {
			refreshStudienliste();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void loadFileListSuccessful(ArrayList<FileTransferElement> studienliste) {
		// Ends the loading state set up in initStudienliste, then shows the new rows.
		studienListView.setEnabled(true);
		dismissProgressBar();
		setFileList(studienliste);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studienimport_activity);
		setupToolbar();
		// The title shows the folder's path in brackets after the short import title.
		setTitle(getString(R.string.idsImportTitelShort) + " [" + getPath() + "]");
		noSDCardView = findViewById(R.id.idtNoSDCard);

		swipeLayout = findViewById(R.id.swiperefresh);
		swipeLayout.setOnRefreshListener(this);
		studienListView = findViewById(android.R.id.list);
		studienListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
				onImportStudie(pos);
			}
		});
		listAdapter=new FileListAdapter();
		studienListView.setAdapter(listAdapter);
		studienListView.setTextFilterEnabled(true);
		registerForContextMenu(studienListView);
		// After recreation, the list comes back in onRestoreInstanceState instead of being
		// reloaded here.
		if (savedInstanceState == null) { // not coming back from orientation change
			refreshStudienliste();
		}
		// Reattaches an import loader that survived recreation, so its result still reaches this
		// activity.
		checkRunningLoaders();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// The pressed row's position selects the element, both for the menu header here and for
		// the action in onContextItemSelected.
		int pos = info.position;
		menu.setHeaderTitle(listAdapter.getElement(pos).getName());
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.studienimport_context, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int pos = info.position;
		switch (item.getItemId()) {
		case R.id.idmImport:
			onImportStudie(pos);
			return true;
		case R.id.idmDelete:
			onDeleteStudie(pos);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle args) {
		switch (requestCode) {
		case REQUEST_DELETE_STUDIE:
			// A result code of 1 is the confirming answer.
			if (resultCode == 1) {
				// The file is deleted before the row is removed, because the delete reads the
				// element at this index. The row stays if the delete returns false.
				if (deleteStudieFromSDCard(args.getInt(PARAM_LIST_INDEX))) {
					listAdapter.remove(args.getInt(PARAM_LIST_INDEX));
					listAdapter.notifyDataSetChanged();
				}
			}
			break;
		case REQUEST_OVERWRITE_STUDIE:
			if (resultCode == 1) {
				// The element stored by importStudie(FileTransferElement) comes back from the
				// dialog's args, and the import restarts with overwrite set.
				importStudie((FileTransferElement) args.getParcelable(PARAM_LIST_ELEMENT), true);
			}
			break;
		}
	}

	protected void onImportStudie(int index) {
		importStudie(listAdapter.getElement(index));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A saved list restores the rows without touching the folder; without one, the folder is
		// read again.
		if (savedInstanceState != null) {
			ArrayList<FileTransferElement> list = savedInstanceState.getParcelableArrayList(SAVED_LIST);
			if (list != null) {
				listAdapter.setList(list);
			} else {
				refreshStudienliste();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the adapter's current list object as the saved list.
		savedInstanceState.putParcelableArrayList(SAVED_LIST, listAdapter.getList());
	}

	@Override
	public void onRefresh() {
		refreshStudienliste();
		// The swipe spinner stops at once; progress is then shown by the wait view that
		// initStudienliste displays.
		swipeLayout.setRefreshing(false);
	}

	protected void refreshStudienliste() {
		String uriString = getImportFolderUri();
		// With no import folder set, the list is hidden and the idtNoSDCard hint shows instead.
		if (uriString == null) {
			studienListView.setVisibility(View.INVISIBLE);
			noSDCardView.setVisibility(View.VISIBLE);
		} else {
			initStudienliste(Uri.parse(uriString));
			noSDCardView.setVisibility(View.INVISIBLE);
			studienListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setList replaces the adapter's list reference, and notifyDataSetChanged redraws the rows.
	 */
	protected void setFileList(ArrayList<FileTransferElement> studienliste) {
		listAdapter.setList(studienliste);
		listAdapter.notifyDataSetChanged();
	}

	protected void importStudie(FileTransferElement fileTransferElement) {
		String studienName = fileTransferElement.getName();
		// An existing study of the same name needs confirmation before it is replaced; otherwise
		// the import starts directly.
		if (studienverwaltungService.containsStudie(studienName)) {
			String alertMessage = getString(R.string.idqImportStudieExists0) + studienName
					+ getString(R.string.idqImportStudieExists1);
			Bundle args = new Bundle();
			args.putParcelable(PARAM_LIST_ELEMENT, fileTransferElement);
			requestAlert(REQUEST_OVERWRITE_STUDIE, alertMessage, args);
		} else {
			importStudie(fileTransferElement, false);
		}
	}

	/**
	 * Holds the rows shown in the ListView. clear, remove and setList change only the data, so
	 * callers follow them with notifyDataSetChanged.
	 */
	public class FileListAdapter extends BaseListAdapter {
		private ArrayList<FileTransferElement> fileList = new ArrayList<FileTransferElement>();

		protected void clear() {
			fileList.clear();
		}

		@Override
		public int getCount() {
			// While the activity finishes, the adapter reports no rows.
			return isFinishing() ? 0 : fileList.size();
		}

		protected FileTransferElement getElement(int position) {
			return fileList.get(position);
		}

		protected ArrayList<FileTransferElement> getList() {
			return fileList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = (TextView) RelativeLayout.inflate(ImportFromSdCardActivity.this, R.layout.studie_list_item, null);
			} else {
				view = (TextView) convertView;
			}
			if (!isFinishing()) {
				FileTransferElement listElement = getElement(position);
				String name = listElement.getName();
				// A study without a name is shown by its file name after three spaces and an at
				// sign.
				if (name.length() == 0) {
					name = "   @" + listElement.getFileName();
				}
				view.setText(name);
				ListView listView = (ListView) parent;
				// Checked rows get the highlight color; resource 0 clears the background of a
				// recycled view.
				if (listView.isItemChecked(position)) {
					view.setBackgroundResource(R.color.background_highlight);
				} else {
					view.setBackgroundResource(0);
				}
			}
			return view;
		}

		protected void remove(int position) {
			fileList.remove(position);
		}

		protected void setList(ArrayList<FileTransferElement> list) {
			// Keeps the given list itself, so later changes through the adapter also change the
			// caller's list.
			fileList = list;
		}
	}
}
