/*
 * Contract for drag participants: start and end hooks, drop acceptance, and an active-drag query.
 */
package app.drag;

public interface DragHandler {
    void onDragStart();

    void onDragEnd();

    boolean acceptDrop(int x, int y, int z);

    boolean isDragActive();
}
