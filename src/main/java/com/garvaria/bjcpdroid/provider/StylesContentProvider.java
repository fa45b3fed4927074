/*
 * Builds a new MatrixCursor on every query from StyleLoader's list for the current guidelines. The
 * uri, selection and sortOrder arguments are ignored. The third projection column decides whether
 * rows carry a content URI for search suggestions. Insert, update and delete throw, and getType
 * returns null.
 */
package com.garvaria.bjcpdroid.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.garvaria.bjcpdroid.Style;
import com.garvaria.bjcpdroid.styles.StyleLoader;

import java.util.List;
import java.util.Locale;

/**
 * Read-only provider of the current guidelines' styles, one row per style in StyleLoader's order;
 * a row's _ID is the style's position there. selectionArgs[0], when given, keeps only the styles
 * whose text contains it, ignoring case.
 */
public class StylesContentProvider extends ContentProvider {

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if (projection == null)
        {
            // A null projection falls back to the plain style columns.
            projection = StyleContract.STYLE_PROJECTION;
        }
        // The projection needs at least three columns. Each row always has exactly three values,
        // and MatrixCursor.addRow rejects a row whose length differs from the column count.
        boolean suggest = SearchManager.SUGGEST_COLUMN_INTENT_DATA.equals(projection[2]);
        // Both the filter and the style text are lowercased with Locale.ROOT, so matching does not
        // depend on the device locale.
        String filter = selectionArgs != null && selectionArgs.length > 0
            ? selectionArgs[0].toLowerCase(Locale.ROOT) : null;

        MatrixCursor cursor = new MatrixCursor(projection);
        List<Style> styles = StyleLoader.getInstance().getStyles(this.getContext().getResources());
        // The loop index counts every style, filtered or not. That keeps each row's _ID equal to
        // the style's position in the full list: with filter "ipa", the first row gets 3.
        for (int position = 0; position < styles.size(); position++)
        {
            String text = styles.get(position).toString();
            if (filter == null || text.toLowerCase(Locale.ROOT).contains(filter))
            {
                // Only the suggestion projection gets a URI such as CONTENT_URI/3; the plain
                // projection gets null.
                String data = suggest
                    ? Uri.withAppendedPath(StyleContract.CONTENT_URI, String.valueOf(position)).toString() : null;
                cursor.addRow(new Object[] { position, text, data });
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }
}
