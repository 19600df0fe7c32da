package unnamed;

import android.os.Bundle;

import com.melmevel.android.c6.R;
import com.melmevel.android.c6.dialogs.NameTextDialog;

/**
 * The dialog that edits the name and text of a work
 * cycle element. The arguments nummer (short), name and text come back in the same bundle, with
 * the name and text as entered.
 */
public class AANameDialog extends NameTextDialog {

    public static AANameDialog newInstance(int requestCode, Bundle args) {
        AANameDialog dialog = new AANameDialog();
        setupArguments(dialog, requestCode, args);
        return dialog;
    }

    @Override
    protected int getTitleId() {
        return R.string.idmAAName;
    }

    @Override
    protected int getNameLabelId() {
        return R.string.idlAAName;
    }

    @Override
    protected int getTextLabelId() {
        return R.string.idlAAText;
    }

}
