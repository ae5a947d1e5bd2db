/*
 * Maps integer format and data-type IDs to ZXing formats and Android resources, turns a Code's
 * stored text into a typed parsed result, and carries out actions on that result. A static
 * initializer fills the shared lookup maps and ordered sets once, when the class loads. Each
 * resource getter later reads those maps with one integer key and falls back to a generic resource
 * when the key is absent. decode wraps the code's text in a ZXing Result and runs it through the
 * parser list. dataTypeOf and openCode both start from that parsed result: the first turns its
 * class into an ID, the second hands it to a dialer, messaging, contacts, calendar, Wi-Fi or
 * browser action and then shows one success or error message. The remaining methods edit, copy,
 * share or save a code, or build a file path for one, through the app's helper classes.
 */
package app.code;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.factory.Aztec;
import com.calranix.matrix.model.factory.Codabar;
import com.calranix.matrix.model.factory.Code128;
import com.calranix.matrix.model.factory.Code39;
import com.calranix.matrix.model.factory.DataMatrix;
import com.calranix.matrix.model.factory.EAN13;
import com.calranix.matrix.model.factory.EAN8;
import com.calranix.matrix.model.factory.ITF;
import com.calranix.matrix.model.factory.PDF417;
import com.calranix.matrix.model.factory.QRCode;
import com.calranix.matrix.model.factory.UPCA;
import com.calranix.matrix.model.factory.data.Contact;
import com.calranix.matrix.model.factory.data.Email;
import com.calranix.matrix.model.factory.data.Event;
import com.calranix.matrix.model.factory.data.Location;
import com.calranix.matrix.model.factory.data.Phone;
import com.calranix.matrix.model.factory.data.Sms;
import com.calranix.matrix.model.factory.data.Url;
import com.calranix.matrix.model.factory.data.Wifi;
import com.calranix.matrix.room.MatrixViewModel;

import androidx.fragment.app.FragmentActivity;

import result.ContactCodeResult;
import result.CodeParser;
import result.EmailCodeResult;
import result.EventCodeResult;
import result.LocationCodeResult;
import result.PhoneCodeResult;
import result.SmsCodeResult;
import result.TextCodeResult;
import result.UrlCodeResult;
import result.WifiCodeResult;

import app.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import device.DeviceUtils;

import wifi.WifiSuggestionHelper;

import wifi.WifiSecurityPatterns;
import app.mail.MailHelper;

import util.AppUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;

import androidx.lifecycle.ViewModelProvider;

import app.code.dialog.CodeDialogBase;

import settings.CodeEditorListener;

import util.ViewUtils;

/**
 * Helper class to perform the code actions.
 */
public abstract class CodeHelper {

    /**
     * Public static mutable maps shared by every caller and filled once in the static block below.
     * This one maps each barcode format ID to its ZXing format. Only IDs 1, 2, 4, 6, 7, 8, 9, 10,
     * 12, 13 and 14 have entries, so data-type IDs from 1001 up are absent here, and decode falls
     * back to CODE_128 for them.
     */
    public static final HashMap<Integer, BarcodeFormat> barcodeFormats = new HashMap<>();
    /**
     * Format name string resources, keyed by the same integer IDs as the other tables.
     * getFormatNameRes reads it and returns R.string.code for a missing key.
     */
    public static final HashMap<Integer, Integer> formatNames = new HashMap<>();
    /**
     * Category string per ID: two dimensional, one dimensional, or code_format for the data-type
     * IDs 1001 to 1009. getCategoryRes reads it.
     */
    public static final HashMap<Integer, Integer> categoryNames = new HashMap<>();
    /**
     * Drawable resource per ID, read by getIconRes. Every one dimensional format shares
     * ic_code_format_barcode.
     */
    public static final HashMap<Integer, Integer> icons = new HashMap<>();
    /**
     * Description string per ID, read by getDescriptionRes with R.string.code as its fallback.
     */
    public static final HashMap<Integer, Integer> descriptions = new HashMap<>();
    /**
     * Info string per ID. All data-type IDs from 1001 to 1009 share data_type_info.
     */
    public static final HashMap<Integer, Integer> infos = new HashMap<>();

    /** All the code types supported by the app. */
    public static final LinkedHashSet<Code> allCodeTypes = new LinkedHashSet<>();

    /** Supported code types. */
    public static final LinkedHashSet<Code> supportedFormats = new LinkedHashSet<>();

