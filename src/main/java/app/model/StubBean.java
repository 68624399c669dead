/*
 * Empty Serializable type with no fields or methods.
 */
package app.model;

import java.io.Serializable;

public class StubBean implements Serializable{

}
