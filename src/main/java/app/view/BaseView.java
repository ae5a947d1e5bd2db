package app.view;

/**
 * Base interface of the views that a screen drives through an interface of their own, such as
 * the views that apply a theme.
 */
public interface BaseView {
}
