/*
 * Checks how StyleLoader parses the bundled test guidelines and how it caches per guidelines key.
 * It covers field text with inline markup, numeric and flexible statistics, and specialty types.
 * It also checks that one parse is reused per key until clearCache, and that the flat list and the
 * category map share the same Style objects.
 */
package com.garvaria.bjcpdroid.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.garvaria.bjcpdroid.BJCPDroidApplication;
import com.garvaria.bjcpdroid.R;
import com.garvaria.bjcpdroid.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleLoaderTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final StyleLoader loader = StyleLoader.getInstance();

    private static List<String> strings(List<?> items)
    {
        List<String> strings = new ArrayList<String>();
        for (Object item : items)
        {
            strings.add(item.toString());
        }
        return strings;
    }

    @Test
    public void parsesFieldsMarkupStatsAndSpecialties()
    {
        List<Style> styles = loader.getStyles(resources);
        // Styles come in a flat list, category by category, with specialty types after the style
        // they belong to.
        assertEquals(Arrays.asList("1A - American Light Lager", "1B - American Lager", "1C - Cream Ale",
            "21A - American IPA", "21B - Specialty IPA", "Specialty IPA - Black IPA", "Specialty IPA - Red IPA"),
            strings(styles));

        Style lager = styles.get(1);
        assertEquals("Pale straw to pale yellow, clear, with a short-lived white head.", lager.getAppearance());
        // Inline markup is kept in the field text as tags, and MainActivity later renders it.
        assertEquals("Low malt, possibly <em>grainy</em> or corny, and a light spicy hop note.", lager.getAroma());
        assertEquals(Arrays.asList("og: 1.04 - 1.05", "fg: 1.004 - 1.01", "ibu: 8.0 - 18.0", "srm: 2.0 - 4.0",
            "abv: 4.2 - 5.3"), strings(lager.getCharacteristics()));
        // The expected ingredients text shows the parsed form, with <br> markers between its
        // pieces.
        assertEquals("Usual grist: <br>Pale malt<br>Up to 20% corn Some add a little sugar.", styles.get(2).getIngredients());

        Style specialtyIpa = styles.get(4);
        assertEquals("The entrant <strong>must</strong> name the type of Specialty IPA.",
            specialtyIpa.getEntryInstructions());
        // Non-numeric statistics give "Flexible" for each of the five stats, and the note follows
        // as a sixth characteristic.
        assertEquals(Arrays.asList("og: Flexible", "fg: Flexible", "ibu: Flexible", "srm: Flexible",
            "abv: Flexible", "Vital statistics vary by type."), strings(specialtyIpa.getCharacteristics()));
        assertEquals("Judged against the named type.", specialtyIpa.getComments());
        // A field with no text is null, which MainActivity's dialog skips.
        assertNull(specialtyIpa.getAroma());
        Style blackIpa = styles.get(5);
        assertEquals("Hops first, with light roast or chocolate behind them.", blackIpa.getAroma());
        // Index 3 is the srm entry, following the og, fg, ibu, srm, abv order shown above.
        assertEquals("srm: 25.0 - 40.0", blackIpa.getCharacteristics().get(3).toString());

        // After the switch the loader serves the 2008 styles, so index 1 refers to a different
        // style.
        BJCPDroidApplication.getInstance().setGuidelines(resources.getString(R.string.BJCP2008));
        assertEquals("Strong flavours are a fault.", loader.getStyle(resources, 1).getComments());
    }

    @Test
    public void cachesOneParsePerGuidelinesUntilCleared()
    {
        BJCPDroidApplication app = BJCPDroidApplication.getInstance();
        loader.clearCache();
        List<Style> styles2015 = loader.getStyles(resources);
        // The same instance on a second call shows the parse was cached.
        assertSame(styles2015, loader.getStyles(resources));
        // The category map holds the same Style objects as the flat list, not copies.
        assertSame(styles2015.get(0), loader.getCategoryStyles(resources).values().iterator().next().get(0));
        assertSame(styles2015.get(3), loader.getStyle(resources, 3));

        app.setGuidelines(resources.getString(R.string.BJCP2008));
        assertEquals("14B - American IPA", loader.getStyle(resources, 3).toString());
        app.setGuidelines(resources.getString(R.string.BJCP2015));
        // Switching back returns the earlier instance, so each guidelines key keeps its own cache
        // entry.
        assertSame(styles2015, loader.getStyles(resources));

        loader.clearCache();
        // After clearCache the next call parses again and returns a new list.
        assertNotSame(styles2015, loader.getStyles(resources));
    }
}
