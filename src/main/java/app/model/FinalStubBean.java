/*
 * Empty final Serializable type with no fields; being final, it cannot be subclassed.
 */
package app.model;

import java.io.Serializable;

public final class FinalStubBean implements Serializable{

}
