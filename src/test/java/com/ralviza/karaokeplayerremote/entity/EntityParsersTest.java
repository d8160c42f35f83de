/*
 * Checks how the entity constructors parse a "|"-separated line: a line with too few fields fails
 * with a message giving the counted and the required field numbers, and a non-numeric last field
 * fails with NumberFormatException.
 */
package com.ralviza.karaokeplayerremote.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The "|"-separated lines of the player and the remote API. */
public class EntityParsersTest {
    @Test
    public void songLinesNeedFiveFieldsAndANumericVocal() {
        // The trailing "|" leaves an empty fifth field that is not counted, so the count is 4.
        assertEquals("Length not valid 4 must be 5",
                assertThrows(Exception.class, () -> new LaguPlayList("01|Song|Band|/x.mp4|")).getMessage());
        assertThrows(NumberFormatException.class, () -> new LaguPlayList("01|Song|Band|/x.mp4|x"));
    }

    @Test
    public void demoLinesNeedFourFieldsAndANumericVocal() {
        assertEquals("Length not valid 3 must be 4",
                assertThrows(Exception.class, () -> new DemoLaguPlaylist("A|B|C|")).getMessage());
        // The line has the four fields, but the last one, D, is not a number.
        assertThrows(NumberFormatException.class, () -> new DemoLaguPlaylist("A|B|C|D"));
    }

    @Test
    public void bannerLinesNeedThreeFields() {
        // For the same reason, "Promo|a|" counts as two fields.
        assertEquals("Length not valid 2 must be 3",
                assertThrows(Exception.class, () -> new Banner("Promo|a|")).getMessage());
    }
}
