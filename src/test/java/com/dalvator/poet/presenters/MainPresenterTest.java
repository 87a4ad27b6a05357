/*
 * Checks that a poem given to the MainPresenter singleton reaches its model both as raw text and
 * as lines.
 */
package com.dalvator.poet.presenters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class MainPresenterTest {

    @Test
    public void setPoemStoresThePoemInTheModel() {
        // The instance is shared, so this poem replaces any earlier one.
        MainPresenter presenter = MainPresenter.getInstance();
        presenter.setPoem("first\nsecond");

        assertEquals("first\nsecond", presenter.getRawPoemFromModel());
        assertEquals(Arrays.asList("first", "second"), presenter.getPoemLines());
    }
}
