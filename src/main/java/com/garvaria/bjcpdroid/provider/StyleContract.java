package com.garvaria.bjcpdroid.provider;

import android.app.SearchManager;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines a contract between the styles content provider and its clients. A
 * contract defines the information that a client needs to access the provider
 * as one or more data tables. A contract is a public, non-extendable (final)
 * class that contains constants defining column names and URIs. A well-written
 * client depends only on the constants in the contract.
 */
public final class StyleContract {

    /**
     * Authority and path must match what the styles content provider declares.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garvaria.bjcpdroid.stylescontentprovider/styles");

    public static final String[] SUGGEST_PROJECTION = new String[] {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA
    };

    /**
     * Column order is _ID, NAME, UNUSED; clients read the columns by these positions.
     */
    public static final String[] STYLE_PROJECTION = {
            BaseColumns._ID, "NAME", "UNUSED"
    };

}
