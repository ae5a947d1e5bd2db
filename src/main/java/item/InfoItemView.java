/*
 * Row view for an information item. It keeps all of DynamicItemView's behavior and overrides only
 * two sizing hooks, returning a fixed padding of 24 and an icon size of 40, in whatever units the
 * base class applies them.
 */
package item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

/**
 * A {@link DynamicItemView} to show an information item, with a bigger icon and more space
 * around it than a plain item.
 */
public class InfoItemView extends DynamicItemView {

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public InfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getItemPadding() {
        return 24;
    }

    @Override
    protected int getIconSize() {
        return 40;
    }
}
