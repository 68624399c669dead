/*
 * An immutable event that carries one guide type string, set once at construction and read through
 * the field or getType.
 */
package app.model;

/**
 * Asks the article page to show its share guide; type names the guide.
 */
public class GuideShowEvent {

    public final String type;

    public GuideShowEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
