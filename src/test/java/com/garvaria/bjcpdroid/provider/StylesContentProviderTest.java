/*
 * Queries StylesContentProvider through the application's ContentResolver, once with the plain
 * projection and once with the suggestion projection plus a filter. It checks the column names,
 * the row count, the _ID round trip through StyleLoader and the suggestion URIs.
 */
package com.garvaria.bjcpdroid.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.garvaria.bjcpdroid.styles.StyleLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StylesContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads column 1, the style text, from the cursor's current position to the end, so callers
     * must position the cursor before the first row.
     */
    private List<String> names(Cursor cursor)
    {
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext())
        {
            names.add(cursor.getString(1));
        }
        return names;
    }

    @Test
    public void queryReturnsStylesByProjectionAndFilter()
    {
        Cursor styles = context.getContentResolver().query(StyleContract.CONTENT_URI,
            StyleContract.STYLE_PROJECTION, null, null, null);
        assertArrayEquals(StyleContract.STYLE_PROJECTION, styles.getColumnNames());
        // The 2015 test data holds seven styles.
        assertEquals(7, styles.getCount());
        styles.moveToPosition(4);
        assertEquals("21B - Specialty IPA", styles.getString(1));
        // The plain projection's third column is not the suggestion column, so it holds null.
        assertNull(styles.getString(2));
        // A row's _ID fed back to StyleLoader.getStyle gives the same style.
        assertEquals(StyleLoader.getInstance().getStyle(context.getResources(), styles.getInt(0)).toString(),
            styles.getString(1));

        Cursor ipas = context.getContentResolver().query(StyleContract.CONTENT_URI,
            StyleContract.SUGGEST_PROJECTION, null, new String[] { "ipa" }, null);
        assertArrayEquals(StyleContract.SUGGEST_PROJECTION, ipas.getColumnNames());
        ipas.moveToFirst();
        // The first match is at full-list position 3, so its URI ends in /3, not /0.
        assertEquals(StyleContract.CONTENT_URI + "/3", ipas.getString(2));
        // moveToFirst moved the cursor, so this rewinds it to before the first row for names().
        ipas.moveToPosition(-1);
        assertEquals(Arrays.asList("21A - American IPA", "21B - Specialty IPA", "Specialty IPA - Black IPA",
            "Specialty IPA - Red IPA"), names(ipas));
    }
}
