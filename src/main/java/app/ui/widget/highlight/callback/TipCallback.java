package app.ui.widget.highlight.callback;

/**
 * Handed to Tip.bindView with the inflated tip view. The app defines no operations on it yet.
 */
public interface TipCallback {
}
