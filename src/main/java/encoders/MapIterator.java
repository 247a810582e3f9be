package encoders;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an IndexedHashMap by slot index. It throws ConcurrentModificationException once the map's
 * modCount differs from the count this iterator expects.
 */
abstract class MapIterator implements Iterator {
    int expectedModCount;
    int lastReturned;
    final IndexedHashMap map;
    int nextIndex;

    // The marker argument is not used.
    MapIterator(IndexedHashMap map, KeyIterator marker) {
        this.map = map;
        this.expectedModCount = map.modCount;
        this.nextIndex = map.firstIndex();
        this.lastReturned = -1;
    }

    private final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Subclasses return the element for slot i.
     */
    abstract Object valueAt(int i);

    public final boolean hasNext() {
        // A negative index means the walk is exhausted.
        return this.nextIndex >= 0;
    }

    public final Object next() {
        int i;
        checkForComodification();
        if (hasNext()) {
            i = this.nextIndex;
            this.lastReturned = i;
            Object valueAt = valueAt(i);
            this.nextIndex = this.map.successor(this.nextIndex);
            return valueAt;
        }
        throw new NoSuchElementException();
    }

    public final void remove() {
        checkForComodification();
        Checks.checkState(this.lastReturned >= 0, "no calls to next() since the last call to remove()");
        // This must equal the amount the map's remove adds to modCount, or the next call here
        // throws.
        this.expectedModCount += 32;
        IndexedHashMap owner = this.map;
        owner.remove(IndexedHashMap.keyAt(owner, this.lastReturned));
        this.nextIndex--;
        // Resetting to -1 makes a second remove without an intervening next fail the state check.
        this.lastReturned = -1;
    }
}
