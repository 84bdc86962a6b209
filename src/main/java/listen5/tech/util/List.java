/*
 * Wraps an ArrayList under capitalised method names; a bad index throws IndexOutOfBoundsException,
 * as ArrayList does.
 */
package listen5.tech.util;

import java.util.ArrayList;

/**
 * An ordered list of objects, reached by index.
 */
public class List {
    private final ArrayList<Object> items = new ArrayList<Object>();

    public void Add(Object item) {
        items.add(item);
    }

    public void Insert(int index, Object item) {
        // Shifts the item at index, and every item after it, one place up.
        items.add(index, item);
    }

    public void Set(int index, Object item) {
        items.set(index, item);
    }

    public Object Get(int index) {
        return items.get(index);
    }

    public int IndexOf(Object item) {
        // Compares items by equals and gives -1 when the item is absent.
        return items.indexOf(item);
    }

    public int GetCount() {
        return items.size();
    }

    public void Clear() {
        items.clear();
    }
}
