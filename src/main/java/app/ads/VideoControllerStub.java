/*
 * Keeps one zzee reference that can be stored and read back, and treats every other zzea operation
 * as a failed remote call. zzm writes the reference and zzi reads it, both while holding lock, so
 * neither call has to run first; a read before any write yields null. The throwing methods touch
 * no state, so calling them leaves the stored reference unchanged.
 */
package app.ads;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.internal.client.zzee;

/**
 * Native ad video controller stub.
 */
public final class VideoControllerStub extends zzea {

    /**
     * Object that used as the lock for synchronization.
     */
    public final Object lock = new Object();

    /**
     * Native ad video controller instance.
     */
    public volatile zzee videoController;


    /* --------------------------------------------------------------------------------------------
     * Video controls are not supported, every control method fails with a RemoteException.
     * -------------------------------------------------------------------------------------------- */

    @Override
    public final float zze() throws RemoteException {
        // Throws an exception with no message, so callers get no float back; the same holds for
        // each throwing override below.
        throw new RemoteException();
    }

    @Override
    public final float zzf() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float zzg() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final int zzh() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final zzee zzi() {
        synchronized (lock) {
            // Returns whatever zzm last stored, which is null before the first zzm call or after
            // zzm was given null.
            return videoController;
        }
    }

    @Override
    public final void zzj(boolean b) throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void zzk() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void zzl() throws RemoteException {
        throw new RemoteException();
    }

    /**
     * Sets an instance of {@link zzee}.
     *
     * @param videoController The {@link zzee} instance.
     */
    @Override
    public final void zzm(@Nullable zzee videoController) {
        synchronized (lock) {
            // Overwrites any earlier reference without checks; passing null clears it, and the
            // next zzi returns null.
            this.videoController = videoController;
        }
    }

    @Override
    public final void zzn() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean zzo() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean zzp() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean zzq() throws RemoteException {
        throw new RemoteException();
    }
}
