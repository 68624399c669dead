package app.ui.widget.highlight.core;

/**
 * Extra look of a highlighted area (HighlightOptions.effect). The app defines no operations on it
 * yet.
 */
public interface HighlightStyle {
}
