/*
 * Plain JUnit checks, with no Android runtime, of how Characteristic keeps its bounds and how
 * Category builds its display text.
 */
package com.garvaria.bjcpdroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelTest {

    @Test
    public void applyValueKeepsOldBoundOnBadValueAndIgnoresOtherTags()
    {
        Characteristic ibu = new Characteristic("ibu");
        ibu.applyValue("low", "20");
        ibu.applyValue("high", "40");
        // "twenty" does not parse, so the low bound stays 20.0.
        ibu.applyValue("low", "twenty");
        // "name" is neither low nor high, so the 99 is ignored.
        ibu.applyValue("name", "99");
        assertEquals("ibu: 20.0 - 40.0", ibu.toString());
    }

    @Test
    public void categoryShowsIdAndUntranslatedName()
    {
        Category category = new Category();
        category.setId("21");
        category.setName("IPA");
        category.setTranslatedName("Indian Pale Ale");
        // The translated name is left out; toString joins only the id and the name.
        assertEquals("21 IPA", category.toString());
    }
}
