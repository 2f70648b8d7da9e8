/*
 * Holds a value together with where to store it, and writes it only when apply is given the
 * container. ReferenceAssignment hands the value to a PropertySetter, FieldAssignment hands it to
 * a NamedPropertySetter along with a field name, and MapEntryAssignment puts it into a Map under
 * its key.
 */
package app.binding;

import app.props.NamedPropertySetter;
import app.props.PropertySetter;

import java.io.IOException;
import java.util.Map;

/**
 * A value waiting to be assigned into its container; pending values are chained through parent.
 */
public abstract class PendingAssignment{
    public final PendingAssignment parent;
    public final Object value;

    protected PendingAssignment(PendingAssignment parent, Object value){
        this.parent = parent;
        this.value = value;
    }

    /**
     * The container is supplied only here, not at construction, so an assignment can be built
     * before its container is at hand.
     */
    public abstract void apply(Object container) throws IOException;

    static final class ReferenceAssignment extends PendingAssignment{
        final PropertySetter target;

        public ReferenceAssignment(PendingAssignment parent, Object value, PropertySetter target){
            super(parent, value);
            this.target = target;
        }

        @Override
        public void apply(Object container) throws IOException{
            target.set(container, value);
        }
    }

    static final class FieldAssignment extends PendingAssignment{
        final NamedPropertySetter target;
        final String name;

        public FieldAssignment(PendingAssignment parent, Object value, NamedPropertySetter target, String name){
            super(parent, value);
            this.target = target;
            this.name = name;
        }

        @Override
        public void apply(Object container) throws IOException{
            target.set(container, name, value);
        }
    }

    static final class MapEntryAssignment extends PendingAssignment{
        final Object key;

        public MapEntryAssignment(PendingAssignment parent, Object value, Object key){
            super(parent, value);
            this.key = key;
        }

        @Override
        public void apply(Object container){

            // The container must be a Map, or the cast throws ClassCastException; put replaces any
            // earlier value stored under the same key.
            Map map = ((Map)container);
            map.put(key, value);
        }
    }

}
