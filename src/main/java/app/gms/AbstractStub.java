/*
 * Abstract base that adds ServiceContract and always passes 0 to its superclass constructor.
 */
package app.gms;

public abstract class AbstractStub extends com.google.android.gms.internal.play_billing.f implements ServiceContract {
    public static final int NONE = 0;

    protected AbstractStub() {
        super(0);
    }

}
