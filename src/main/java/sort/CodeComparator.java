package sort;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.Code;

import java.text.Collator;
import java.util.Comparator;

/**
 * {@link Comparator} to sort the codes of a list by one of their texts, in the order of the
 * current language.
 */
public final class CodeComparator implements Comparator<Code> {

    /**
     * Sort by the title of the codes.
     */
    public static final int SORT_TITLE = 3;

    /**
     * What the codes are sorted by: {@link #SORT_TITLE}, or anything else for their data.
     */
    public final int sort;

    /**
     * Collator to compare the texts in the order of the current language.
     */
    private final Collator mCollator = Collator.getInstance();

    /**
     * Constructor to initialize the comparator.
     *
     * @param sort What the codes are sorted by.
     */
    public CodeComparator(int sort) {
        this.sort = sort;
    }

    @Override
    public int compare(@NonNull Code first, @NonNull Code second) {
        String firstText = sort == SORT_TITLE ? first.getTitle() : first.getData();
        String secondText = sort == SORT_TITLE ? second.getTitle() : second.getData();

        if (firstText == null || secondText == null) {
            return firstText == null ? (secondText == null ? 0 : 1) : -1;
        }

        return mCollator.compare(firstText, secondText);
    }
}
