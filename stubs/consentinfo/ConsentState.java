// Stand-in for the consent (UMP) SDK's consent information and its consent form loader; the SDK is not served, so no form is ever loaded.
package consentinfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Consent information of the user, with the loader of the consent form.
 */
public class ConsentState {

    /**
     * Loader of the consent form.
     */
    public final FormProvider formProvider = new FormProvider();

    /**
     * Loader of the consent form: it keeps the form once loaded.
     */
    public static class FormProvider {

        /**
         * Consent form once loaded, {@code null} until then.
         */
        public final AtomicReference<Object> form = new AtomicReference<>();
    }
}
