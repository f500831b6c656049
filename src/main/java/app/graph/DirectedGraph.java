/*
 * Keeps a directed graph as a map from each node to its outgoing edge list and produces an order
 * in which every node follows the nodes it points to. addNode must be called for both ends before
 * addEdge can link them, and a node without edges maps to null. Edge lists are pooled for reuse
 * after clear, and sort refills one shared result list on every call.
 */
package app.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.core.util.Pools;

import androidx.collection.SimpleArrayMap;

public final class DirectedGraph<T> {
    /**
     * Keeps up to 10 cleared edge lists from clear so that addEdge can reuse them.
     */
    private final Pools.Pool<ArrayList<T>> pool = new Pools.SimplePool<>(10);
    private final SimpleArrayMap<T, ArrayList<T>> adjacency = new SimpleArrayMap<>();
    /**
     * sort returns this list itself, so the next sort call empties and refills any list a caller
     * is holding.
     */
    private final ArrayList<T> sorted = new ArrayList<>();
    private final HashSet<T> visiting = new HashSet<>();

    /**
     * Post-order depth-first visit that appends a node only after all of its edge targets. Meeting
     * a node that is still in visiting means a path led back to it, which is a cycle. Example: if
     * A has edge B and B has edge C, visiting A gives C, B, A.
     */
    private void visit(T node, ArrayList<T> sorted, HashSet<T> visiting) {
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList<T> edges = this.adjacency.get(node);
        if (edges != null) {
            int length = edges.size();
            for (int i = 0; i < length; i++) {
                visit(edges.get(i), sorted, visiting);
            }
        }
        visiting.remove(node);
        sorted.add(node);
    }

    private ArrayList<T> obtainList() {
        ArrayList<T> list = this.pool.acquire();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    private void recycle(ArrayList<T> list) {
        list.clear();
        this.pool.release(list);
    }

    public void addEdge(T node, T edge) {
        if (!this.adjacency.containsKey(node) || !this.adjacency.containsKey(edge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> edges = this.adjacency.get(node);
        // null here means the node exists but has no edges yet.
        if (edges == null) {
            edges = obtainList();
            this.adjacency.put(node, edges);
        }
        edges.add(edge);
    }

    public void addNode(T node) {
        if (!this.adjacency.containsKey(node)) {
            this.adjacency.put(node, null);
        }
    }

    /**
     * Lists handed out earlier by getEdges are emptied here as they go back to the pool.
     */
    public void clear() {
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edgesForNode = this.adjacency.valueAt(i);
            if (edgesForNode != null) {
                recycle(edgesForNode);
            }
        }
        this.adjacency.clear();
    }

    public boolean contains(T node) {
        return this.adjacency.containsKey(node);
    }

    /**
     * Returns the live list, or null both for an unknown node and for a node without edges.
     */
    public List<T> getEdges(T node) {
        return this.adjacency.get(node);
    }

    /**
     * Returns null, not an empty list, when no node points to the given one.
     */
    public List<T> getDependents(T node) {
        int size = this.adjacency.size();
        ArrayList<T> result = null;
        for (int i = 0; i < size; i++) {
            ArrayList<T> edgeList = this.adjacency.valueAt(i);
            if (edgeList != null && edgeList.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(this.adjacency.keyAt(i));
            }
        }
        return result;
    }

    /**
     * Nodes are visited in map key order, and a cycle throws partway through with sorted partly
     * filled.
     */
    public ArrayList<T> sort() {
        this.sorted.clear();
        this.visiting.clear();
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            visit(this.adjacency.keyAt(i), this.sorted, this.visiting);
        }
        return this.sorted;
    }

    public boolean isDependency(T node) {
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edgeList = this.adjacency.valueAt(i);
            if (edgeList != null && edgeList.contains(node)) {
                return true;
            }
        }
        return false;
    }
}
