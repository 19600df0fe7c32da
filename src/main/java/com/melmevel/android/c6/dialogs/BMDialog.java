/*
 * Asks for a reference quantity in a dialog whose label depends on the is_zyklisch argument, and
 * reports the result to the host activity, which must implement DialogResultListener. OK parses
 * the input and returns it under bm, in the same argument bundle, with result code 1. Cancel
 * returns RESULT_CANCELED with no data.
 */
package com.melmevel.android.c6.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.c6.R;

import unnamed.DialogResultListener;

public class BMDialog extends DialogFragment implements DialogInterface.OnClickListener {

  protected EditText input;

  public static BMDialog newInstance(int requestCode, Bundle args) {
    BMDialog dialog = new BMDialog();
    dialog.setCancelable(true);
    if (null==args) {
      args = new Bundle();
    }
    args.putInt("request_code",requestCode);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View bmView = inflater.inflate(R.layout.bm_dialog, null);
    input = (EditText) bmView.findViewById(R.id.idtBM);
    Bundle args = getArguments();
    boolean isZyklisch = args.getBoolean("is_zyklisch");
    TextView idlBM = (TextView) bmView.findViewById(R.id.idlBM);
    idlBM.setText(isZyklisch?R.string.idlZyklusbezugsmenge:R.string.idlBezugsmenge);

    double dBM = args.getDouble("bm");
    // Only a positive value is filled in: 0 or a missing bm shows an empty field. selectAll lets
    // the user type over the value shown.
    input.setText(dBM > 0.0 ? String.valueOf(dBM) : "");
    input.selectAll();

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    AlertDialog alertDialog =
    builder
    .setCancelable( false )
    .setView(bmView)
    .setPositiveButton( getActivity().getString(R.string.idsOk), this )
    .setNegativeButton( getActivity().getString(R.string.idsCancel),
        new DialogInterface.OnClickListener()
        {
          public void onClick( final DialogInterface dialog, final int id ) {
            ((DialogResultListener)getActivity()).onDialogResult(getArguments().getInt("request_code"), Activity.RESULT_CANCELED, null);
          }
        })
    .create();
    if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB) {
      alertDialog.setInverseBackgroundForced(true);
    }
    return alertDialog;
  }

  public void onClick( final DialogInterface dialog, final int id ) {
    // Any input that does not give a finite, non-negative number becomes 0. For example, an empty
    // field or "abc" fails to parse, "-3" is negative and "1e999" is infinite.
    double dBM = 0d;
    try {
    dBM = Double.valueOf(input.getText().toString());
    if (Double.isInfinite(dBM) || Double.isNaN(dBM) || dBM < 0d) {
      dBM = 0d;
    }
    }
    catch (NumberFormatException nfe)
    {
    }
    Bundle args = getArguments();
    // Writes into the argument bundle itself, so request_code and is_zyklisch go back to the
    // listener along with the new value.
    args.putDouble("bm",dBM);
    ((DialogResultListener)getActivity()).onDialogResult(getArguments().getInt("request_code"), 1, args);
  }

}
