/*
 * Robolectric tests that drive MainActivity through its real fragments and list over the bundled
 * test styles. They cover the list collapsed and expanded, opening a style's dialog by click, the
 * adapter's flat positions, menu switching of the guidelines, and SRM navigation with Back. The
 * helpers collect TextView texts depth first and idle the main looper so that posted work runs
 * before each assertion.
 */
package com.garvaria.bjcpdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvaria.bjcpdroid.srm.SrmFragment;
import com.garvaria.bjcpdroid.styles.StyleListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch()
    {
        // setupActivity drives the activity through create, start, resume and visible.
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    private static void idle()
    {
        // Fragment commits and list layout are posted to the main looper, and idling runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExpandableListView list()
    {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * This walks the views depth first, so texts come in view-tree order and only rows that are
     * laid out are included.
     */
    private static List<String> texts(View view, List<String> texts)
    {
        if (view instanceof TextView)
        {
            texts.add(((TextView) view).getText().toString());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private List<String> groups()
    {
        // Group names are read from the adapter rather than from views, so they reflect a change
        // without waiting for layout.
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> groups = new ArrayList<String>();
        for (int i = 0; i < adapter.getGroupCount(); i++)
        {
            groups.add(adapter.getGroup(i).toString());
        }
        return groups;
    }

    @Test
    public void launchListsCategoriesAndTheirStyles()
    {
        assertEquals(Arrays.asList("1 Standard American Beer", "21 IPA"), texts(list(), new ArrayList<String>()));
        // Expanding group 1 lays out its four styles under "21 IPA".
        list().expandGroup(1);
        idle();
        assertEquals(Arrays.asList("1 Standard American Beer", "21 IPA", "21A - American IPA",
            "21B - Specialty IPA", "Specialty IPA - Black IPA", "Specialty IPA - Red IPA"),
            texts(list(), new ArrayList<String>()));
    }

    @Test
    public void clickingStyleShowsItsGuidelineText()
    {
        list().expandGroup(0);
        idle();
        // With group 0 expanded, flat position 0 is "1 Standard American Beer", 1 is 1A and 2 is
        // "1B - American Lager".
        list().performItemClick(list().getChildAt(2), 2, list().getItemIdAtPosition(2));
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1B - American Lager", shadowOf(dialog).getTitle().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("og: 1.04 - 1.05"));
        assertTrue(message, message.contains("Low malt, possibly grainy or corny"));
        // No "<" means the field markup was rendered, not shown as text.
        assertFalse(message, message.contains("<"));
    }

    @Test
    public void flatPositionsReachTheirRows()
    {
        // getItem and getView take flat positions counted as if every group were expanded, even
        // while the list is collapsed. Position 0 is group 1, 1 to 3 are its three styles, 4 is
        // "21 IPA" and 5 is 21A.
        StyleListFragment.StyleListAdapter adapter = (StyleListFragment.StyleListAdapter) list().getExpandableListAdapter();
        assertEquals("21 IPA", adapter.getItem(4).toString());
        assertEquals("21A - American IPA", ((TextView) adapter.getView(5, null, list())).getText().toString());

        list().expandGroup(0);
        idle();
        StyleListFragment fragment = (StyleListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The view is null here, so onListItemClick picks the style from the position and id
        // alone.
        fragment.onListItemClick(list(), null, 2, list().getItemIdAtPosition(2));
        assertEquals("1B - American Lager", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuSwitchesGuidelinesBothWays()
    {
        // clickMenuItem goes through onOptionsItemSelected, and groups() reads the new adapter at
        // once.
        shadowOf(activity).clickMenuItem(R.id.bjcp2008);
        assertEquals(Arrays.asList("1 Light Lager", "14 India Pale Ale (IPA)"), groups());
        shadowOf(activity).clickMenuItem(R.id.bjcp2015);
        assertEquals(Arrays.asList("1 Standard American Beer", "21 IPA"), groups());

        // A detached list is no longer told; it would fail without a context.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // commitNow detaches the fragment synchronously, before the next click. The test passes as
        // long as that click does not throw.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(activity).clickMenuItem(R.id.bjcp2008);
    }

    @Test
    public void srmItemShowsChartAndBackReturnsToList()
    {
        shadowOf(activity).clickMenuItem(R.id.srm);
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof SrmFragment);
        List<String> rows = texts(shown.getView(), new ArrayList<String>());
        assertEquals("2 Pale Straw", rows.get(0));
        assertEquals("40 Black", rows.get(rows.size() - 1));

        // Back pops the entry added by the SRM replace, which brings the list fragment back.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof StyleListFragment);
        assertEquals(Arrays.asList("1 Standard American Beer", "21 IPA"), texts(list(), new ArrayList<String>()));
    }
}
