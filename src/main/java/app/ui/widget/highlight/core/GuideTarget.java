package app.ui.widget.highlight.core;

/**
 * What a GuideBuilder is set to show on (GuideBuilder.setTarget). The app defines no operations on
 * it yet.
 */
public interface GuideTarget {
}
