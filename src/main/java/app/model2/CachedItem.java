/*
 * Abstract serializable item carrying a data source, a label and an active flag, with property and
 * listener collections that start out null.
 */
package app.model2;

import app.data.DataSource;

import app.model.AbstractItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CachedItem extends AbstractItem implements Serializable {

    protected final DataSource source;

    protected final boolean active;

    protected final String label;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    protected HashMap properties = null;

    protected LinkedHashSet listeners = null;

    /**
     * Stores t as label and o as source, and sets active to true, the only value it ever gets.
     */
    public CachedItem(String t, DataSource o) {
        label = t;
        source = o;
        active = true;
    }
}