    /**
     * Shared zero-length array passed to each ZXing Result that decode builds, so no array is
     * allocated per call and a decoded result never carries scan positions.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    static {
        // Code type for each format or data type, 1 for one dimensional,
        // 2 for two dimensional and 3 for data types.
        HashMap<Integer, Integer> dataFormats = new HashMap<>();
        HashMap<Integer, String> mFormats = new HashMap<>();

        // Each format gets one row in every table, all under the same integer key. Format keys run
        // from 1 to 14, with no entries for 3, 5 and 11, so lookups for those keys fall back to
        // defaults.
        dataFormats.put(1, 2);
        barcodeFormats.put(1, BarcodeFormat.AZTEC);
        mFormats.put(1, "AZTEC");
        formatNames.put(1, R.string.format_aztec);
        icons.put(1, R.drawable.ic_code_format_aztec);
        categoryNames.put(1, R.string.code_two_dimensional);
        descriptions.put(1, R.string.format_aztec_desc);
        infos.put(1, R.string.format_aztec_info);

        dataFormats.put(2, 1);
        barcodeFormats.put(2, BarcodeFormat.CODABAR);
        mFormats.put(2, "CODABAR");
        formatNames.put(2, R.string.format_codabar);
        icons.put(2, R.drawable.ic_code_format_barcode);
        categoryNames.put(2, R.string.code_one_dimensional);
        descriptions.put(2, R.string.format_codabar_desc);
        infos.put(2, R.string.format_codabar_info);

        dataFormats.put(4, 1);
        barcodeFormats.put(4, BarcodeFormat.CODE_39);
        mFormats.put(4, "CODE_39");
        formatNames.put(4, R.string.format_code_39);
        icons.put(4, R.drawable.ic_code_format_barcode);
        categoryNames.put(4, R.string.code_one_dimensional);
        descriptions.put(4, R.string.format_code_39_desc);
        infos.put(4, R.string.format_code_39_info);

        dataFormats.put(6, 1);
        barcodeFormats.put(6, BarcodeFormat.CODE_128);
        mFormats.put(6, "CODE_128");
        formatNames.put(6, R.string.format_code_128);
        icons.put(6, R.drawable.ic_code_format_barcode);
        categoryNames.put(6, R.string.code_one_dimensional);
        descriptions.put(6, R.string.format_code_128_desc);
        infos.put(6, R.string.format_code_128_info);

        dataFormats.put(7, 2);
        barcodeFormats.put(7, BarcodeFormat.DATA_MATRIX);
        mFormats.put(7, "DATA_MATRIX");
        formatNames.put(7, R.string.format_data_matrix);
        icons.put(7, R.drawable.ic_code_format_data_matrix);
        categoryNames.put(7, R.string.code_two_dimensional);
        descriptions.put(7, R.string.format_data_matrix_desc);
        infos.put(7, R.string.format_data_matrix_info);

        dataFormats.put(8, 1);
        barcodeFormats.put(8, BarcodeFormat.EAN_8);
        mFormats.put(8, "EAN_8");
        formatNames.put(8, R.string.format_ean_8);
        icons.put(8, R.drawable.ic_code_format_barcode);
        categoryNames.put(8, R.string.code_one_dimensional);
        descriptions.put(8, R.string.format_ean_8_desc);
        infos.put(8, R.string.format_ean_8_info);

        dataFormats.put(9, 1);
        barcodeFormats.put(9, BarcodeFormat.EAN_13);
        mFormats.put(9, "EAN_13");
        formatNames.put(9, R.string.format_ean_13);
        icons.put(9, R.drawable.ic_code_format_barcode);
        categoryNames.put(9, R.string.code_one_dimensional);
        descriptions.put(9, R.string.format_ean_13_desc);
        infos.put(9, R.string.format_ean_13_info);

        dataFormats.put(10, 1);
        barcodeFormats.put(10, BarcodeFormat.ITF);
        mFormats.put(10, "ITF");
        formatNames.put(10, R.string.format_itf);
        icons.put(10, R.drawable.ic_code_format_barcode);
        categoryNames.put(10, R.string.code_one_dimensional);
        descriptions.put(10, R.string.format_itf_desc);
        infos.put(10, R.string.format_itf_info);

        dataFormats.put(12, 2);
        barcodeFormats.put(12, BarcodeFormat.PDF_417);
        mFormats.put(12, "PDF_417");
        formatNames.put(12, R.string.format_pdf_417);
        icons.put(12, R.drawable.ic_code_format_pdf_417);
        categoryNames.put(12, R.string.code_two_dimensional);
        descriptions.put(12, R.string.format_pdf_417_desc);
        infos.put(12, R.string.format_pdf_417_info);

        dataFormats.put(13, 2);
        barcodeFormats.put(13, BarcodeFormat.QR_CODE);
        mFormats.put(13, "QR_CODE");
        formatNames.put(13, R.string.format_qr_code);
        icons.put(13, R.drawable.ic_format_qr_code);
        categoryNames.put(13, R.string.code_two_dimensional);
        descriptions.put(13, R.string.format_qr_code_desc);
        infos.put(13, R.string.format_qr_code_info);

        dataFormats.put(14, 1);
        barcodeFormats.put(14, BarcodeFormat.UPC_A);
        mFormats.put(14, "UPC_A");
        formatNames.put(14, R.string.format_upc_a);
        icons.put(14, R.drawable.ic_code_format_barcode);
        categoryNames.put(14, R.string.code_one_dimensional);
        descriptions.put(14, R.string.format_upc_a_desc);
        infos.put(14, R.string.format_upc_a_info);

        // Data-type IDs start at 1001 and get no barcodeFormats entry. IDs 1001 to 1008 match the
        // values dataTypeOf returns; 1009 has resources, but dataTypeOf never returns it.
        dataFormats.put(1001, 3);
        formatNames.put(1001, R.string.data_type_url);
        icons.put(1001, R.drawable.ic_code_data_url);
        categoryNames.put(1001, R.string.code_format);
        descriptions.put(1001, R.string.data_type_url_desc);
        infos.put(1001, R.string.data_type_info);

        dataFormats.put(1002, 3);
        formatNames.put(1002, R.string.data_type_wifi);
        icons.put(1002, R.drawable.ic_code_data_wifi);
        categoryNames.put(1002, R.string.code_format);
        descriptions.put(1002, R.string.data_type_wifi_desc);
        infos.put(1002, R.string.data_type_info);

        dataFormats.put(1003, 3);
        formatNames.put(1003, R.string.data_type_location);
        icons.put(1003, R.drawable.ic_code_data_location);
        categoryNames.put(1003, R.string.code_format);
        descriptions.put(1003, R.string.data_type_location_desc);
        infos.put(1003, R.string.data_type_info);

        dataFormats.put(1004, 3);
        formatNames.put(1004, R.string.data_type_email);
        icons.put(1004, R.drawable.ic_code_data_email);
        categoryNames.put(1004, R.string.code_format);
        descriptions.put(1004, R.string.data_type_email_desc);
        infos.put(1004, R.string.data_type_info);

        dataFormats.put(1005, 3);
        formatNames.put(1005, R.string.data_type_phone);
        icons.put(1005, R.drawable.ic_code_data_phone);
        categoryNames.put(1005, R.string.code_format);
        descriptions.put(1005, R.string.data_type_phone_desc);
        infos.put(1005, R.string.data_type_info);

        dataFormats.put(1006, 3);
        formatNames.put(1006, R.string.data_type_sms);
        icons.put(1006, R.drawable.ic_code_data_sms);
        categoryNames.put(1006, R.string.code_format);
        descriptions.put(1006, R.string.data_type_sms_desc);
        infos.put(1006, R.string.data_type_info);

        dataFormats.put(1007, 3);
        formatNames.put(1007, R.string.data_type_contact);
        icons.put(1007, R.drawable.ic_code_data_contact);
        categoryNames.put(1007, R.string.code_format);
        descriptions.put(1007, R.string.data_type_contact_desc);
        infos.put(1007, R.string.data_type_info);

        dataFormats.put(1008, 3);
        formatNames.put(1008, R.string.data_type_event);
        icons.put(1008, R.drawable.ic_code_data_event);
        categoryNames.put(1008, R.string.code_format);
        descriptions.put(1008, R.string.data_type_event_desc);
        infos.put(1008, R.string.data_type_info);

        dataFormats.put(1009, 3);
        formatNames.put(1009, R.string.data_type_wallet);
        icons.put(1009, R.drawable.ic_code_data_wallet);
        categoryNames.put(1009, R.string.code_format);
        descriptions.put(1009, R.string.data_type_wallet_desc);
        infos.put(1009, R.string.data_type_info);

        // A LinkedHashSet keeps insertion order when iterated: one dimensional formats first, then
        // two dimensional ones, then the eight data types.
        allCodeTypes.add(new Codabar());
        allCodeTypes.add(new Code39());
        allCodeTypes.add(new Code128());
        allCodeTypes.add(new EAN8());
        allCodeTypes.add(new EAN13());
        allCodeTypes.add(new ITF());
        allCodeTypes.add(new UPCA());
        allCodeTypes.add(new Aztec());
        allCodeTypes.add(new DataMatrix());
        allCodeTypes.add(new PDF417());
        allCodeTypes.add(new QRCode());
        allCodeTypes.add(new Url());
        allCodeTypes.add(new Wifi());
        allCodeTypes.add(new Location());
        allCodeTypes.add(new Email());
        allCodeTypes.add(new Phone());
        allCodeTypes.add(new Sms());
        allCodeTypes.add(new Contact());
        allCodeTypes.add(new com.calranix.matrix.model.factory.data.Event());

        // Unlike allCodeTypes, this set is filled starting with a plain Code instance and holds no
        // data types, only the eleven barcode formats added after it.
        supportedFormats.add(new Code());
        supportedFormats.add(new Codabar());
        supportedFormats.add(new Code39());
        supportedFormats.add(new Code128());
        supportedFormats.add(new EAN8());
        supportedFormats.add(new EAN13());
        supportedFormats.add(new ITF());
        supportedFormats.add(new UPCA());
        supportedFormats.add(new Aztec());
        supportedFormats.add(new DataMatrix());
        supportedFormats.add(new PDF417());
        supportedFormats.add(new QRCode());
    }

    /**
     * Parse the data of the {@link Code} to a result.
     *
     * @param code {@link Code} to parse.
     *
     * @return {@link ParsedResult} data this can be {@code null}, if the
     *         code does not contain any data.
     */
    public static @Nullable ParsedResult decode(Code code) {
        // A null code, null data and an empty string all return null before any parsing, so
        // callers must handle a null result.
        if (code == null || TextUtils.isEmpty(code.getData())) {
            return null;
        }

        String data = code.getData();
        Integer format = code.getFormat();

        // Data-type IDs, a null format and any other key without a barcodeFormats entry all get
        // CODE_128, because each of them misses in the HashMap.
        BarcodeFormat thisFormat = barcodeFormats.get(format);
        if (thisFormat == null) {
            thisFormat = BarcodeFormat.CODE_128;
        }

        // Builds a ZXing Result from the stored text alone, with no raw bytes and the shared empty
        // point array, so parsers see only the text and the format.
        Result rawResult = new Result(
                data,
                null,
                NO_POINTS,
                thisFormat);

        ParsedResult result = null;
        // Parsers are tried in the order of CodeParser.PARSERS and the first non-null result wins,
        // so moving a parser earlier can change which result type a given text produces.
        for (CodeParser parser : CodeParser.PARSERS) {
            result = parser.parse(rawResult);

            if (result != null) {
                break;
            }
        }

        // When no parser matches, the text is wrapped in a TextCodeResult, so a code with
        // non-empty data never decodes to null.
        if (result == null) {
            result = new TextCodeResult(rawResult.getText(), 2);
        }

        return result;
    }

