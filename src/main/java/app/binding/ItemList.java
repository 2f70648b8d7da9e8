/*
 * Keeps an owner key and an ordered list of descriptors that is created only on the first add, so
 * readers must treat a null list as empty. Each Descriptor pairs a Reference with a Class, and its
 * key is that Reference's location.
 */
package app.binding;

import app.context.MainMenuSource;
import app.context.TrafficMonitor;
import app.ids.IdGenerator;
import app.ids.Resolver;
import app.location.Location;
import app.props.Reference;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class ItemList{

    protected final IdGenerator.Key owner;
    /**
     * Stays null until the first add; iterator2 and hasItems both treat null as holding no items.
     */
    protected LinkedList items;

    public ItemList(IdGenerator.Key owner){
        this.owner = owner;
    }

    public void add(Descriptor commandDescriptor){

        if(items == null) items = new LinkedList();

        items.add(commandDescriptor);
    }

    public void remove(Object attachment){

        throw null;
    }

    public void onResult(Resolver result){}

    public boolean filter(TrafficMonitor command){
        return false;
    }

    public IdGenerator.Key getOwner(){return owner;}

    public Iterator iterator2(){

        if(items == null){
            return Collections.emptyList().iterator();
        }
        return items.iterator();
    }

    public boolean hasItems(){

        // True only when the list exists and holds at least one descriptor; add never checks for
        // duplicates, so each one counts.
        return items == null || items.isEmpty() ? false : true;
    }

    public Object getSnapshot(){

        throw null;
    }

    @Override
    public String toString(){

        // String.valueOf prints "null" for a null owner instead of throwing.
        return String.valueOf(owner);
    }

    public abstract static class Descriptor{

        private final Reference source;
        private final Class type;

        public Descriptor(Reference name, Class clazz){
            this.source = name;
            this.type = clazz;
        }

        public Descriptor(Reference name, MainMenuSource mainMenuSource)
        {
            this.source = name;
            // The class is read from the menu source once, here, and stored in the descriptor.
            this.type = mainMenuSource.toClass();
        }

        public Class getType(){return type;}

        public Location getKey(){return source.getLocation();}
    }

}
