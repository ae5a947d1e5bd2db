package dynamic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import java.io.InputStream;
import java.io.OutputStream;

import base.BaseActivity;

/**
 * Activity to preview an image with its text content. The image is passed as the URI extra and
 * the content as the text extra. The image can be shared or saved to a document picked by the
 * user, the text copied, and the button runs {@link #onPreviewAction()}.
 */
public class PreviewBaseActivity extends BaseActivity {

    /**
     * Intent extra holding the image URI.
     */
    public static final String EXTRA_URI =
            "com.calranix.android.dynamic.support.intent.extra.URI";

    /**
     * Intent extra holding the text content.
     */
    public static final String EXTRA_TEXT =
            "com.calranix.android.dynamic.support.intent.extra.TEXT";

    /**
     * Type of the previewed image.
     */
    public static final int TYPE_IMAGE = 201;

    /**
     * Id of the share menu item.
     */
    public static final int MENU_SHARE = 1;

    /**
     * Id of the save menu item.
     */
    public static final int MENU_SAVE = 2;

    /**
     * Content of a preview: an image and a text.
     */
    public static class Preview {

        /**
         * URI of the image, may be {@code null}.
         */
        public Uri uri;

        /**
         * Text content, may be {@code null}.
         */
        public Object content;
    }

    /**
     * The previewed content.
     */
    public final Preview preview = new Preview();

    /**
     * View showing the image.
     */
    public ImageView imageView;

    /**
     * View showing the text content.
     */
    public TextView contentView;

    /**
     * Launcher to pick the document the image is saved to.
     */
    private ActivityResultLauncher<String> mSaveLauncher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mSaveLauncher = registerForActivityResult(
                new ActivityResultContracts.CreateDocument("image/png"), this::saveTo);
        super.onCreate(savedInstanceState);

        setExtendedFab(R.drawable.ads_ic_public, R.string.ads_open, View.VISIBLE,
                v -> onPreviewAction());
    }

    @Override
    protected View onCreateRootView() {
        View root = super.onCreateRootView();

        ScrollView scrollView = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);

        imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        layout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(this);
        contentView.setTextIsSelectable(true);
        contentView.setPadding(0, padding, 0, padding);
        layout.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView.addView(layout);
        frameView.addView(scrollView);
        return root;
    }

    @Override
    public void handleIntent(@Nullable Intent intent, boolean internal) {
        if (intent != null) {
            Uri uri = intent.getParcelableExtra(EXTRA_URI);
            if (uri == null) {
                uri = intent.getData();
            }
            preview.uri = uri;
            preview.content = intent.getStringExtra(EXTRA_TEXT);
            updatePreview();
        }
        super.handleIntent(intent, internal);
    }

    /**
     * Shows the image and the text of the preview.
     */
    public void updatePreview() {
        if (preview.uri != null) {
            imageView.setImageURI(preview.uri);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        contentView.setText(preview.content != null ? preview.content.toString() : null);
        contentView.setVisibility(preview.content != null ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Returns the previewed content.
     *
     * @return The preview.
     */
    public Preview getPreview() {
        return preview;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public Drawable getHeaderIcon() {
        return getLogo();
    }

    /**
     * Logo shown in the header.
     *
     * @return The logo, the app icon by default.
     */
    public Drawable getLogo() {
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    /**
     * File name used to save an image.
     *
     * @param type The type of the image.
     * @param extension {@code true} to add the file extension.
     *
     * @return The file name.
     */
    public String getFileName(int type, boolean extension) {
        String name = "preview-" + type;
        return extension ? name + ".png" : name;
    }

    /**
     * Title of the share sheet.
     *
     * @return The share title, the activity title by default.
     */
    public String getShareTitle() {
        return getTitle() != null ? getTitle().toString() : null;
    }

    /**
     * Called by the button of this screen. The default one opens the image.
     */
    public void onPreviewAction() {
        if (preview.uri != null) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(preview.uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), getShareTitle()));
        }
    }

    /**
     * Called after the image was saved.
     *
     * @param uri The saved document.
     */
    public void onSaved(Uri uri) {
        android.widget.Toast.makeText(this, uri.toString(), android.widget.Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Called when the image could not be saved.
     */
    public void onSaveError() {
        android.widget.Toast.makeText(this, R.string.ads_error, android.widget.Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Copies the image to a document.
     *
     * @param target The document picked by the user, {@code null} when cancelled.
     */
    protected void saveTo(@Nullable Uri target) {
        if (target == null) {
            return;
        }
        if (preview.uri == null) {
            onSaveError();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(preview.uri);
                OutputStream out = getContentResolver().openOutputStream(target)) {
            if (in == null || out == null) {
                onSaveError();
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            onSaved(target);
        } catch (Exception e) {
            onSaveError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.ads_nav_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.ads_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, R.id.ads_menu_preview_data_app, Menu.NONE, R.string.ads_data)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, R.id.ads_menu_preview_info_copy, Menu.NONE,
                android.R.string.copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setMenuItemVisible(MENU_SHARE, preview.uri != null || preview.content != null);
        setMenuItemVisible(MENU_SAVE, preview.uri != null);
        setMenuItemVisible(R.id.ads_menu_preview_info_copy, preview.content != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (preview.uri != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, preview.uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            if (preview.content != null) {
                intent.putExtra(Intent.EXTRA_TEXT, preview.content.toString());
            }
            startActivity(Intent.createChooser(intent, getShareTitle()));
            return true;
        } else if (item.getItemId() == MENU_SAVE) {
            mSaveLauncher.launch(getFileName(TYPE_IMAGE, true));
            return true;
        } else if (item.getItemId() == R.id.ads_menu_preview_info_copy
                && preview.content != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(getShareTitle(),
                        preview.content.toString()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
