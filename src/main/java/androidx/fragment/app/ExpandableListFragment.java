/*
 * A base Fragment that, once its subclass's view exists, finds the ExpandableListView with id
 * android.R.id.list in it and wires that list up. It registers itself as the list's child-click
 * listener. Because the class is abstract and does not define onChildClick, each concrete subclass
 * must supply it. Other item clicks are passed on to onListItemClick. The adapter may be set
 * before or after the view exists: it is kept in a field and pushed to the list whenever both are
 * present.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * A Fragment that shows the ExpandableListView with id @android:id/list from the view its
 * subclass inflates, handles its child clicks, and hands other item clicks to onListItemClick.
 */
public abstract class ExpandableListFragment extends Fragment
        implements ExpandableListView.OnChildClickListener {

    private ExpandableListAdapter adapter;
    private ExpandableListView list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The inflated view must contain a view with this id, or the next line throws a
        // NullPointerException.
        this.list = view.findViewById(android.R.id.list);
        this.list.setOnChildClickListener(this);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The cast holds because ExpandableListView extends ListView. The position is a
                // flat index over the group and child rows currently shown.
                onListItemClick((ListView) parent, v, position, id);
            }
        });
        // This applies an adapter that setListAdapter stored before the view was created.
        if (this.adapter != null)
        {
            this.list.setAdapter(this.adapter);
        }
    }

    public void onListItemClick(ListView l, View v, int position, long id)
    {
    }

    public void setListAdapter(ExpandableListAdapter adapter)
    {
        this.adapter = adapter;
        // Before onViewCreated the list is null, so the adapter is only stored and is applied
        // later.
        if (this.list != null)
        {
            this.list.setAdapter(adapter);
        }
    }

    public ExpandableListAdapter getListAdapter()
    {
        return this.adapter;
    }
}
