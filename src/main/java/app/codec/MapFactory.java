package app.codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MapFactory {
  public static final Map newConcurrentMap(int size) {
    // Raw ConcurrentHashMap: null keys or values throw NullPointerException.
    return new ConcurrentHashMap(size);
  }
}
