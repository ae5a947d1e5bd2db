package com.calranix.matrix.billing.product;

import com.calranix.android.dynamic.billing.model.factory.External;
import com.calranix.matrix.R;

/**
 * The key app sold in the store: installing it unlocks the premium features.
 */
public class PalettesKey extends External {

    /**
     * Package name of the key app.
     */
    public static final String PACKAGE = "com.calranix.theme.key";

    /**
     * Constructor to initialize an object of this class.
     */
    public PalettesKey() {
        super(PACKAGE, R.string.adk_app_key);
    }

    @Override
    public int getIcon() {
        return R.drawable.adk_ic_key;
    }
}
