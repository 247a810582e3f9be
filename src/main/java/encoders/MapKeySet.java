package encoders;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class MapKeySet extends AbstractSet {
    final IndexedHashMap map;

    MapKeySet(IndexedHashMap map) {
        this.map = map;
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    /**
     * If the map reports a delegate Map, key operations go to that map's key set; otherwise the
     * index-based iterator is used.
     */
    public final Iterator iterator() {
        IndexedHashMap owner = this.map;
        Map delegate = owner.delegate();
        if (delegate != null) {
            return delegate.keySet().iterator();
        }
        return new KeyIterator(owner);
    }

    public final boolean remove(Object obj) {
        Map delegate = this.map.delegate();
        if (delegate != null) {
            return delegate.keySet().remove(obj);
        }
        // removeKey returns NOT_FOUND for an absent key, so remove reports false in that case.
        return this.map.removeKey(obj) != IndexedHashMap.NOT_FOUND;
    }

    public final int size() {
        return this.map.size();
    }
}
