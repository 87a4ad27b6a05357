/*
 * Tests PoemModel on its own: how a raw poem splits into lines, and how the line cursor moves and
 * resets.
 */
package com.dalvator.poet.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class PoemModelTest {

    @Test
    public void splitKeepsBlankLinesInsideAndDropsThemAtTheEnd() {
        PoemModel model = new PoemModel();
        // The two trailing newlines leave no empty entries at the end, while the blank line
        // between a and b stays.
        model.setRawPoem("a\n\nb\n\n");

        assertEquals(Arrays.asList("a", "", "b"), model.getPoemLines());
    }

    @Test
    public void cursorHandsOutEachLineThenNullUntilReset() {
        PoemModel model = new PoemModel();
        // Before any poem is set, the cursor gives null.
        assertNull(model.getNextLine());
        model.setRawPoem("a\nb");

        assertEquals("a", model.getNextLine());
        assertEquals("b", model.getNextLine());
        assertNull(model.getNextLine());
        model.resetLineFlag();
        assertEquals("a", model.getNextLine());
    }
}
