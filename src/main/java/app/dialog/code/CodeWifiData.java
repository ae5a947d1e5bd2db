/*
 * Builds the Wi-Fi form of the code dialog, turns it into a WIFI: code string, and fills it back
 * from a decoded code. onCustomiseDialog must run first: it creates the password input, the
 * encryption row and the hidden switch and inserts them under the network name input, and every
 * later method reads these fields. setEncryption stores a position in encryption. getInputText
 * uses that value to pick the T: value and to decide whether a P: part is written, and
 * updateEncryption uses it to hide the password of an open network. populateFromCode decodes the
 * current code and sets the inputs and the encryption from it.
 */
package app.dialog.code;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.result.ParsedResult;

import app.code.CodeHelper;
import app.dialog.alert.AlertDialogHolder;
import result.WifiCodeResult;

/**
 * An extended {@link BaseCodeData} to format the Wi-Fi network code data, as in
 * {@code WIFI:T:WPA;S:Home;P:secret;H:true;;}.
 * <p>The data field holds the network name. The password field, the encryption row (to pick the
 * encryption from a popup) and the hidden network switch are added below it.
 */
public class CodeWifiData extends BaseCodeData {

    /**
     * Encryption with a WPA, WPA2 or WPA3 password.
     */
    public static final int ENCRYPTION_WPA = 0;

    /**
     * Encryption with a WEP password.
     */
    public static final int ENCRYPTION_WEP = 1;

    /**
     * No encryption: an open network without a password.
     */
    public static final int ENCRYPTION_NONE = 2;

    /**
     * The values of the encryptions in the code, by their position.
     */
    public static final String[] ENCRYPTION_TYPES = { "WPA", "WEP", "nopass" };

    /**
     * The icons of the encryptions in the popup, by their position.
     */
    public final int[] encryptionIconRes = {
            R.drawable.ads_ic_security, R.drawable.ads_ic_security, R.drawable.ads_ic_public };

    /**
     * The icon drawables of the encryptions in the popup, loaded with the views.
     */
    public Drawable[] encryptionIcons;

    /**
     * The names of the encryptions in the popup, by their position.
     */
    public final String[] encryptionNames = { "WPA/WPA2/WPA3", "WEP", null };

    /**
     * The selected encryption, like {@link #ENCRYPTION_WPA}.
     */
    public int encryption = ENCRYPTION_WPA;

    /**
     * The row to pick the encryption.
     */
    public DynamicItemView encryptionItemView;

    /**
     * The switch for a hidden network.
     */
    public SwitchCompat hiddenSwitch;

    /**
     * The layout of the password.
     */
    public TextInputLayout mPasswordLayout;

    /**
     * The input of the password.
     */
    public EditText mPasswordInput;

