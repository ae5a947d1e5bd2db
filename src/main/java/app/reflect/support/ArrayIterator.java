/*
 * Iterates read-only over an Object array, returning elements in index order until index reaches
 * the array length.
 */
package app.reflect.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {

    public final Object[] array;
    public int index;

    public ArrayIterator(Object[] array) {
        this.array = array;
    }

    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    public final Object next() {
        try {
            Object[] items = this.array;
            int i = this.index;
            this.index = i + 1;
            return items[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoing the increment keeps index at the length. Example: for length 2, index 2
            // becomes 3 and then goes back to 2, so hasNext stays false and every later next also
            // throws.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
