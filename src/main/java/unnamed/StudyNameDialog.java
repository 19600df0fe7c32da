/*
 * Name-and-text dialog for a study record. onStart reads the arguments, sets originalName, and
 * picks the title and positive-button text for one of three cases: is_geruestkopie set, no
 * original name, or an existing name. saveInputs runs the base checks, then rejects an empty name
 * or a name that the studies service already contains, showing an info dialog in either case.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.android.c6.dialogs.NameTextDialog;

public class StudyNameDialog extends NameTextDialog {

    protected String originalName;

    /**
     * Shows the given string resource in an InfoDialog added under the tag "info".
     */
    private void showInfoMessage(int resId) {
        InfoDialog.newInstance(getActivity().getString(resId)).show(getFragmentManager(), "info");
    }

    public static StudyNameDialog newInstance(int requestCode, Bundle args) {
        StudyNameDialog dialog = new StudyNameDialog();
        // The request code and arguments go through NameTextDialog.setupArguments on the new
        // instance.
        NameTextDialog.setupArguments(dialog, requestCode, args);
        return dialog;
    }
    
    @Override
	protected int getNameLabelId() {
		return R.string.idlStudienName;
	}
    
    @Override
	protected int getTextLabelId() {
		return R.string.idlStudienText;
	}
    
    @Override
	protected int getTitleId() {
		return R.string.idmStudieNameText;
	}
    
    @Override
    protected boolean saveInputs(Bundle args) {
        if (!super.saveInputs(args))
            return false;

        String name = args.getString("name");

        if (name.length() == 0) {
            showInfoMessage(R.string.ideStudieNameEmpty);
            return false;
        }

        // The duplicate lookup is skipped only when an existing name is kept apart from case.
        // Example: originalName "Alpha" and name "ALPHA" compare as 0, so the name is accepted
        // without a lookup; with originalName "" every name is looked up.
        if ((originalName.length() == 0 || 0 != name.compareToIgnoreCase(originalName))
                && ORTIMc6App.getC6Instance().getStudienverwaltungService().containsStudie(name)) {
            showInfoMessage(R.string.ideStudieExists);
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Bundle args = getArguments();
        // saveInputs reads originalName, so it relies on this method having run first.
        originalName = "";
        boolean isGeruestkopie = args.getBoolean("is_geruestkopie", false);
        // With is_geruestkopie set, originalName stays "" and the name is checked like a new one;
        // otherwise it takes the "name" argument, or "" when that is missing.
        if (!isGeruestkopie && (originalName = args.getString("name")) == null) {
            originalName = "";
        }

        int captionId;
        int buttonId;
        if (isGeruestkopie) {
            captionId = R.string.idsStudieGeruestkopie;
            buttonId = R.string.idbStudieGeruestkopie;
        } else if (originalName.length() == 0) {
            captionId = R.string.idsStudieNeu;
            buttonId = R.string.idbStudieNeu;
        } else {
            captionId = R.string.idsStudieAendern;
            buttonId = R.string.idbStudieAendern;
        }
        // AlertDialog.getButton gives a button only after the dialog is shown, which super.onStart
        // has done by this point.
        AlertDialog dialog = (AlertDialog)getDialog();
        dialog.setTitle(getActivity().getString(captionId));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(buttonId);
        // Below Honeycomb the dialog is forced to the inverse background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            dialog.setInverseBackgroundForced(true);
    }

}
