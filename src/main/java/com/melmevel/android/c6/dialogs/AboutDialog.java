/*
 * Shows an About dialog filled with the application's title, version, address, contact and device
 * text, and hides a service menu behind repeated taps on the version text. The tap counter in
 * onClick opens a context menu on that view. onCreateContextMenu builds this menu from a menu
 * resource and routes each item to onContextItemSelected, where copying the database reports
 * success or failure in a toast.
 */
package com.melmevel.android.c6.dialogs;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.c6.R;
import com.melmevel.database.c6.service.DatabaseService;

public class AboutDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Holds the time of the previous tap and the number of taps in the current run. Both are kept
   * only for as long as this fragment instance lives.
   */
  private long lastClickTime = 0L;
  private int  clickCount    = 0;

  public static AboutDialog newInstance() {
    AboutDialog dialog = new AboutDialog();
    dialog.setCancelable(true);
    // A dialog theme of its own: the app's theme has no title, so the title set in onCreateView would not show.
    dialog.setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog);
    return dialog;
  }

  // Five taps, each within a second of the previous one, open the hidden context menu
  public void onClick(View v) {
    long eventTime = SystemClock.elapsedRealtime();
    // For example, taps at 0, 0.4, 0.8, 1.2 and 1.6 s raise the count from 1 to 5 and open the
    // menu. A pause of one second or more starts the count again at 1.
    if (eventTime-lastClickTime<1000L) {
      clickCount++;
      if (clickCount>=5) {
        clickCount = 0;
        // Registering the view just for this call means a long press on its own never opens the
        // menu.
        registerForContextMenu(v);
        getDialog().openContextMenu(v);
        unregisterForContextMenu(v);
      }
    }
    else {
      clickCount = 1;
    }
    lastClickTime = SystemClock.elapsedRealtime();
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
    case R.id.idmCopyDatabase:
      // The boolean from exportDatabase chooses between the copied message and the error message.
      Toast.makeText
      (
        getDialog().getContext()
      , (DatabaseService.exportDatabase()?R.string.idsCopied:R.string.idsErrorByCopying)
      , Toast.LENGTH_LONG
      ).show();
    return true;
    case R.id.idmCopyLogfile:
    return true;
    default:
    return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    menu.setHeaderIcon(MelmevelApplication.getIconId());
    menu.setHeaderTitle(MelmevelApplication.getAppNameText());
    new MenuInflater(getDialog().getContext()).inflate(R.menu.backdoor,menu);
    // Each item forwards its selection to onContextItemSelected itself, so selections are handled
    // in this fragment whatever the dialog does with them.
    MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        AboutDialog.this.onContextItemSelected(item);
        return true;
      }
    };
    int size = menu.size();
    for (int i=0; i<size; i++) {
      menu.getItem(i).setOnMenuItemClickListener(listener);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.about_dialog, container, false);
    getDialog().setTitle(MelmevelApplication.getTitleText());
    TextView idlAbout = (TextView) view.findViewById(R.id.idlAbout);
    idlAbout.setText(MelmevelApplication.getVersionAndCopyright());
    ((TextView) view.findViewById(R.id.idlCompany)).setText(MelmevelApplication.getPostalAddress());
    ((TextView) view.findViewById(R.id.idlContact)).setText(MelmevelApplication.getContactFooter());
    ((TextView) view.findViewById(R.id.idlDevice)).setText(MelmevelApplication.getDeviceInfo());
    // Only the version text reacts to taps.
    idlAbout.setOnClickListener(this);
    return view;
  }
}
