/*
 * Runs an options screen made of a category list and two detail fragments, shown side by side or
 * one at a time depending on the show_dual_pane resource. The index of the shown detail is kept in
 * mDisplayedChild and saved across recreation. Each show and hide step goes into one transaction,
 * which setFragmentDetailVisibility fills from that index. A tap in the list calls
 * onOptionSelected, which stores the index and, in single-pane mode, hides the list; Back in
 * single-pane mode undoes this. Subclasses supply the category names, and their order must match
 * the indices used here.
 */
package com.melmevel.android.c6.activities.options;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmevel.android.c6.R;

public abstract class OptionsFragmentActivity extends OptionsActivity {

  private static final String ACT_OPTION_INDEX = "act_option_index";

  private OptionsFragment                      mCategoryFragment;
  private OptionsFragment.DeviceDetailsFragment mDeviceOptionsFragment;
  private OptionsFragment.StudieDetailsFragment mStudieOptionsFragment;
  private FragmentManager                      mFragmentManager;
  private boolean                              mIsDualPane = false;
  /**
   * -1 means no detail is shown, 0 is the study details and 1 is the device details. It starts at
   * 0 in dual-pane mode and at -1 in single-pane mode.
   */
  private int                                  mDisplayedChild;

  protected abstract String[] getCategories();

  /**
   * Only adds show and hide steps, and the caller commits them. An index other than -1, 0 or 1
   * leaves both detail fragments as they are.
   */
  private void setFragmentDetailVisibility(FragmentTransaction transaction) {
    if (-1!=mDisplayedChild) {
      switch (mDisplayedChild) {
      case 0:
        transaction.show(mStudieOptionsFragment);
        transaction.hide(mDeviceOptionsFragment);
      break;
      case 1:
        transaction.hide(mStudieOptionsFragment);
        transaction.show(mDeviceOptionsFragment);
      }
    }
    else {
      transaction.hide(mStudieOptionsFragment);
      transaction.hide(mDeviceOptionsFragment);
    }
  }

  @Override
  public void onBackPressed() {
    // Dual-pane mode, or single-pane mode with no detail showing, falls through to the default
    // Back. Otherwise, for example in single-pane mode with the device details open, both details
    // are hidden, the list comes back and its checked row is cleared.
    if (mIsDualPane || !mStudieOptionsFragment.isVisible() && !mDeviceOptionsFragment.isVisible()) {
      super.onBackPressed();
    }
    else if (mStudieOptionsFragment.isVisible() || mDeviceOptionsFragment.isVisible()) {
      mDisplayedChild = -1;
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      transaction.hide(mStudieOptionsFragment);
      transaction.hide(mDeviceOptionsFragment);
      transaction.show(mCategoryFragment);
      transaction.commit();
      mCategoryFragment.getListView().clearChoices();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFragmentManager = getSupportFragmentManager();
    mCategoryFragment = (OptionsFragment) mFragmentManager.findFragmentById(R.id.optionsCategories);
    mCategoryFragment.setSelectable(true);
    mDeviceOptionsFragment = (OptionsFragment.DeviceDetailsFragment) mFragmentManager.findFragmentById(R.id.optionsDeviceFragment);
    mStudieOptionsFragment = (OptionsFragment.StudieDetailsFragment) mFragmentManager.findFragmentById(R.id.optionsStudieFragment);
    mIsDualPane = getResources().getBoolean(R.bool.show_dual_pane);
    mDisplayedChild = mIsDualPane?0:-1;
    // A saved index replaces the default, so a choice made before the activity was recreated
    // carries over.
    if (null!=savedInstanceState) {
      mDisplayedChild = savedInstanceState.getInt(ACT_OPTION_INDEX);
    }
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    // The list comes back hidden or shown as it was saved, maybe in the other layout, so it is
    // set for this one.
    if (mIsDualPane) {
      mCategoryFragment.getListView().setItemChecked(mDisplayedChild, true);
      transaction.show(mCategoryFragment);
      setFragmentDetailVisibility(transaction);
    }
    else {
      if (-1!=mDisplayedChild) transaction.hide(mCategoryFragment); else transaction.show(mCategoryFragment);
      setFragmentDetailVisibility(transaction);
    }
    transaction.commit();
  }

  public void onOptionSelected(int index) {
    // The list position is used directly as the detail index: position 0 opens the study details
    // and position 1 the device details.
    mDisplayedChild = index;
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    if (!mIsDualPane) {
      transaction.hide(mCategoryFragment);
    }
    setFragmentDetailVisibility(transaction);
    transaction.commit();
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(ACT_OPTION_INDEX,mDisplayedChild);
  }

}
