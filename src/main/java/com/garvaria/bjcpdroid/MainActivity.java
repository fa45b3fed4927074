/*
 * The launcher activity, which hosts its fragments in android.R.id.content. On first creation it
 * adds the style list. Its menu either changes the application's guidelines key, which reaches the
 * list through the guidelines listeners, or swaps in the SRM chart on the back stack so that Back
 * returns to the list. As the list's style-selected listener, it builds an HTML summary of the
 * chosen style and shows it in a dialog.
 */
package com.garvaria.bjcpdroid;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.garvaria.bjcpdroid.srm.SrmFragment;
import com.garvaria.bjcpdroid.styles.StyleListFragment;

/**
 * Shows the style list; its menu switches the guidelines or opens the SRM chart.
 */
public class MainActivity extends FragmentActivity implements StyleListFragment.OnStyleSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a second list.
        if (savedInstanceState == null)
        {
            this.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StyleListFragment())
                .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        BJCPDroidApplication app = BJCPDroidApplication.getInstance();
        // Each handled item returns true, and any other id falls through to the superclass.
        if (item.getItemId() == R.id.bjcp2015)
        {
            app.setGuidelines(this.getString(R.string.BJCP2015));
        }
        else if (item.getItemId() == R.id.bjcp2008)
        {
            app.setGuidelines(this.getString(R.string.BJCP2008));
        }
        else if (item.getItemId() == R.id.srm)
        {
            // replace removes the list fragment from the container. addToBackStack lets Back undo
            // that and restore the list.
            this.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SrmFragment())
                .addToBackStack(null)
                .commit();
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the style's characteristics and each field that has text, as HTML, in a dialog.
     */
    @Override
    public void onStyleSelected(Style style)
    {
        StringBuilder html = new StringBuilder();
        for (Characteristic characteristic : style.getCharacteristics())
        {
            // Each entry uses the characteristic's toString, for example "og: 1.04 - 1.05".
            html.append(characteristic).append("<br>");
        }
        // labels and fields are parallel arrays, matched by index, so they must keep the same
        // length and order.
        String[] labels = { "Impression", "Aroma", "Appearance", "Flavor", "Mouthfeel", "Comments",
            "History", "Ingredients", "Entry instructions", "Examples" };
        String[] fields = { style.getImpression(), style.getAroma(), style.getAppearance(),
            style.getFlavor(), style.getMouthfeel(), style.getComments(), style.getHistory(),
            style.getIngredients(), style.getEntryInstructions(), style.getExamples() };
        for (int i = 0; i < fields.length; i++)
        {
            // Null fields are skipped entirely, heading included.
            if (fields[i] != null)
            {
                // Field text is appended unescaped, so markup inside it such as <em> is rendered
                // rather than shown as text.
                html.append("<br><b>").append(labels[i]).append("</b><br>").append(fields[i]).append("<br>");
            }
        }
        new AlertDialog.Builder(this)
            .setTitle(style.toString())
            .setMessage(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY))
            .show();
    }
}
