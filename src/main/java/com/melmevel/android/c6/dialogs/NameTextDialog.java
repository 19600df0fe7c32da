/*
 * Base for dialogs that edit a name and a text, where subclasses choose the title, labels, layout
 * and OK text. The arguments carry request_code plus the starting name and text, and
 * createContentView fills the fields from them. OK runs saveInputs and reports result code 1 with
 * the updated bundle to the host, which must implement DialogResultListener; Cancel reports
 * RESULT_CANCELED with no data. Because onStart replaces the OK button's listener, a subclass
 * whose saveInputs returns false keeps the dialog open.
 */
package com.melmevel.android.c6.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.c6.R;

import unnamed.DialogResultListener;
import unnamed.NameSanitizer;

public abstract class NameTextDialog extends DialogFragment implements View.OnClickListener {

  protected EditText nameInput;
  protected EditText textInput;

  /**
   * Called by subclass factories. The dialog cannot be cancelled by Back or by touching outside
   * it, so only its buttons end it.
   */
  protected static void setupArguments(NameTextDialog dialog, int requestCode, Bundle args) {
    dialog.setCancelable(false);
    if (null==args) {
      args = new Bundle();
    }
    args.putInt("request_code",requestCode);
    dialog.setArguments(args);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The OK listener is null here; onStart attaches the real one.
    AlertDialog alertDialog =
    builder
    .setTitle(getString(getTitleId()))
    .setCancelable( false )
    .setView(createContentView(savedInstanceState))
    .setPositiveButton( getPositiveButtonText(), null )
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

  protected boolean saveInputs(Bundle args) {
    // The name is stored sanitized and the text as typed. Returning true accepts the input, and an
    // override can validate the fields and return false.
    args.putString("name",NameSanitizer.sanitize(nameInput.getText().toString()));
    args.putString("text",textInput.getText().toString());
    return true;
  }

  public void onClick(View v) {
    // The bundle sent back is the arguments bundle itself, now holding the saved name and text.
    Bundle args = getArguments();
    if (saveInputs(args)) {
      dismiss();
      ((DialogResultListener)getActivity()).onDialogResult(getArguments().getInt("request_code"), 1, args);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // We have to add the onClick listener this way so that failure to validate the name won't close the dialog
    AlertDialog d = (AlertDialog)getDialog();
    Button okButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
    okButton.setOnClickListener(this);
  }

  protected View createContentView(Bundle savedInstanceState){
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View nameTextView = inflater.inflate(getLayoutId(), null);
    nameInput = (EditText)nameTextView.findViewById(R.id.idtName);
    textInput = (EditText)nameTextView.findViewById(R.id.idtText);
    ((TextView)nameTextView.findViewById(R.id.idlName)).setText(getNameLabelId());
    ((TextView)nameTextView.findViewById(R.id.idlText)).setText(getTextLabelId());
    // The fields are filled from the arguments only when there is no saved state, so recreating
    // the dialog does not reset them to the starting values.
    if (null==savedInstanceState) {
      Bundle args = getArguments();
      nameInput.setText(args.getString("name"));
      nameInput.selectAll();
      nameInput.requestFocus();
      textInput.setText(args.getString("text"));
    }
    return nameTextView;
  }

  protected String getPositiveButtonText() {
    return getActivity().getString(R.string.idsOk);
  }

  protected int getLayoutId(){
    return R.layout.name_text_dialog;
  }

  protected abstract int getTitleId();

  protected abstract int getNameLabelId();

  protected abstract int getTextLabelId();

}
