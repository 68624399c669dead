/*
 * An immutable event that holds one text message, set once at construction and read through its
 * public final field.
 */
package app.model;

/**
 * A plain text message posted on the event bus (e.g. "fxwz" when the share-article red packet
 * page closes).
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
