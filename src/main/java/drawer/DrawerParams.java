package drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Layout params of a child of a {@link DrawerContainer}, which also tell whether a drawer is
 * peeking out of its edge.
 */
public class DrawerParams extends DrawerLayout.LayoutParams {

    /**
     * {@code true} while the drawer peeks out of its edge.
     */
    public boolean peeking;

    /**
     * Constructor to read the params from attributes.
     *
     * @param context The context to read the attributes with.
     * @param attrs The attributes of the child.
     */
    public DrawerParams(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor to copy other params.
     *
     * @param source The params to be copied.
     */
    public DrawerParams(@NonNull ViewGroup.LayoutParams source) {
        super(source);
    }

    /**
     * Constructor with a size.
     *
     * @param width The width of the child.
     * @param height The height of the child.
     */
    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
