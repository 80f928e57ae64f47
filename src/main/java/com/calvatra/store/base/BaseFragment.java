package com.calvatra.store.base;

import android.support.v4.app.Fragment;

import com.calvatra.store.common.Utility;

/**
 * Base of the tab fragments: the checks, dialogs and toasts of Utility on the hosting activity.
 */
public class BaseFragment extends Fragment {

    public boolean checkInternet() {
        return Utility.getInstance(getActivity()).CheckInternet();
    }

    public void noInternetAlertDialog() {
        Utility.getInstance(getActivity()).noInternetAlertDialog();
    }

    public void showProgressDialog() {
        Utility.getInstance(getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        Utility.getInstance(getActivity()).hideProgressDialog();
    }

    public void toast(String message) {
        Utility.getInstance(getActivity()).toast(message);
    }
}
