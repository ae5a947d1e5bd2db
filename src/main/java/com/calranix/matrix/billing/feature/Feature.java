package com.calranix.matrix.billing.feature;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.billing.model.base.DynamicFeature;
import com.calranix.matrix.R;
import com.calranix.matrix.billing.product.PalettesKey;

import java.util.ArrayList;

/**
 * Features of the app that can be unlocked in the store.
 */
public class Feature extends DynamicFeature {

    /**
     * Id of the premium feature.
     */
    public static final String PREMIUM = "premium";

    /**
     * Features of the app, created once.
     */
    private static ArrayList sFeatures;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the feature.
     */
    public Feature(@NonNull String id) {
        super(id, R.string.adb_premium, new PalettesKey());
    }

    /**
     * Returns the features of the app.
     *
     * @return The list of {@link DynamicFeature} of the app.
     */
    public static synchronized @NonNull ArrayList getFeatures() {
        if (sFeatures == null) {
            sFeatures = new ArrayList();
            sFeatures.add(new Feature(PREMIUM));
        }
        return sFeatures;
    }
}
