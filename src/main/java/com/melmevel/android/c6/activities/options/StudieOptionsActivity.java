package com.melmevel.android.c6.activities.options;

import android.view.View;
import android.widget.AdapterView;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;

import unnamed.StudyListController;

public class StudieOptionsActivity extends OptionsFragmentActivity {

  @Override
  public String[] getCategories() {
    return getResources().getStringArray(R.array.idStudieOptions);
  }

  @Override
  protected int getOptionsTitleId() {
    return R.string.idlStudieOptions;
  }

  @Override
  protected void initLgVorwaerts() {
    final StudyListController controller = ORTIMc6App.getC6Instance().getStudieService();
    // Forwards or backwards as the study has it; the control only stays editable while the
    // study has no measured value.
    spinnerLgVorwaerts.setSelection(controller.isLgVorwaerts()?INDEX_VORWAERTS:INDEX_RUECKWAERTS);
    spinnerLgVorwaerts.setEnabled(controller.hasNoMesswert());
    spinnerLgVorwaerts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the forwards position sets Lg forwards.
        controller.setLgVorwaerts(INDEX_VORWAERTS==position);
      }

      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

}
