/*
 * An immutable event that holds one tab tag, set once at construction and readable through the
 * public field or getTag.
 */
package app.model;

/**
 * Posted when the selected bottom tab is tapped again; tag names the tab ("article", "video",
 * "quest", "mine", "shoutu") whose page should scroll up and refresh.
 */
public class RefreshEvent {

    public final String tag;

    public RefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
