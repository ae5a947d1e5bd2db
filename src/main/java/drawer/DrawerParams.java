package drawer;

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
     * Constructor with a size.
     *
     * @param width The width of the child.
     * @param height The height of the child.
     */
    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
