/*
 * Gives an immutable collection the Set contract for equality and hashing, so it compares and
 * hashes the same as any other Set holding the same elements.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractEntrySet extends ImmutableCollectionBase implements Set {
  public transient ImmutableListBase cachedView;

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (object instanceof Set) {
      Set<?> o = (Set<?>) object;
      try {
        // A NullPointerException or ClassCastException thrown by containsAll on the other set
        // counts as not equal instead of escaping.
        return (size() == o.size()) && containsAll(o);
      } catch (NullPointerException | ClassCastException ignored) {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    Iterator iterator = iterator();
    int hash = 0;
    while (iterator.hasNext()) {
      Object element = iterator.next();
      // Summing, with null counted as 0, makes the hash independent of iteration order.
      hash += element != null ? element.hashCode() : 0;
    }
    return hash;
  }
}
