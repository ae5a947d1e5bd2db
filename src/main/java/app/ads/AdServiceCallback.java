package app.ads;

import android.os.IInterface;

/**
 * Binder interface.
 */
public interface AdServiceCallback extends IInterface {

}
