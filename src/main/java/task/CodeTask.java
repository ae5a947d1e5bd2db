package task;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.model.Code;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;

import app.code.CodeHelper;
import app.task.Task;
import app.task.TaskResult;

/**
 * Task to create a code: it is encoded in the background to check that its data fits its
 * format, then kept with the saved codes, with a progress dialog shown meanwhile.
 */
public final class CodeTask extends BackgroundTask {

    /**
     * Size in pixels of the encoded code.
     */
    private static final int SIZE = 512;

    /**
     * Activity to save the code.
     */
    public final HomeActivity activity;

    /**
     * Code to be created.
     */
    public final Code code;

    /**
     * Activity showing the progress.
     */
    public final HomeActivity host;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity to save the code.
     * @param code The code to be created.
     * @param host The activity showing the progress.
     */
    public CodeTask(@NonNull HomeActivity activity, @NonNull Code code,
            @NonNull HomeActivity host) {
        this.activity = activity;
        this.code = code;
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        host.setProgressVisible(true);
    }

    @Override
    public Object doInBackground() throws Exception {
        if (code.getData() == null) {
            return false;
        }

        BarcodeFormat format = CodeHelper.barcodeFormats.get(code.getFormat());
        if (format == null) {
            format = BarcodeFormat.QR_CODE;
        }

        return new MultiFormatWriter().encode(code.getData(), format, SIZE, SIZE) != null;
    }

    @Override
    public void onPostExecute(@Nullable TaskResult result) {
        host.setProgressVisible(false);
        if (activity.isFinishing()) {
            return;
        }

        if (Task.isSuccessful(result)) {
            CodeHelper.saveCode(activity, code);
        } else {
            Toast.makeText(activity, R.string.error_code, Toast.LENGTH_SHORT).show();
        }
    }
}
