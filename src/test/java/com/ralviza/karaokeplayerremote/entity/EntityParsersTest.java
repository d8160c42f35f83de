package com.ralviza.karaokeplayerremote.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The "|"-separated lines of the player and the remote API. */
public class EntityParsersTest {
    @Test
    public void songLinesNeedFiveFieldsAndANumericVocal() throws Exception {
        LaguPlayList song = new LaguPlayList("01|Song|Band|/x.mp4|1");
        assertEquals("01", song.getKode_lagu());
        assertEquals("/x.mp4", song.getPath());
        assertEquals(1, song.getVocal());
        assertEquals("Length not valid 4 must be 5",
                assertThrows(Exception.class, () -> new LaguPlayList("01|Song|Band|/x.mp4|")).getMessage());
        assertThrows(NumberFormatException.class, () -> new LaguPlayList("01|Song|Band|/x.mp4|x"));
    }

    @Test
    public void demoLinesNeedFourFieldsAndANumericVocal() throws Exception {
        DemoLaguPlaylist demo = new DemoLaguPlaylist("Artist|Title|http://h/a.mp4|0");
        assertEquals("Artist", demo.getArtis());
        assertEquals("http://h/a.mp4", demo.getUrl());
        assertEquals("Length not valid 3 must be 4",
                assertThrows(Exception.class, () -> new DemoLaguPlaylist("A|B|C|")).getMessage());
        assertThrows(NumberFormatException.class, () -> new DemoLaguPlaylist("A|B|C|D"));
    }

    @Test
    public void bannerLinesNeedThreeFields() throws Exception {
        Banner banner = new Banner("Promo|http://h/1.png|http://h/promo");
        assertEquals("http://h/1.png", banner.getUrl());
        assertEquals("Length not valid 2 must be 3",
                assertThrows(Exception.class, () -> new Banner("Promo|a|")).getMessage());
    }
}
