/*
 * Shows the update_frequency_string array as a tappable list under the auto_update title and
 * forwards the tapped position to the hosting activity.
 */
package com.torlalin.weather.prsentation.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torlalin.weather.R;

/**
 * Lists update_frequency_string; the chosen index goes to the activity, which must implement
 * UpdateFrequencyListener.
 */
public class UpdateFrequencyDialogFragment extends DialogFragment {

    /**
     * The argument is the zero-based row position in update_frequency_string, not an interval.
     */
    public interface UpdateFrequencyListener {
        void onUpdateFrequencySelected(int updateFrequency);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.auto_update)
                .setItems(R.array.update_frequency_string, new DialogInterface.OnClickListener() {
                    // AlertDialog dismisses item lists on tap, and getActivity() is cast here at
                    // tap time, so the host must implement the listener by then.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((UpdateFrequencyListener) getActivity()).onUpdateFrequencySelected(which);
                    }
                })
                .create();
    }
}
