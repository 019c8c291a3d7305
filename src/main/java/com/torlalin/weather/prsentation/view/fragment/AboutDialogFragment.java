/*
 * Builds a one-button alert dialog titled with the app name, whose message formats about_version
 * with the package's versionName, using an empty version when PackageManager throws
 * NameNotFoundException for the app's own package name.
 */
package com.torlalin.weather.prsentation.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torlalin.weather.R;

/**
 * The app's name and version.
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // The OK button has no listener; the dialog dismisses itself when it is pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
