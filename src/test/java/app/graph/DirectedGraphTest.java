/*
 * Tests that sort puts every edge's target before its source, and that a two-node cycle makes sort
 * throw.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class DirectedGraphTest {
    @Test
    public void sortPlacesEachNodeAfterItsDependencies() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        for (String node : new String[] {"app", "ui", "core"}) {
            graph.addNode(node);
        }
        // Edges run from a node to what it depends on: app needs ui and ui needs core, so the only
        // valid order is core, ui, app.
        graph.addEdge("app", "ui");
        graph.addEdge("ui", "core");
        assertEquals(Arrays.asList("core", "ui", "app"), graph.sort());
    }

    @Test
    public void sortRefusesACycle() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("a");
        graph.addNode("b");
        graph.addEdge("a", "b");
        graph.addEdge("b", "a");
        assertThrows(RuntimeException.class, graph::sort);
    }
}
