/*
 * Shows one page of review tags as lowercase pill cells in a grid, optionally with a leading hash
 * sign. setTags stores the shared selected-tag set and the hash flag, then installs a fresh
 * adapter. The adapter reads both through the static accessors each time it builds a cell, so the
 * set must be in place before the grid draws. onMeasure lets the grid take its full content height
 * when its height wraps content.
 */
package org.welnovan.androidclient.app.views.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;

public class TagGrid extends GridView
{
    public boolean hashPrefixEnabled = false;
    public Set selectedTags;

    public TagGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static boolean isHashPrefixEnabled(TagGrid grid)
    {
        return grid.hashPrefixEnabled;
    }

    public static Set getSelectedTags(TagGrid grid)
    {
        return grid.selectedTags;
    }

    public void setTags(List tags, Set selectedTagSet, boolean hashPrefixEnabled)
    {
      this.selectedTags = selectedTagSet;
      this.hashPrefixEnabled = hashPrefixEnabled;

      TagGridAdapter tagGridAdapter = new TagGridAdapter(tags);
      setAdapter(tagGridAdapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

      // Measure at full height when wrapping content
      if(getLayoutParams().height == LayoutParams.WRAP_CONTENT)
      {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec's size bits. With
        // AT_MOST, the grid reports the height of all its rows instead of scrolling inside a
        // smaller box.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public class TagGridAdapter extends BaseAdapter
    {
        public List tags;

        public TagGridAdapter(List<String> tags)
        {
            this.tags = tags;
        }

        @Override
        public int getCount()
        {
            return tags.size();
        }

        @Override
        public Object getItem(int position)
        {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A reused view is cast straight to TextView, and a new one is inflated with no
            // parent.
            TextView tv = ((convertView != null) ? (TextView)convertView : (TextView)View.inflate(getContext(), AppResources.layout.review_tag_grid_item, null));
            String tag = (String)tags.get(position);
            tv.setText(isHashPrefixEnabled(TagGrid.this) ? "#" + tag.toLowerCase() : tag.toLowerCase());

            // Selection is matched on the original tag text, not the lowercased label. The grid's
            // checked state for the cell is rewritten on each bind so that it matches the shared
            // set.
            boolean selected = selectedTags.contains(tag);
            setItemChecked(position, selected);

            tv.setBackgroundResource(selected ? AppResources.drawable.atom_review_tag_pill_selected : AppResources.drawable.atom_review_tag_pill_unselected);
            return tv;
        }
    }
}
