/*
 * Turns the decoded text of a code into one of the app's own result objects by pairing one zxing
 * ResultParser with a conversion step. parse hands the Result to the wrapped parser, turns any
 * RuntimeException it throws into a null result, and passes a non-null zxing result to convert.
 * convert maps each supported zxing result class to the matching app class by instanceof checks.
 * PARSERS holds one instance per supported format, and the only state an instance keeps is the
 * parser chosen at construction.
 */
package result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookAUResultParser;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.BizcardResultParser;
import com.google.zxing.client.result.BookmarkDoCoMoResultParser;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.EmailAddressResultParser;
import com.google.zxing.client.result.EmailDoCoMoResultParser;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.GeoResultParser;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSMMSResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.SMSTOMMSTOResultParser;
import com.google.zxing.client.result.SMTPResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TelResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.URIResultParser;
import com.google.zxing.client.result.URLTOResultParser;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.WifiResultParser;

/**
 * Parses the text of a code into one of the data types supported by the app: a link, Wi-Fi
 * network, location, e-mail, phone number, message, contact or event.
 * <p>Each parser reads one text format with the matching zxing parser and turns its result into
 * the app's own result, like {@link UrlCodeResult} or {@link ContactCodeResult}.
 */
public class CodeParser {

    /**
     * All the parsers, in the order to try them: the first one to return a result wins. The
     * prefixed formats come before the bare e-mail address, phone number and link.
     */
    public static final CodeParser[] PARSERS = {
            new CodeParser(new BookmarkDoCoMoResultParser()),
            new CodeParser(new AddressBookDoCoMoResultParser()),
            new CodeParser(new EmailDoCoMoResultParser()),
            new CodeParser(new AddressBookAUResultParser()),
            new CodeParser(new VCardResultParser()),
            new CodeParser(new BizcardResultParser()),
            new CodeParser(new VEventResultParser()),
            new CodeParser(new EmailAddressResultParser()),
            new CodeParser(new SMTPResultParser()),
            new CodeParser(new TelResultParser()),
            new CodeParser(new SMSMMSResultParser()),
            new CodeParser(new SMSTOMMSTOResultParser()),
            new CodeParser(new GeoResultParser()),
            new CodeParser(new WifiResultParser()),
            new CodeParser(new URLTOResultParser()),
            new CodeParser(new URIResultParser())
    };

    /**
     * The parser to read the text format.
     */
    private final ResultParser mParser;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param parser The parser to read the text format.
     */
    public CodeParser(@NonNull ResultParser parser) {
        // The parser is stored without a null check; with a null parser, the call in parse would
        // throw a NullPointerException that its catch turns into a null result for every code.
        this.mParser = parser;
    }

    /**
     * Parse the text of a code.
     *
     * @param result The code to parse.
     *
     * @return The parsed data, or {@code null} if the text is not in the format of this parser.
     */
    public @Nullable ParsedResult parse(@NonNull Result result) {
        ParsedResult parsed;
        // Any RuntimeException from the zxing parser ends as a null result, whatever its kind, so
        // a caller cannot tell a malformed text of this format from a text in another format.
        try {
            parsed = mParser.parse(result);
        } catch (RuntimeException e) {
            // Malformed text of a known prefix, like a bad date in an event.
            return null;
        }

        // A null zxing result means the text is not in this parser's format; otherwise convert
        // maps it, and convert itself returns null for a zxing class it has no branch for.
        return parsed != null ? convert(parsed) : null;
    }

    /**
     * Turns a zxing result into the app's own result.
     *
     * @param parsed The zxing result to be converted.
     *
     * @return The app's result for the data type, or {@code null} for other types.
     */
    public static @Nullable ParsedResult convert(@NonNull ParsedResult parsed) {
        // Each branch reads the getters of one zxing result class and passes their values
        // unchanged to the constructor of the matching app result.
        if (parsed instanceof URIParsedResult) {
            URIParsedResult uri = (URIParsedResult) parsed;
            // A bookmark text gives a URIParsedResult with a title, so the app result keeps both
            // the uri and that title.
            return new UrlCodeResult(uri.getURI(), uri.getTitle());
        } else if (parsed instanceof WifiParsedResult) {
            WifiParsedResult wifi = (WifiParsedResult) parsed;
            // The encryption comes first and may be null; WifiCodeResult stores a null one as
            // nopass.
            return new WifiCodeResult(wifi.getNetworkEncryption(), wifi.getSsid(),
                    wifi.getPassword(), wifi.isHidden());
        } else if (parsed instanceof GeoParsedResult) {
            GeoParsedResult geo = (GeoParsedResult) parsed;
            // getGeoURI gives a geo: uri built from the coordinates and query, so the app result
            // has a uri to open even though the scanned text itself is not kept.
            return new LocationCodeResult(geo.getLatitude(), geo.getLongitude(),
                    geo.getAltitude(), geo.getQuery(), geo.getGeoURI());
        } else if (parsed instanceof EmailAddressParsedResult) {
            EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
            // mailto:, MATMSG and SMTP texts all give an EmailAddressParsedResult, so all three
            // end up in EmailCodeResult, and each address list may hold several entries.
            return new EmailCodeResult(email.getTos(), email.getCCs(), email.getBCCs(),
                    email.getSubject(), email.getBody());
        } else if (parsed instanceof TelParsedResult) {
            // Only the number is kept; the other values of the TelParsedResult are dropped.
            return new PhoneCodeResult(((TelParsedResult) parsed).getNumber());
        } else if (parsed instanceof SMSParsedResult) {
            SMSParsedResult sms = (SMSParsedResult) parsed;
            // Both the SMS and the MMS parsers give an SMSParsedResult, so both kinds of message
            // end up in SmsCodeResult.
            return new SmsCodeResult(sms.getNumbers(), sms.getSubject(), sms.getBody());
        } else if (parsed instanceof AddressBookParsedResult) {
            AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
            // The fourteen getters feed the constructor by position, so their order here must
            // match the parameter order of ContactCodeResult, or values would land in the wrong
            // fields; each type array pairs with its value array by index.
            return new ContactCodeResult(contact.getNames(), contact.getNicknames(),
                    contact.getPronunciation(), contact.getPhoneNumbers(),
                    contact.getPhoneTypes(), contact.getEmails(), contact.getEmailTypes(),
                    contact.getNote(), contact.getAddresses(), contact.getAddressTypes(),
                    contact.getOrg(), contact.getBirthday(), contact.getTitle(),
                    contact.getURLs());
        } else if (parsed instanceof CalendarParsedResult) {
            CalendarParsedResult event = (CalendarParsedResult) parsed;
            // The two timestamps are in milliseconds, and the all-day flags record whether each
            // one came from a date without a time.
            return new EventCodeResult(event.getSummary(), event.getStartTimestamp(),
                    event.isStartAllDay(), event.getEndTimestamp(), event.isEndAllDay(),
                    event.getLocation(), event.getOrganizer(), event.getDescription(),
                    event.getLatitude(), event.getLongitude());
        }

        // Reached for any zxing result class without a branch above, such as a plain text result.
        return null;
    }
}
