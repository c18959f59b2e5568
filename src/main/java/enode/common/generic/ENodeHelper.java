package enode.common.generic;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Helpers shared by the configuration's tables.
 */
public class ENodeHelper {

    /**
     * Moves the selected elements one place up or down. An element at the edge, or behind a
     * selected element that cannot move, stays where it is.
     *
     * @return The new indices of the selected elements
     */
    public static <T> ArrayList<Integer> moveUpDown(ArrayList<T> list, ArrayList<Integer> selected, boolean moveUp) {
        ArrayList<Integer> ordered = new ArrayList<>(selected);
        // Those nearest the edge they move towards go first
        Collections.sort(ordered);
        if (!moveUp) {
            Collections.reverse(ordered);
        }
        int step = moveUp ? -1 : 1;
        ArrayList<Integer> newIndices = new ArrayList<>();
        for (int index : ordered) {
            int target = index + step;
            if (target < 0 || target >= list.size() || newIndices.contains(target)) {
                newIndices.add(index);
            } else {
                Collections.swap(list, index, target);
                newIndices.add(target);
            }
        }
        return newIndices;
    }
}
