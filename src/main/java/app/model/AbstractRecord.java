/*
 * Empty base class that makes every subclass Serializable.
 */
package app.model;

import java.io.Serializable;

public abstract class AbstractRecord implements Serializable {
}
