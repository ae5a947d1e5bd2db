package com.calranix.matrix.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calranix.matrix.controller.AppController;

import preferences.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * View model to manage the scan data directly.
 */
public class ScanViewModel extends AndroidViewModel {

    /**
     * Live data to manage the scans add or removal data.
     */
    private final MutableLiveData<List<Code>> mCodes;

    public ScanViewModel(@NonNull Application application) {
        super(application);
        this.mCodes = new MutableLiveData<>();
        // Starts with an empty list that addCode and clearCodes change in place, so the value is
        // never replaced.
        mCodes.setValue(new ArrayList<Code>());
    }

    /**
     * Wrapper method for {@link #addCode(Code, boolean)}.
     */
    public void addCode(@Nullable Code code) {
        addCode(code, false);
    }

    /**
     * Add the given code to the list and set it as the
     * {@link #mCodes} data.
     *
     * <p>The code if not already present in the list.
     *
     * @param code The code to be added to the list.
     * @param clear Whether to clear the codes before adding.
     */
    public void addCode(@Nullable Code code, boolean clear) {
        if (clear) {
            // Clearing happens before the duplicate check, so with clear set an existing code is
            // removed and then added again.
            clearCodes();
        }

        // Null codes are ignored, and so are codes already present according to equals.
        if (code == null || mCodes.getValue() == null
                || mCodes.getValue().contains(code)) {
            return;
        }

        mCodes.getValue().add(code);
        // Setting the same list again notifies observers of the change. setValue must run on the
        // main thread.
        mCodes.setValue(mCodes.getValue());

        AppController.getInstance();
        // Vibration happens only when a code was actually added and the preference allows it,
        // which it does by default.
        if (PreferenceStore.getInstance().getBoolean(
                null, "pref_settings_vibration", true)) {
            AppController.getInstance().vibrate();
        }
    }

    /**
     * Clear the codes from the live data list if
     * present.
     */
    public void clearCodes() {
        if (mCodes.getValue() == null) {
            return;
        }

        mCodes.getValue().clear();
        // Observers are notified even when the list was already empty.
        mCodes.setValue(mCodes.getValue());
    }

    /**
     * @return The live data holding the list of codes.
     */
    public MutableLiveData<List<Code>> getCodes() {
        return mCodes;
    }
}
