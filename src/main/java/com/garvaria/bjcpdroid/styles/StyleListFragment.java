/*
 * Shows the styles of the current guidelines as an expandable list of categories and their styles,
 * and passes the chosen Style to the host activity. The fragment registers for guideline changes
 * with the application on attach and unregisters on detach. Each change, and onCreate too,
 * rebuilds the StyleListAdapter from StyleLoader's cached category map. The adapter serves both
 * the expandable and the flat ListAdapter interfaces, and getPackedPosition turns flat positions
 * into group and child positions so both agree.
 */
package com.garvaria.bjcpdroid.styles;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ExpandableListFragment;

import com.garvaria.bjcpdroid.BJCPDroidApplication;
import com.garvaria.bjcpdroid.Category;
import com.garvaria.bjcpdroid.R;
import com.garvaria.bjcpdroid.Style;
import com.garvaria.bjcpdroid.guidelines.OnGuidelinesChangedListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StyleListFragment extends ExpandableListFragment implements OnGuidelinesChangedListener {
    
    /**
     * The host activity must implement this; onAttach throws ClassCastException otherwise.
     */
    public static interface OnStyleSelectedListener
    {
        public void onStyleSelected(Style style);
    }
    

    private OnStyleSelectedListener listener;
    final String tag = StyleListFragment.class.getSimpleName();

    /**
     * Reuses onGuidelinesChanged with the application's current guidelines, so a first load and a
     * later switch build the adapter the same way.
     */
    private void reloadStyles()
    {
        BJCPDroidApplication app = BJCPDroidApplication.getInstance();
        this.onGuidelinesChanged(app.getGuidelines());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        Log.d(tag, "onListItemClick,");
        // The list view turns the flat row index into a packed position that reflects the groups
        // actually expanded. A child row gives group and child indexes, which getStyle resolves in
        // the adapter.
        long packedPosition = ((ExpandableListView)l).getExpandableListPosition(position);
        StyleListAdapter styleAdapter = (StyleListAdapter) this.getListAdapter();
        final Style style = styleAdapter.getStyleForPackedPosition(packedPosition);
        listener.onStyleSelected(style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so the reload already has the resources of an attached context.
        this.reloadStyles();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        BJCPDroidApplication app = BJCPDroidApplication.getInstance();
        // Paired with the removal in onDetach, so this fragment receives guideline changes only
        // while it is attached.
        app.addOnGuidelinesChangedListener(this);

        try
        {
            // A cast failure is rethrown with a message that names the activity.
            this.listener = (OnStyleSelectedListener)activity;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnStyleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.styles, container, false);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Log.d(tag, "onChildClick,");

        StyleListAdapter styleAdapter = (StyleListAdapter) this.getListAdapter();
        final Style style = styleAdapter.getStyle(groupPosition, childPosition);
        listener.onStyleSelected(style);
        // Returning true marks the click as handled.
        return true;
    }

    public class StyleListAdapter extends BaseExpandableListAdapter
        implements ListAdapter {

        /**
         * Categories mapped to their styles. Group order is the map's iteration order, which is
         * document order for the loader's LinkedHashMap.
         */
        private final Map<Category, List<Style>> groups;
        /**
         * Zero means the value has not yet been read from the theme.
         */
        private int cachedPadding = 0;

        public StyleListAdapter(Map<Category, List<Style>> groups)
        {
                this.groups = groups;
        }

        /**
         * A category missing from the map yields an empty list, so counts and lookups see zero
         * children rather than null.
         */
        private List<Style> getChildrenForGroup(final int groupPosition)
        {
            final Category groupKey = this.getGroupKey(groupPosition);
            List<Style> groupList = this.groups.get(groupKey);
            if (groupList == null)
            {
                groupList = Collections.emptyList();
            }
            return groupList;
        }

        private Category getGroupKey(final int groupPosition)
        {
            final Set<Category> keys = this.groups.keySet();
            // Copies the key set to an array on every call, so the cost grows with the number of
            // categories. An empty map gives null, and an index past the end throws
            // ArrayIndexOutOfBoundsException.
            return !keys.isEmpty() ? (Category) keys.toArray()[groupPosition] : null;
        }
        private int getHeadingPadding()
        {
            if (cachedPadding == 0)
            {
                Context context = StyleListFragment.this.getActivity();
                //check that this actually pulls the right value
                int[] attribute = new int[] { android.R.attr.expandableListPreferredItemPaddingLeft };
                // Reads the theme's preferred left padding for expandable list items, falling back
                // to 36 pixels when the attribute is absent.
                TypedArray array = context.getApplicationContext().getTheme().obtainStyledAttributes(attribute);
                //padding in pixels from xml
                cachedPadding = array.getDimensionPixelSize(0, 36);
                // The TypedArray goes back to the framework here and must not be read afterwards.
                array.recycle();
            }
            return cachedPadding;
        }

        public Style getStyle(final int groupPosition, final int childPosition)
        {
            return this.getChildrenForGroup(groupPosition).get(childPosition);
        }

        /**
         * Builds the one row view used for groups and children alike. With a padding of 36 px the
         * row is 36 px high, inset 36 px on the left, and its text is centered vertically.
         */
        public TextView createHeadingView()
        {
            int heading_padding = this.getHeadingPadding();

            AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heading_padding);

            TextView textView = new TextView(StyleListFragment.this.getActivity());
            textView.setLayoutParams(layoutParams);
            textView.setPadding(heading_padding, 0, 0, 0);
            textView.setTextAppearance(StyleListFragment.this.getActivity(), R.style.StyleHeadingText);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            return textView;
        }

        /**
         * Converts a flat position, counting every group as expanded as getCount does, to a packed
         * position.
         */
        private long getPackedPosition(int position)
        {
            // Each group takes one flat slot, then one per child. With groups of 2 and 3 children:
            // 0 gives group 0, 1 gives child (0,0), 2 gives child (0,1). Position 3 fits no child
            // of group 0, drops by 3 to 0 and gives group 1, and 4 gives child (1,0).
            for (int group = 0; group < this.getGroupCount(); group++)
            {
                if (position == 0)
                {
                    return ExpandableListView.getPackedPositionForGroup(group);
                }
                int childrenCount = this.getChildrenCount(group);
                if (position <= childrenCount)
                {
                    return ExpandableListView.getPackedPositionForChild(group, position - 1);
                }
                position -= childrenCount + 1;
            }
            // A position past the last row returns the null packed value.
            return ExpandableListView.PACKED_POSITION_VALUE_NULL;
        }

        public Style getStyleForPackedPosition(long packedPosition)
        {
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

            Log.d(tag, "getStyleForPackedPosition: " + packedPosition + ", childPosition: " + childPosition + ", groupPosition: " + groupPosition);

            // Both indexes are unpacked and logged, then resolved through the group's style list.
            return this.getStyle(groupPosition, childPosition);
        }

        @Override
        public Object getChild(final int groupPosition,
                final int childPosition) {
            return this.getStyle(groupPosition, childPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            // Child ids are the child's index within its group.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition,
                final int childPosition, final boolean isLastChild,
                View convertView, final ViewGroup parent) {
            
            // A recycled view is reused; otherwise a heading TextView is built, the same kind
            // groups use, so either row type can take the other's view.
            if (convertView == null)
            {
                convertView = this.createHeadingView();
            }
    
            final Object style = this.getChild(groupPosition, childPosition);
            final TextView textView = (TextView)convertView;
            textView.setText(style.toString());
            return convertView;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            int length = 0;
            // Any exception from the group lookup, such as an out-of-range index, is swallowed and
            // counted as zero children.
            try
            {
                final List<Style> groupList = this.getChildrenForGroup(groupPosition);
                length = groupList.size();
            }
            catch (Exception ex)
            {
                //NOOP
            }
            return length;
        }

        @Override
        public int getCount() {
            // Counts every group as expanded: one row per group plus all its children, so groups
            // with 2 and 3 children give 7.
            int groupCount = this.getGroupCount();
            int itemCount = groupCount;

            for (int i = 0; i < groupCount; i++)
            {
                itemCount += this.getChildrenCount(i);
            }
            return itemCount;
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return this.getGroupKey(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.groups.size();
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
                View convertView, final ViewGroup parent) {
            
            if (convertView == null)
            {
                convertView = this.createHeadingView();
            }

            final Object group = this.getGroup(groupPosition);
            final TextView textView = (TextView)convertView;
            textView.setText(group.toString());
            return convertView;
        }

        @Override
        public Object getItem(int position)
        {
            // Converts the flat position the same way as getItemId and getView; a group row gives
            // its category.
            long packedPosition = getPackedPosition(position);
            // A child index above -1 marks a child row.
            return ExpandableListView.getPackedPositionChild(packedPosition) > -1
                ? getStyleForPackedPosition(packedPosition)
                : getGroup(ExpandableListView.getPackedPositionGroup(packedPosition));
        }

        @Override
        public long getItemId(int position)
        {
            // Same conversion as getView: a child row returns its child id and a group row returns
            // its group id.
            long packedPosition = getPackedPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

            Log.d(tag, "getItemId: " + position + ", childPosition: " + childPosition + ", groupPosition: " + groupPosition);

            long result = 0;

            if (childPosition > -1)
            {
                result = getChildId(groupPosition, childPosition);
            }
            else
            {
                result = getGroupId(groupPosition);
            }
            return result;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The row kind picks between the base class's child type and group type.
            long packedPosition = getPackedPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

            Log.d(tag, "getItemViewType: " + position + ", childPosition: " + childPosition + ", groupPosition: " + groupPosition);

            int result = 0;

            if (childPosition > -1)
            {
                result = getChildType(groupPosition, childPosition);
            }
            else
            {
                result = getGroupType(groupPosition);
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            long packedPosition = getPackedPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

            Log.d(tag, "getView: " + position + ", childPosition: " + childPosition + ", groupPosition: " + groupPosition);

            View result = null;

            if (childPosition > -1)
            {
                // True for the last index of the group, e.g. index 2 when there are 3 children.
                boolean isLastChild = (childPosition == getChildrenCount(groupPosition) - 1);
                result = getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            else 
            {
                // The flat list has no collapsed state, so group rows are drawn as not expanded.
                result = getGroupView(groupPosition, false, convertView, parent);
            }
            return result;
        }

        @Override
        public int getViewTypeCount()
        {
            // One slot per group type plus one per child type; with the base class default of one
            // type each, this gives 2.
            return this.getGroupTypeCount() + this.getChildTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition,
                final int childPosition) {
            return true;
        }

        @Override
        public boolean isEnabled(int position)
        {
                return true;
        }
    }

    @Override
    public void onGuidelinesChanged(String guidelines)
    {
        StyleLoader loader = StyleLoader.getInstance();
        // The guidelines argument is not read; StyleLoader takes the current key from the
        // application. The first request for a key parses the XML resource on this thread, and
        // later requests reuse the cached map.
        Map<Category, List<Style>> categoryStyles = loader.getCategoryStyles(this.getResources());
        StyleListAdapter adapter = this.new StyleListAdapter(categoryStyles);

        // Setting a new adapter replaces the whole list, so groups open before the change start
        // out collapsed again.
        this.setListAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BJCPDroidApplication app = BJCPDroidApplication.getInstance();
        // Removes the registration made in onAttach.
        app.removeOnGuidelinesChangedListener(this);
    }
}
