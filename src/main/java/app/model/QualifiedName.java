package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cache.CacheKey;
import keys.PlainKey;
import content.ContentTypeSource;
import app.text.TextPool;
import strings.StringCache;
import java.io.Serializable;

/**
 * Couples a name with an optional namespace. The constructor passes the name through
 * StringCache.intern, and the of() factories also pool it through TextPool, returning the shared
 * EMPTY for empty input. Equality and hashing use both parts. getKey builds a CacheKey from the
 * name on first use and then keeps returning that one.
 */
public class QualifiedName implements Serializable {
    @NonNull
    protected final String name;
    @Nullable
    protected final String namespace;
    @Nullable protected CacheKey cachedKey;

    public QualifiedName(@NonNull String name) {
        this(name, null);
    }
    public QualifiedName(@NonNull String name, @Nullable String namespace) {
        this.name = StringCache.intern(name);
        this.namespace = namespace;
    }
    public final static QualifiedName EMPTY = new QualifiedName("", null);
    /**
     * Distinct instance from EMPTY but equal to it under equals().
     */
    public final static QualifiedName EMPTY_TEXT = new QualifiedName(new String(""), null);

    public static QualifiedName of(@Nullable String name) {
        // The one-argument form never sets a namespace; null or "" yields the shared EMPTY.
        return ((name == null || name.isEmpty())) ? EMPTY : new QualifiedName(TextPool.pool.intern(name));
    }
    public static QualifiedName of(@Nullable String name, @Nullable String namespace) {
        if (name == null) name = "";
        // A null name becomes "", but EMPTY is returned only when the namespace is null too. For
        // example, of(null, "ns") creates a new instance with empty name and namespace "ns".
        return (namespace == null && name.isEmpty()) ? EMPTY : new QualifiedName(TextPool.pool.intern(name),namespace);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public boolean hasNamespace() {
        return namespace != null;
    }

    public boolean isNotEmpty() {
        return !(name.isEmpty());
    }

    @Override public boolean equals(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        // Exact class match, so a subclass instance never equals a base instance with the same
        // parts.
        if (obj.getClass() != getClass()) {
            return false;
        }
        QualifiedName o = (QualifiedName) obj;
        return (this.name == null ? o.name == null : this.name.equals(o.name)) &&
                (this.namespace == null ? o.namespace == null : this.namespace.equals(o.namespace));
    }

    public boolean nameEquals(@NonNull String value) {
        return name.equals(value);
    }

    public QualifiedName intern() {
        if (name.isEmpty()) {
            return this;
        }
        else {
            final String s = TextPool.pool.intern(name);
            // If the pool hands back the very same string object, this instance is reused;
            // otherwise a copy with the pooled string and the same namespace is made.
            return s == name? this : new QualifiedName(s, namespace);
        }
    }

    public boolean isPlainName() {
        // True only when there is no namespace and the name is empty, as for EMPTY.
        return namespace == null && name.isEmpty();
    }

    @Override
    public int hashCode() {
        // Equal objects have equal name and namespace, so they get the same hash. With a namespace
        // the two hashes are XORed.
        return namespace == null ? name.hashCode() : namespace.hashCode() ^ name.hashCode();
    }

    // Creates the key once and caches it.
    public CacheKey getKey(@Nullable ContentTypeSource source) {
        CacheKey k = cachedKey;
        if (k != null) {
            return k;
        }
        else {
            // The first call decides the key: later calls return it even if a different source, or
            // null, is passed.
            k = source == null ? new PlainKey(name) : source.createKey(name);
            cachedKey = k;
            return k;
        }
    }

    public QualifiedName withName(@Nullable String text) {
        if (text == null) {
            text = "";
        }
        // Equal text returns this; otherwise the new instance keeps the namespace but not the
        // cached key, so its key is built afresh.
        return text.equals(name)? this : new QualifiedName(text, namespace);
    }

    @Override public String toString() {
        // Namespace "a" and name "b" print as "{a}b"; without a namespace only the name is
        // printed.
        return namespace == null? name : ("{" + namespace + "}") + name;
    }
}