    /**
     * Creates and inserts the extra Wi-Fi views; with a null view nothing is created and the view
     * fields stay null, which the null checks in updateEncryption allow for.
     */
    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        ViewGroup root = view.findViewById(R.id.dialog_code_root);
        Context context = view.getContext();
        // The icon array is sized from encryptionIconRes, so each position lines up with
        // ENCRYPTION_TYPES and encryptionNames.
        encryptionIcons = new Drawable[encryptionIconRes.length];
        // The open network name needs a resource lookup, so its slot in encryptionNames stays null
        // until this line runs.
        encryptionNames[ENCRYPTION_NONE] = getString(R.string.data_encryption_none);
        for (int i = 0; i < encryptionIconRes.length; i++) {
            encryptionIcons[i] = AppCompatResources.getDrawable(context, encryptionIconRes[i]);
        }
        if (inputLayout != null) {
            inputLayout.setHint(R.string.data_wifi_ssid);
        }
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setMaxLines(1);
        }

        mPasswordLayout = new TextInputLayout(context);
        mPasswordLayout.setHint(R.string.data_wifi_password);
        mPasswordLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        mPasswordInput = new TextInputEditText(mPasswordLayout.getContext());
        // A generated id lets the password input save and restore its own text with the view
        // hierarchy.
        mPasswordInput.setId(View.generateViewId());
        // The password variation masks the text, and the toggle end icon set above lets the user
        // reveal it.
        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordInput.setMaxLines(1);
        mPasswordLayout.addView(mPasswordInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        encryptionItemView = new DynamicItemView(context, null);
        encryptionItemView.setTitle(getString(R.string.data_encryption));
        // The encryption row uses ButtonClickListener with 1 and the hidden row below uses it with
        // 0; that listener decides what each click does.
        encryptionItemView.setOnClickListener(new ButtonClickListener(this, 1));

        LinearLayout hiddenRow = new LinearLayout(context);
        hiddenRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView hiddenTitle = new TextView(context);
        hiddenTitle.setText(R.string.data_wifi_hidden);
        hiddenSwitch = new SwitchCompat(context);
        hiddenSwitch.setId(View.generateViewId());
        // Zero width with weight 1 gives the title all space left of the switch, so the switch
        // sits at the end of the row.
        hiddenRow.addView(hiddenTitle, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        hiddenRow.addView(hiddenSwitch);
        hiddenRow.setOnClickListener(new ButtonClickListener(this, 0));

        // The new views go right below the network name, above the colors.
        int index = root != null && inputLayout != null
                ? root.indexOfChild(inputLayout) + 1 : 0;
        // If inputLayout is not a child of root, indexOfChild gives -1 and index becomes 0, so the
        // views go to the top. The three views take consecutive slots: with the name input at 2
        // they land at 3, 4 and 5.
        if (root != null) {
            root.addView(mPasswordLayout, index, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(encryptionItemView, index + 1);
            root.addView(hiddenRow, index + 2, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Nullable
    @Override
    public final View[] getInputViews() {
        // The name input, the password input and the hidden switch, in form order; the encryption
        // row is not an input and is left out.
        return new View[] { editText, mPasswordInput, hiddenSwitch };
    }

    /**
     * Set the encryption of the network.
     *
     * @param position The position of the encryption in the popup, like
     *                 {@link #ENCRYPTION_WEP}.
     */
    public void setEncryption(int position) {
        // Positions outside 0 to 2 are ignored and the current encryption is kept.
        if (position < 0 || position >= ENCRYPTION_TYPES.length) {
            return;
        }

        encryption = position;
        // Refreshes the row and the password visibility right away, so the form matches the new
        // value.
        updateEncryption();
    }

    /**
     * Show the selected encryption, and the password only if the network has one.
     */
    public void updateEncryption() {
        if (encryptionItemView != null) {
            // encryption indexes encryptionNames directly, so it must stay within 0 to 2.
            encryptionItemView.setSubtitle(encryptionNames[encryption]);
            encryptionItemView.onUpdate();
        }
        if (mPasswordLayout != null) {
            // GONE rather than INVISIBLE, so an open network leaves no empty gap where the
            // password was.
            mPasswordLayout.setVisibility(encryption == ENCRYPTION_NONE
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The network name is required, and so is the password unless the network is open.
     */
    @Override
    public final boolean validateInput() {
        // The base check runs first, so its own errors are shown even when the password check
        // below returns early.
        boolean valid = super.validateInput();

        // For example, WPA with an empty password returns false here whatever the base result was.
        // An open network skips this check and any earlier password error is cleared.
        if (encryption != ENCRYPTION_NONE && TextUtils.isEmpty(mPasswordInput.getText())) {
            showError(mPasswordLayout, getString(R.string.error_required));
            return false;
        }

        clearError(mPasswordLayout);
        return valid;
    }

    @Override
    public final void refreshFormState() {
        // The password layout belongs to this class, so its error icon is bound here after the
        // base refresh, and the encryption subtitle and password visibility are applied again.
        super.refreshFormState();

        bindErrorIconClick(mPasswordLayout);
        updateEncryption();
    }

    /**
     * The special characters {@code \ ; , : "} are escaped with a backslash. An open network
     * has no password part, and only a hidden network has the {@code H:true} part.
     */
    @Override
    public final String getInputText() {
        // For WPA, name Home and password a;b with the switch off, this builds
        // WIFI:T:WPA;S:Home;P:a\;b;; where the last ; closes the code. An open network gives
        // WIFI:T:nopass;S:Home;; instead.
        StringBuilder stringBuilder = new StringBuilder("WIFI:");
        stringBuilder.append("T:").append(ENCRYPTION_TYPES[encryption]).append(';');
        stringBuilder.append("S:").append(escape(editText.getText().toString())).append(';');
        if (encryption != ENCRYPTION_NONE) {
            stringBuilder.append("P:").append(escape(mPasswordInput.getText().toString()))
                    .append(';');
        }
        if (hiddenSwitch.isChecked()) {
            stringBuilder.append("H:true;");
        }

        return stringBuilder.append(';').toString();
    }

    @Override
    public final void populateFromCode() {
        // Any code that does not decode to a WifiCodeResult leaves the form as it is.
        ParsedResult decodedQrCode = CodeHelper.decode(getCode());

        if (!(decodedQrCode instanceof WifiCodeResult)) {
            return;
        }

        WifiCodeResult wifi = (WifiCodeResult) decodedQrCode;

        setTextWithCursorAtEnd(editText, wifi.ssid);
        // The password is filled even for an open network; it is only hidden, and getInputText
        // leaves it out.
        setTextWithCursorAtEnd(mPasswordInput, wifi.password);
        hiddenSwitch.setChecked(wifi.hidden);
        // The type is matched without case: WEP first, then a WPA or SAE prefix (so WPA2 or SAE
        // give ENCRYPTION_WPA), and anything else, such as nopass, counts as open.
        if ("WEP".equalsIgnoreCase(wifi.networkType)) {
            setEncryption(ENCRYPTION_WEP);
        } else if (wifi.networkType.toUpperCase().startsWith("WPA")
                || wifi.networkType.toUpperCase().startsWith("SAE")) {
            setEncryption(ENCRYPTION_WPA);
        } else {
            setEncryption(ENCRYPTION_NONE);
        }
    }

    /**
     * Escape the special characters of a Wi-Fi code value with a backslash.
     *
     * @param value The value to be escaped.
     *
     * @return The escaped value.
     */
    public static String escape(@NonNull String value) {
        // The builder starts at the input length and grows for each added backslash; for example
        // a\b;c becomes a\\b\;c, and other characters pass through unchanged.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                escaped.append('\\');
            }
            escaped.append(c);
        }

        return escaped.toString();
    }
}
