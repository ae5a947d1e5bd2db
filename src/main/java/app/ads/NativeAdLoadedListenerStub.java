package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Implementation of {@link NativeAdLoaderCallback} to wrap the native ad object in {@link
 * NativeAdAdapter}.
 */
public final class NativeAdLoadedListenerStub extends NativeAdLoaderCallback {

    /**
     * Ad events listener callback method.
     */
    public final NativeAd.OnNativeAdLoadedListener listener;

    /**
     * Initialize a new listener instance.
     *
     * @param listener The ad listener callback method.
     */
    public NativeAdLoadedListenerStub(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
        // Stored as given with no null check; a null listener fails only when an ad loads.
        this.listener = listener;
    }

    @Override
    public final void onNativeAdLoaded(@NonNull NativeAdData nativeAdData) {
        // A new adapter is built per callback, so the listener receives the adapter, never the raw
        // NativeAdData.
        NativeAdAdapter nativeAd = new NativeAdAdapter(nativeAdData);
        listener.onNativeAdLoaded(nativeAd);
    }
}
