package toast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * A toast that shows through another toast and ignores the failure of a window token that went
 * away before it could be shown.
 */
public class SafeToast extends Toast {

    /**
     * Toast that is really shown.
     */
    private final Toast base;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param base The toast that is really shown.
     */
    public SafeToast(@NonNull Context context, @NonNull Toast base) {
        super(context);
        this.base = base;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        base.setDuration(duration);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setView(View view) {
        super.setView(view);
        base.setView(view);
    }

    @Override
    public void show() {
        try {
            base.show();
        } catch (WindowManager.BadTokenException ignored) {
            // The window of the toast is gone, so there is nothing to show.
        }
    }

    @Override
    public void cancel() {
        base.cancel();
    }
}
