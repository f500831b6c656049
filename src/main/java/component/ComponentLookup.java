/*
 * Holds one key and reads that key's entry from whatever map lookup is given, returning null when
 * the map has none.
 */
package component;

import java.util.Map;

/**
 * Finds the item of one component in a map keyed by component.
 */
public class ComponentLookup<T> {
    private final ComponentKey componentKey;

    public ComponentLookup(ComponentKey componentKey) {
        this.componentKey = componentKey;
    }

    public T lookup(Map<ComponentKey, T> map) {
        return map.get(componentKey);
    }
}
