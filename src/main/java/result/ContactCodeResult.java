/*
 * Holds a contact read from a contact-card text as public final fields, one for each part of the
 * card, and builds a multi-line summary of them. The constructor stores each value as given, so
 * the array fields share the arrays passed in. getDisplayResult joins the non-empty values with
 * zxing's maybeAppend, one per line, in a fixed order that starts with the names.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a contact card, as in a {@code MECARD:} or a {@code BEGIN:VCARD} text.
 * <p>Types arrays pair with their values by index, and may be shorter or {@code null}.
 */
public class ContactCodeResult extends ParsedResult {

    /**
     * The names of the contact.
     */
    public final @Nullable String[] names;

    /**
     * The nicknames of the contact.
     */
    public final @Nullable String[] nicknames;

    /**
     * The phonetic name (sound) of the contact.
     */
    public final @Nullable String pronunciation;

    /**
     * The phone numbers of the contact.
     */
    public final @Nullable String[] phoneNumbers;

    /**
     * The types of the phone numbers.
     */
    public final @Nullable String[] phoneTypes;

    /**
     * The e-mail addresses of the contact.
     */
    public final @Nullable String[] emails;

    /**
     * The types of the e-mail addresses.
     */
    public final @Nullable String[] emailTypes;

    /**
     * The note on the contact.
     */
    public final @Nullable String note;

    /**
     * The postal addresses of the contact.
     */
    public final @Nullable String[] addresses;

    /**
     * The types of the postal addresses.
     */
    public final @Nullable String[] addressTypes;

    /**
     * The organization of the contact.
     */
    public final @Nullable String org;

    /**
     * The birthday of the contact, as in {@code 19900521}.
     */
    public final @Nullable String birthday;

    /**
     * The job title of the contact.
     */
    public final @Nullable String title;

    /**
     * The web sites of the contact.
     */
    public final @Nullable String[] urls;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param names The names of the contact.
     * @param nicknames The nicknames of the contact.
     * @param pronunciation The phonetic name of the contact.
     * @param phoneNumbers The phone numbers of the contact.
     * @param phoneTypes The types of the phone numbers.
     * @param emails The e-mail addresses of the contact.
     * @param emailTypes The types of the e-mail addresses.
     * @param note The note on the contact.
     * @param addresses The postal addresses of the contact.
     * @param addressTypes The types of the postal addresses.
     * @param org The organization of the contact.
     * @param birthday The birthday of the contact.
     * @param title The job title of the contact.
     * @param urls The web sites of the contact.
     */
    public ContactCodeResult(@Nullable String[] names, @Nullable String[] nicknames,
            @Nullable String pronunciation, @Nullable String[] phoneNumbers,
            @Nullable String[] phoneTypes, @Nullable String[] emails,
            @Nullable String[] emailTypes, @Nullable String note,
            @Nullable String[] addresses, @Nullable String[] addressTypes,
            @Nullable String org, @Nullable String birthday,
            @Nullable String title, @Nullable String[] urls) {
        // Marks the result as ADDRESSBOOK, which is what getType reports to code that switches on
        // the zxing result type.
        super(ParsedResultType.ADDRESSBOOK);

        // No array is copied or checked here, so a null array, an empty one, or a type array
        // shorter than its value array is stored as it comes.
        this.names = names;
        this.nicknames = nicknames;
        this.pronunciation = pronunciation;
        this.phoneNumbers = phoneNumbers;
        this.phoneTypes = phoneTypes;
        this.emails = emails;
        this.emailTypes = emailTypes;
        this.note = note;
        this.addresses = addresses;
        this.addressTypes = addressTypes;
        this.org = org;
        this.birthday = birthday;
        this.title = title;
        this.urls = urls;
    }

    /**
     * Each maybeAppend adds a value only if it is non-null and non-empty, putting a newline first
     * when the builder already holds text; an array adds each of its entries that way. Example:
     * names [Ann], org Lab and one phone number give three lines: Ann, Lab, then the number.
     */
    @Override
    public String getDisplayResult() {
        // 100 is only the starting capacity of the builder; a longer summary makes it grow.
        StringBuilder result = new StringBuilder(100);
        maybeAppend(names, result);
        maybeAppend(nicknames, result);
        maybeAppend(pronunciation, result);
        maybeAppend(title, result);
        maybeAppend(org, result);
        // The type arrays are never appended, so addresses, numbers and e-mails show up in the
        // summary without their labels.
        maybeAppend(addresses, result);
        maybeAppend(phoneNumbers, result);
        maybeAppend(emails, result);
        maybeAppend(urls, result);
        // The birthday is appended as the raw string, for example 19900521, without any date
        // formatting.
        maybeAppend(birthday, result);
        maybeAppend(note, result);
        return result.toString();
    }
}
