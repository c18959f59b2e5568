/*
 * Checks how ENodeHelper.moveUpDown shifts selected items and which indices it returns.
 */
package enode.common.generic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ENodeHelperTest {

    @Test
    public void selectedElementsAtTheEdgeAndBehindThemStay() {
        ArrayList<String> list = new ArrayList<>(List.of("a", "b", "c", "d", "e"));
        // Moving 0, 1 and 4 up: index 0 sits at the top and 1 is blocked by it, so only e moves,
        // from 4 to 3.
        assertEquals(List.of(0, 1, 3), ENodeHelper.moveUpDown(list, new ArrayList<>(List.of(0, 1, 4)), true));
        assertEquals(List.of("a", "b", "c", "e", "d"), list);

        // Moving 1 and 4 down: e is already last and stays, b moves to 2, and the indices come
        // back as 4 then 2.
        assertEquals(List.of(4, 2), ENodeHelper.moveUpDown(list, new ArrayList<>(List.of(1, 4)), false));
        assertEquals(List.of("a", "c", "b", "e", "d"), list);
    }
}
