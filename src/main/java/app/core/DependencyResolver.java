/*
 * Validates a component list as a dependency graph. Each component becomes one z2.g_2 node, filed
 * under a z2.h_2 key for every class in its a set, and edges then link nodes to the providers of
 * their dependencies. A Kahn-style topological pass counts how many nodes can be peeled off. If
 * fewer resolve than there are components, the nodes still caught in the graph are reported in a
 * z2.j_2 exception; otherwise the method returns without output.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DependencyResolver {
    // Links each component to the providers of its dependencies, then throws if the graph has a cycle.
    public static void resolve(ArrayList components) {
        HashMap nodesByKey = new HashMap<>(components.size());
        int size = components.size();
        int resolvedCount = 0;
        int index = 0;
        while (index < size) {
            Object item = components.get(index);
            index++;
            z2.a_2 component = (z2.a_2) item;
            z2.g_2 node = new z2.g_2(component);
            for (Class providedInterface : (Set<Class>) component.a) {
                boolean single;
                // The key's flag is true when component.c is nonzero. A second component with c ==
                // 0 under the same class and flag throws, while flagged providers accumulate in
                // one set.
                z2.h_2 key = new z2.h_2(providedInterface, !(single = component.c == 0));
                if (!nodesByKey.containsKey(key)) {
                    nodesByKey.put(key, new HashSet<>());
                }
                Set providers = (Set) nodesByKey.get(key);
                if (!providers.isEmpty() && single) {
                    throw new IllegalArgumentException("Multiple components provide " + providedInterface + ".");
                }
                providers.add(node);
            }
        }
        Iterator iterator = nodesByKey.values().iterator();
        while (iterator.hasNext()) {
            for (z2.g_2 node : (Set<z2.g_2>) iterator.next()) {
                for (z2.i_2 dependency : (Set<z2.i_2>) node.a.b) {
                    // Only dependencies with c == 0 create edges, looked up under the key whose
                    // flag is dependency.b == 2. A class with no provider is skipped rather than
                    // reported. In this method node.b collects what a node depends on, and node.c
                    // collects what depends on it.
                    if (dependency.c == 0) {
                        Set providers = (Set) nodesByKey.get(new z2.h_2(dependency.a, dependency.b == 2));
                        if (providers == null) {
                            continue;
                        }
                        for (z2.g_2 provider : (Set<z2.g_2>) providers) {
                            node.b.add(provider);
                            provider.c.add(node);
                        }
                    }
                }
            }
        }
        HashSet allNodes = new HashSet<>();
        for (Set nodes : (Collection<Set>) nodesByKey.values()) {
            allNodes.addAll(nodes);
        }
        // The pass starts from nodes nothing depends on. For example, if A depends on B, A starts;
        // removing A empties B's dependents, so B follows and resolvedCount reaches 2.
        HashSet roots = new HashSet<>();
        for (z2.g_2 node : (HashSet<z2.g_2>) allNodes) {
            if (node.c.isEmpty()) {
                roots.add(node);
            }
        }
        while (!roots.isEmpty()) {
            z2.g_2 node = (z2.g_2) roots.iterator().next();
            roots.remove(node);
            resolvedCount++;
            for (z2.g_2 provider : (HashSet<z2.g_2>) node.b) {
                provider.c.remove(node);
                if (provider.c.isEmpty()) {
                    roots.add(provider);
                }
            }
        }
        if (resolvedCount == components.size()) {
            return;
        }
        // If A and B depend on each other, neither ever has an empty c, so the count stays 0. Both
        // are listed because they keep both dependents and dependencies.
        ArrayList cyclic = new ArrayList<>();
        for (z2.g_2 node : (HashSet<z2.g_2>) allNodes) {
            if (!node.c.isEmpty() && !node.b.isEmpty()) {
                cyclic.add(node.a);
            }
        }
        throw new z2.j_2("Dependency cycle detected: " + Arrays.toString(cyclic.toArray()), 6);
    }
}