    /**
     * Gets the data type from the {@link Code}.
     *
     * @param code {@link Code} to parse.
     *
     * @return {@link Integer} value of the data type.
     */
    public static int dataTypeOf(Code code) {
        // Decodes the code fully on each call. The returned IDs 1001 to 1008 are the same keys the
        // static tables use: for example, a WifiCodeResult gives 1002, and formatNames then yields
        // data_type_wifi.
        ParsedResult result = decode(code);

        if (result instanceof UrlCodeResult) {
            return 1001;
        } else if (result instanceof WifiCodeResult) {
            return 1002;
        } else if (result instanceof LocationCodeResult) {
            return 1003;
        } else if (result instanceof EmailCodeResult) {
            return 1004;
        } else if (result instanceof PhoneCodeResult) {
            return 1005;
        } else if (result instanceof SmsCodeResult) {
            return 1006;
        } else if (result instanceof ContactCodeResult) {
            return 1007;
        } else if (result instanceof EventCodeResult) {
            return 1008;
        } else {
            // No known data type.
            return -1000;
        }
    }

    /**
     * Open the {@link Code} in the supported app or the web search.
     *
     * @param activity {@link Context} to start the other app.
     * @param code {@link Code} to be opened.
     */
    public static void openCode(Context activity, Code code) {
        // Returns with no message when there is no code or no data; every other path ends in a
        // message.
        if (code == null || code.getData() == null) {
            return;
        }

        ParsedResult result = CodeHelper.decode(code);

        // Starts true. Branches that start an activity directly clear it only when no app can
        // handle the intent, while branches that call a helper assign the helper's result.
        boolean isPerformed = true;
        if (result instanceof UrlCodeResult) {
            UrlCodeResult urlCodeResult = (UrlCodeResult) result;
            String url = urlCodeResult.url;
            String title = urlCodeResult.title;

            // The link is opened directly when v1_2.isAtLeastM() is true or when url or title is
            // null. Otherwise a bookmark insert carrying title and url extras is tried first, and
            // the link is opened only when no app handles that intent.
            if (v1_2.isAtLeastM() || url == null || title == null) {
                isPerformed = MailHelper.openLink(activity, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_INSERT, MailHelper.BOOKMARKS_URI);
                intent.putExtra("title", title);
                intent.putExtra("url", url);

                // FLAG_ACTIVITY_NEW_TASK is added before the check because activity is typed as a
                // plain Context, which need not be an Activity.
                if (AppUtils.canHandleIntent(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                    activity.startActivity(intent);
                } else {
                    isPerformed = MailHelper.openLink(activity, url);
                }
            }
        } else if (result instanceof WifiCodeResult) {
            // All four Wi-Fi fields are read once; the hidden flag is applied on both
            // configuration paths below.
            WifiCodeResult wifiCodeResult = (WifiCodeResult) result;
            String ssid = wifiCodeResult.ssid;
            String password = wifiCodeResult.password;
            String networkType = wifiCodeResult.networkType;
            boolean hidden = wifiCodeResult.hidden;

            // Starts false, so a missing WifiManager leaves the action reported as failed.
            isPerformed = false;
            // The service is obtained through the application context rather than the passed
            // context.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);

            if (wifiManager != null) {
                // When v1_2.isAtLeastQ() is true, the network is offered as suggestions; otherwise
                // a WifiConfiguration is added and connected directly.
                if (v1_2.isAtLeastQ()) {
                    List<WifiNetworkSuggestion> suggestions = new ArrayList<>();

                    // A WPA-type network with a password yields two suggestions that share SSID,
                    // passphrase and hidden flag, one WPA2 and one WPA3, so the system can match
                    // either. Anything else, including a WPA type with a null password, becomes
                    // one open suggestion with no passphrase.
                    if (WifiSecurityPatterns.WPA_PATTERN.matcher(networkType).find()
                            && password != null) {
                        WifiNetworkSuggestion wpa2Suggestion = WifiSuggestionHelper.build(
                                WifiSuggestionHelper.setHiddenSsid(
                                        WifiSuggestionHelper.setWpa2Passphrase(
                                                WifiSuggestionHelper.createBuilder()
                                                        .setSsid(ssid),
                                                password), hidden));

                        WifiNetworkSuggestion wpa3Suggestion = WifiSuggestionHelper.build(
                                WifiSuggestionHelper.setHiddenSsid(
                                        WifiSuggestionHelper.setWpa3Passphrase(
                                                WifiSuggestionHelper.createBuilder()
                                                        .setSsid(ssid),
                                                password), hidden));

                        suggestions.add(wpa2Suggestion);
                        suggestions.add(wpa3Suggestion);
                    } else {
                        WifiNetworkSuggestion openSuggestion = WifiSuggestionHelper.build(
                                WifiSuggestionHelper.setHiddenSsid(
                                        WifiSuggestionHelper.createBuilder()
                                                .setSsid(ssid),
                                hidden));

                        suggestions.add(openSuggestion);
                    }

                    // isPerformed becomes true once addSuggestions returns; no outcome from it is
                    // inspected here.
                    WifiSuggestionHelper.addSuggestions(wifiManager, suggestions);
                    isPerformed = true;
                } else {
                    WifiConfiguration wifiConfig = null;

                    if (!v1_2.isAtLeastQ()) {
                        wifiConfig = new WifiConfiguration();
                        // Every allowed set is cleared first, so only the bits set below for the
                        // matched security type remain.
                        wifiConfig.allowedAuthAlgorithms.clear();
                        wifiConfig.allowedGroupCiphers.clear();
                        wifiConfig.allowedKeyManagement.clear();
                        wifiConfig.allowedPairwiseCiphers.clear();
                        wifiConfig.allowedProtocols.clear();

                        // WifiConfiguration takes the SSID wrapped in double quotes, so an SSID of
                        // Home is stored as "Home". The WEP key and the pre-shared key below are
                        // quoted the same way, which marks them as text rather than hex.
                        wifiConfig.SSID = "\"" + ssid + "\"";
                        wifiConfig.hiddenSSID = hidden;

                        // WEP is checked before WPA, so a network type matching both patterns is
                        // configured as WEP.
                        if (WifiSecurityPatterns.WEP_PATTERN.matcher(networkType).find()) {
                            // Only key slot 0 is filled, and wepTxKeyIndex points to that slot.
                            wifiConfig.wepKeys[0] = "\"" + password + "\"";
                            wifiConfig.allowedAuthAlgorithms.set(
                                    WifiConfiguration.AuthAlgorithm.SHARED);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.WEP104);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.WEP40);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.TKIP);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.CCMP);
                            wifiConfig.allowedKeyManagement.set(
                                    WifiConfiguration.KeyMgmt.NONE);
                            wifiConfig.wepTxKeyIndex = 0;
                        } else if (WifiSecurityPatterns.WPA_PATTERN.matcher(networkType).find()) {
                            // WPA uses the quoted pre-shared key with WPA_PSK key management, and
                            // allows both TKIP and CCMP under the WPA and RSN protocols.
                            wifiConfig.preSharedKey = "\"" + password + "\"";
                            wifiConfig.allowedAuthAlgorithms.set(
                                    WifiConfiguration.AuthAlgorithm.OPEN);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.TKIP);
                            wifiConfig.allowedGroupCiphers.set(
                                    WifiConfiguration.GroupCipher.CCMP);
                            wifiConfig.allowedKeyManagement.set(
                                    WifiConfiguration.KeyMgmt.WPA_PSK);
                            wifiConfig.allowedPairwiseCiphers.set(
                                    WifiConfiguration.PairwiseCipher.TKIP);
                            wifiConfig.allowedPairwiseCiphers.set(
                                    WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfig.allowedProtocols.set(
                                    WifiConfiguration.Protocol.WPA);
                            wifiConfig.allowedProtocols.set(
                                    WifiConfiguration.Protocol.RSN);
                            wifiConfig.status = WifiConfiguration.Status.ENABLED;
                        } else {
                            // Any other network type is configured with no key management and no
                            // password.
                            wifiConfig.allowedKeyManagement.set(
                                    WifiConfiguration.KeyMgmt.NONE);
                        }
                    }

                    if (wifiConfig != null) {
                        // Wi-Fi is switched on before the network is added if it is currently off.
                        if (!wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(true);
                        }

                        // addNetwork returns -1 on failure; in that case nothing is saved and
                        // isPerformed stays false.
                        int netId = wifiManager.addNetwork(wifiConfig);
                        if (netId != -1) {
                            wifiManager.saveConfiguration();

                            isPerformed = true;

                            // When the device is on a different network, that network is disabled
                            // and disconnected, then the new one is enabled with disableOthers
                            // set, and that call's outcome becomes the result. If the device is
                            // already on the new network ID, the result stays true.
                            if (wifiManager.getConnectionInfo() != null) {
                                if (wifiManager.getConnectionInfo().getNetworkId() != netId) {
                                    wifiManager.disableNetwork(
                                            wifiManager.getConnectionInfo().getNetworkId());
                                    wifiManager.disconnect();

                                    isPerformed = wifiManager.enableNetwork(netId, true);
                                }
                            } else {
                                // Missing connection info is reported as a failure, even though
                                // the network has already been added and saved.
                                isPerformed = false;
                            }
                        }
                    }
                }
            }
        } else if (result instanceof LocationCodeResult) {
            LocationCodeResult locationCodeResult = (LocationCodeResult) result;
            // Coordinates are turned into strings with Double.toString, so 48.85 becomes "48.85".
            String latitude = Double.toString(locationCodeResult.latitude);
            String longitude = Double.toString(locationCodeResult.longitude);
            String altitude = Double.toString(locationCodeResult.altitude);
            String uri = locationCodeResult.uri;

            isPerformed = false;

            // The stored uri is used as a format pattern with latitude, longitude and altitude as
            // arguments 1 to 3. A pattern without specifiers comes back unchanged; a malformed one
            // throws, and the raw uri is then opened instead.
            if (uri != null && !TextUtils.isEmpty(uri)) {
                try {
                    isPerformed = MailHelper.openLink(
                            activity,
                            String.format(uri, latitude, longitude, altitude));
                } catch (Exception e) {
                    e.printStackTrace();
                    isPerformed = MailHelper.openLink(activity, uri);
                }
            }

            // Falls back to a map search URL built from latitude and longitude only: for 48.85 and
            // 2.35 the query is "48.85,2.35". This path also runs when the uri is null or empty,
            // or when opening it failed.
            if (!isPerformed) {
                isPerformed = MailHelper.openLink(activity, String.format(
                        "https://www.google.com/maps/search/?api=1&query=%1$s,%2$s",
                        latitude, longitude));
            }
        } else if (result instanceof EmailCodeResult) {
            EmailCodeResult emailCodeResult = (EmailCodeResult) result;

            // The helper's return value is the result, so its own success check decides which
            // message is shown.
            isPerformed = MailHelper.sendEmail(
                    activity,
                    emailCodeResult.to,
                    emailCodeResult.cc,
                    emailCodeResult.bcc,
                    emailCodeResult.subject,
                    emailCodeResult.body);
        } else if (result instanceof PhoneCodeResult) {
            PhoneCodeResult phoneCodeResult = (PhoneCodeResult) result;
            String number = phoneCodeResult.number;

            // The dial intent is started even without a number, in which case it carries no data.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            if (number != null) {
                intent.setData(Uri.parse("tel:" + number));
                intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
            }

            if (AppUtils.canHandleIntent(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                activity.startActivity(intent);
            } else {
                isPerformed = false;
            }
        } else if (result instanceof SmsCodeResult) {
            SmsCodeResult smsCodeResult = (SmsCodeResult) result;
            String[] numbers = smsCodeResult.numbers;
            String subject = smsCodeResult.subject;
            String body = smsCodeResult.body;

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // sms_body is added before the scheme is chosen, and is added even when body is null.
            intent.putExtra("sms_body", body);

            StringBuilder builder = new StringBuilder();

            // A subject switches the scheme to mmsto and is passed as an extra; without a subject
            // the scheme is smsto.
            if (subject != null) {
                builder.append("mmsto:");
                intent.putExtra("subject", subject);
            } else {
                builder.append("smsto:");
            }

            // Every number is followed by a semicolon, so numbers {"123", "456"} give
            // smsto:123;456; as the data. With null numbers, no data URI is set at all.
            if (numbers != null) {
                for (String number : numbers) {
                    builder.append(number).append(";");
                }

                intent.setData(Uri.parse(builder.toString()));
            }

            if (AppUtils.canHandleIntent(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                activity.startActivity(intent);
            } else {
                isPerformed = false;
            }
        } else if (result instanceof ContactCodeResult) {
            // Every contact field is optional; a null field adds no row and no extra.
            ContactCodeResult contactCodeResult = (ContactCodeResult) result;
            String[] names = contactCodeResult.names;
            String[] nicknames = contactCodeResult.nicknames;
            String pronunciation = contactCodeResult.pronunciation;
            String[] phoneNumbers = contactCodeResult.phoneNumbers;
            String[] phoneTypes = contactCodeResult.phoneTypes;
            String[] emails = contactCodeResult.emails;
            String[] emailTypes = contactCodeResult.emailTypes;
            String note = contactCodeResult.note;
            String[] addresses = contactCodeResult.addresses;
            String[] addressTypes = contactCodeResult.addressTypes;
            String org = contactCodeResult.org;
            String birthday = contactCodeResult.birthday;
            String title = contactCodeResult.title;
            String[] urls = contactCodeResult.urls;

            // ACTION_INSERT_OR_EDIT with the contact item type lets the user add the fields to a
            // new or an existing contact. Each field becomes a ContentValues row in contactData,
            // which is attached at the end through Insert.DATA.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            ArrayList<ContentValues> contactData = new ArrayList<>();

            if (names != null) {
                // Name parts go in the given, middle and family name order.
                ContentValues values = new ContentValues();
                StringBuilder nameBuilder = null;
                String nameType = ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME;
                // nameType moves from given to middle to family and then to null. For names
                // {"Ada", "B", "Lovelace"}, the row gets all three parts and NAME becomes "Ada B
                // Lovelace"; a fourth part is only appended to the joined NAME string.
                for (String name : names) {
                    if (nameBuilder == null) {
                        nameBuilder = new StringBuilder();
                    } else {
                        nameBuilder.append(' ');
                    }

                    nameBuilder.append(name);

                    // All name parts go into the same ContentValues row; the MIME type is written
                    // again on each pass with the same value.
                    if (nameType != null) {
                        values.put(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                        values.put(nameType, name);
                    }

                    if (ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME.equals(nameType)) {
                        nameType = ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME;
                    } else if (ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME.equals(nameType)) {
                        nameType = ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME;
                    } else {
                        nameType = null;
                    }
                }

                // The structured name row is added once, after all parts have been placed in it.
                contactData.add(values);

                // nameBuilder stays null when the names array is empty, so no NAME extra is sent
                // in that case.
                if (nameBuilder != null) {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME,
                            nameBuilder.toString());
                }
            }

            // The phonetic name goes into its own row and is also sent as the PHONETIC_NAME extra.
            if (pronunciation != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(
                        ContactsContract.CommonDataKinds.StructuredName.PHONETIC_NAME,
                        pronunciation);

                contactData.add(values);
                intent.putExtra(ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
            }

            // Each nickname becomes a separate row with the default nickname type.
            if (nicknames != null) {
                for (String nickname : nicknames) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickname);
                    values.put(ContactsContract.CommonDataKinds.Nickname.TYPE,
                            ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT);

                    contactData.add(values);
                }
            }

            if (phoneNumbers != null) {
                // Numbers and types are paired by index. A number past the end of phoneTypes, or
                // any number when phoneTypes is null, gets TYPE_OTHER: with three numbers and one
                // type, only the first number uses the given type.
                for (int x = 0; x < phoneNumbers.length; x++) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumbers[x]);
                    if (phoneTypes != null && x < phoneTypes.length) {
                        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneTypes[x]);
                    } else {
                        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                    }

                    contactData.add(values);
                }
            }

            if (emails != null) {
                // Emails use the same index pairing as phone numbers and also default to
                // TYPE_OTHER.
                for (int x = 0; x < emails.length; x++) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Email.DATA, emails[x]);
                    if (emailTypes != null && x < emailTypes.length) {
                        values.put(ContactsContract.CommonDataKinds.Email.TYPE, emailTypes[x]);
                    } else {
                        values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                    }

                    contactData.add(values);
                }
            }

            if (addresses != null) {
                // Each address string goes whole into the STREET column, typed by index the same
                // way as phones and emails.
                for (int x = 0; x < addresses.length; x++) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                            addresses[x]);
                    if (addressTypes != null && x < addressTypes.length) {
                        values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                addressTypes[x]);
                    } else {
                        values.put(
                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
                    }
                    contactData.add(values);
                }
            }

            // The birthday string is passed unchanged as the event start date, with the birthday
            // event type.
            if (birthday != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
                values.put(ContactsContract.CommonDataKinds.Event.TYPE,
                        ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
                contactData.add(values);
            }

            // The title is stored only inside the organization row, so a title without an org is
            // dropped. The org row is always typed as work.
            if (org != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                if (title != null) {
                    values.put(ContactsContract.CommonDataKinds.Organization.TITLE, title);
                }
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, org);
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE,
                        ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
                contactData.add(values);
            }

            if (urls != null) {
                // Each URL gets its own website row with TYPE_OTHER.
                for (String url : urls) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Website.URL, url);
                    values.put(ContactsContract.CommonDataKinds.Website.TYPE,
                            ContactsContract.CommonDataKinds.Website.TYPE_OTHER);
                    contactData.add(values);
                }
            }

            if (note != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Note.NOTE, note);
                contactData.add(values);
            }

            // Rows are attached in the order built above: name, phonetic name, nicknames, phones,
            // emails, addresses, birthday, organization, websites, note.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);

            if (AppUtils.canHandleIntent(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                activity.startActivity(intent);
            } else {
                isPerformed = false;
            }
        } else if (result instanceof EventCodeResult) {
            // Event fields map one to one onto calendar insert extras; allDay is passed as a
            // boolean extra.
            EventCodeResult eventCodeResult = (EventCodeResult) result;
            String title = eventCodeResult.title;
            String description = eventCodeResult.description;
            long start = eventCodeResult.start;
            long end = eventCodeResult.end;
            boolean allDay = eventCodeResult.allDay;
            String location = eventCodeResult.location;
            String organizer = eventCodeResult.organizer;

            // InlinedApi is suppressed for the calendar constants used below.
            @SuppressLint("InlinedApi")
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);

            // start and end are passed as longs straight from the parsed event, and the organizer
            // string goes into EXTRA_EMAIL.
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
            intent.putExtra(Intent.EXTRA_EMAIL, organizer);

            if (AppUtils.canHandleIntent(activity, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                activity.startActivity(intent);
            } else {
                isPerformed = false;
            }
        } else {
            // Reached for text results and for a null decode, which happens when the data string
            // is empty. The raw data is first tried as a link; if that fails, it is searched
            // together with the code's title string, with "google" passed to the search helper.
            if (code.getData() != null
                    && MailHelper.openLink(activity, code.getData())) {
                isPerformed = true;
            } else {
                isPerformed = code.getData() != null
                        && MailHelper.search(activity,
                        activity.getString(code.getTitleRes()), code.getData(),
                        null, "google");
            }
        }

        // One message closes every path except the early return: hint_code_parse_done on success,
        // error_code_open otherwise.
        if (isPerformed) {
            ViewUtils.showMessage(activity, R.string.hint_code_parse_done);
        } else {
            ViewUtils.showMessage(activity, R.string.error_code_open);
        }
    }

    /**
     * Open the code editor to edit the specified {@code code}.
     *
     * @param activity {@link FragmentActivity} to show the editor.
     * @param editorListener {@link CodeEditorListener} to be set on the editor.
     * @param code {@link Code} to be edited.
     * @param newCode {@code true} if you want to edit the new code instance.
     */
    public static void openEditor(FragmentActivity activity, CodeEditorListener editorListener,
            @Nullable Code code, boolean newCode) {
        if (code != null) {
            // Only CodeDialogBase fragments are shown. Any other fragment, or none, is ignored
            // without a message. The editor listener must be assigned before show.
            Fragment dialogFragment = code.getEditFragment(newCode);

            if (dialogFragment instanceof CodeDialogBase) {
                ((CodeDialogBase) dialogFragment).editorListener = editorListener;
                ((CodeDialogBase) dialogFragment).showDialog(activity);
            }
        } else {
            // A null code shows error_code instead of an editor.
            ViewUtils.showMessage(activity, R.string.error_code);
        }
    }

    /**
     * Gets the {@link Drawable} icon resource for the {@link Code}
     * based on the code data and format type.
     *
     * @param activity {@link Context} to create drawable.
     * @param code {@link Code} object to get the icon.
     *
     * @return {@link Drawable} icon for the {@link Code}.
     */
    public static @Nullable Drawable getIcon(@Nullable Context activity, Code code) {
        // A null context returns null before any resource ID is resolved.
        if (activity == null) {
            return null;
        }

        // getIconRes always returns a resource ID, falling back to ic_code, so only the drawable
        // lookup itself can differ.
        return v1_2.getDrawable(activity, getIconRes(code));
    }

    /**
     * Gets the {@link Integer} icon resource for the {@link Code}
     * based on the code data and format type.
     *
     * @param code {@link Code} object to get the icon.
     *
     * @return {@link Integer} icon resource for the {@link Code}.
     */
    public static int getIconRes(@Nullable Code code) {
        Integer dataId = null;

        if (code != null) {
            // A data type other than -1000 takes priority over the format; getDataType(true) is
            // called twice here. For example, 1002 gives ic_code_data_wifi, while -1000 with
            // format 13 gives ic_format_qr_code.
            dataId = code.getDataType(true) != -1000
                    ? code.getDataType(true) : code.getFormat();

            // dataId is reused to hold the drawable ID; a key missing from icons, such as format
            // 3, leaves it null.
            dataId = icons.get(dataId);
        }

        // A null code and a missing key both give the generic ic_code drawable.
        return dataId != null ? dataId : R.drawable.ic_code;
    }

    /**
     * Gets the {@link Drawable} overlay icon resource for the {@code theme}.
     *
     * @param activity {@link Context} to create drawable.
     * @param theme theme ID to get the overlay.
     *
     * @return {@link Drawable} overlay for the {@code theme}.
     */
    public static @Nullable Drawable getOverlay(@Nullable Context activity, int theme) {
        if (activity == null) {
            return null;
        }

        // Theme IDs below 8, including negatives, get the square overlay; 8 to 15 get the round
        // one; 16 and above get the oval one. Theme 10 gives ic_overlay_round.
        if (theme < 8) {
            return v1_2.getDrawable(activity, R.drawable.ic_overlay);
        } else if (theme < 16) {
            return v1_2.getDrawable(activity, R.drawable.ic_overlay_round);
        } else {
            return v1_2.getDrawable(activity, R.drawable.ic_overlay_oval);
        }
    }

    /**
     * Gets the {@link Integer} category resource for the {@link Code}
     * based on the code data and format type.
     *
     * @param code {@link Code} object to get the category.
     *
     * @return {@link Integer} category resource for the {@link Code}.
     */
    public static int getCategoryRes(Code code) {
        // Type 3 reads the data type and any other type reads the format. The code must be
        // non-null, because it is dereferenced without a check.
        Integer dataId = code.getType() == 3
                ? code.getDataType() : code.getFormat();

        // A missing key, for example a data type of -1000, falls back to R.string.code.
        dataId = categoryNames.get(dataId);

        return dataId != null ? dataId : R.string.code;
    }

    /**
     * Gets the {@link Integer} format name resource for the {@link Code}
     * based on the code data and format type.
     *
     * @param code {@link Code} object to get the format name.
     *
     * @return {@link Integer} format name resource for the {@link Code}.
     */
    public static int getFormatNameRes(@Nullable Code code) {
        Integer dataId = null;

        if (code != null) {
            // Same selection as getCategoryRes, except that a null code is accepted and yields
            // R.string.code.
            dataId = code.getType() == 3
                    ? code.getDataType() : code.getFormat();

            dataId = formatNames.get(dataId);
        }

        return dataId != null ? dataId : R.string.code;
    }

    /**
     * Gets the {@link Integer} description resource for the {@link Code}
     * based on the code data and format type.
     *
     * @param code {@link Code} object to get the description.
     *
     * @return {@link Integer} description resource for the {@link Code}.
     */
    public static int getDescriptionRes(Code code) {
        // Unlike the category and name getters, this choice depends on whether getDataType() is
        // -1000, not on getType(). A code with a known data type therefore uses that type's
        // description even when its type is not 3.
        Integer desc = code.getDataType() != -1000
                ? code.getDataType() : code.getFormat();

        desc = descriptions.get(desc);

        return desc != null ? desc : R.string.code;
    }

    /**
     * Copy the specified {@link Code} to the default clipboard.
     *
     * @param context Context to perform this action.
     * @param code Code to copy the data from.
     */
    public static void copyCode(Context context, Code code) {
        // Nothing is copied and no message is shown for a null code or null data.
        if (code == null || code.getData() == null) {
            return;
        }

        // Any exception from the clipboard helper is swallowed. Because the message follows the
        // copy inside the try, no hint appears when copying fails.
        try {
            MailHelper.copyToClipboard(context, context.getString(R.string.code), code.getData());

            ViewUtils.showMessage(context, R.string.hint_code_copy);
        } catch (Exception ignored) {

        }
    }

    /**
     * Share the data of the specified {@link Code} as text with another app.
     *
     * @param activity Activity to show the app chooser.
     * @param code Code to share the data from.
     */
    public static void shareCode(FragmentActivity activity, Code code) {
        // Each of the three checks returns without showing a message.
        if (activity == null || code == null || code.getData() == null) {
            return;
        }

        // The code's title for this activity becomes the share subject and its data the shared
        // text; the two null arguments are passed through to the helper as they are.
        MailHelper.shareText(activity, code.getTitle(activity), code.getData(), null, null);
    }

    /**
     * Save the specified {@link Code} to the database.
     *
     * @param activity Activity to perform this action.
     * @param code Code to save to the database.
     */
    public static void saveCode(MainActivity activity, Code code) {
        if (activity == null || code == null) {
            return;
        }

        // A ViewModelProvider scoped to the activity returns the same MatrixViewModel instance on
        // repeated calls with that activity.
        MatrixViewModel mMatrixViewModel = new ViewModelProvider(
                activity).get(
                MatrixViewModel.class);

        // The save message is shown as soon as insert returns, without waiting for any outcome
        // from it.
        mMatrixViewModel.insert(code);

        ViewUtils.showMessage(activity, R.string.hint_code_save);
    }

    /**
     * Validate the {@code value}.
     *
     * @param value Value to validate.
     *
     * @return {@code true} if the {@code value} is valid.
     */
    public static boolean isValidValue(String value) {
        // Returns false only for the exact strings "0", "-4", "-3" and "1". Every other string,
        // including null and empty, counts as valid, because equals is called on the literals.
        return !"0".equals(value) && !"-4".equals(value)
                && !"-3".equals(value) && !"1".equals(value);
    }

    /**
     * Get the {@link File} for the {@code fileName}.
     *
     * @param fileName Name to get the file.
     *
     * @return {@link File} for the {@code fileName}, or {@code null} if it is {@code null}.
     */
    public static @Nullable File getCodeFile(String fileName) {
        // A null name returns null before the overlay directory is touched.
        if (fileName == null) {
            return null;
        }

        // When getOverlayDir() returns a path, that directory tree is removed with
        // DeviceUtils.deleteRecursively before the file path is built.
        if (AppController.getInstance().getOverlayDir() != null) {
            DeviceUtils.deleteRecursively(new File(AppController.getInstance().getOverlayDir()));
        }

        // The path is the overlay directory string, the platform separator and fileName, joined
        // through LayoutTextUtils.appendTexts. Only a File object is built here; nothing is
        // created on disk.
        return new File(LayoutTextUtils.appendTexts(new StringBuilder().append(
                AppController.getInstance().getOverlayDir()),
                File.separator, fileName));
    }
}
