/*
 * Pages a list of review tags across horizontally swiped grids of nine tags each, with one
 * selected-tag set shared by every page. setTags installs a page adapter whose pages are TagGrid
 * views fed with sub-lists, with this pager as their click listener. onItemClick then updates the
 * set from the clicked grid's checked state and notifies the selection listener. addTag puts a new
 * tag first, marks it selected and rebuilds all pages. The pager's height is set to that of its
 * tallest page.
 */
package org.welnovan.androidclient.app.views.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;

public class TagGridPager extends ViewPager implements AdapterView.OnItemClickListener
{
    public List tags;
    public boolean hashPrefixEnabled = false;
    /**
     * The set keeps insertion order, so selected tags come back in the order they were picked.
     * Every page grid receives this same set object.
     */
    public Set selectedTags = new LinkedHashSet<String>();
    public float lastTouchX;

    public SelectionListener selectionListener;

    public static boolean isHashPrefixEnabled(TagGridPager pager)
    {
        return pager.hashPrefixEnabled;
    }

    public static Set getSelectedTags(TagGridPager pager)
    {
        return pager.selectedTags;
    }

    public void addTag(String tag)
    {
        // Relies on setTags having supplied a list that accepts insertion at index 0. Inserting at
        // the front shifts every later tag one slot, so each page's sub-list changes, and the
        // adapter is rebuilt rather than just notified.
        tags.add(0, tag);
        selectedTags.add(tag);
        setAdapter(new TagPageAdapter(tags));
        // The offscreen limit equals the page count, so every page stays built as a child, and
        // onMeasure sizes the pager from all of them.
        setOffscreenPageLimit(getAdapter().getCount());
        if (selectionListener != null) selectionListener.onSelectionChanged();
    }

    public TagGridPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only the set is cleared and no listener is called. Grids show the change the next time they
     * bind their cells.
     */
    public void clearSelectedTags()
    {
        selectedTags.clear();
    }

    public void setTags(List tags, boolean hashPrefixEnabled)
    {
        this.tags = tags;
        this.hashPrefixEnabled = hashPrefixEnabled;

        setAdapter(new TagPageAdapter(tags));
        setOffscreenPageLimit(getAdapter().getCount());
    }

    public Set<String> getSelectedTagSet()
    {
        return selectedTags;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Passing the event to the pager's own handler lets it follow the drag from touch-down,
        // since the base intercept logic is not called.
        onTouchEvent(event);
       // The gesture is taken from the grids only once the finger has moved horizontally more than
       // the standard gap from where it went down. For example, with a 16 px gap a 20 px move is
       // intercepted and a 10 px move stays with the grid.
       if(event.getAction() == MotionEvent.ACTION_DOWN)
            lastTouchX = event.getRawX();
        else if (event.getAction()== MotionEvent.ACTION_MOVE)
            if ((int)Math.abs(event.getRawX() - lastTouchX) > getResources().getDimensionPixelSize(AppResources.dimen.standardGap))
                return true;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TagGrid gridView = (TagGrid)parent;
        String tag = (String)gridView.getAdapter().getItem(position);
        // The set follows the clicked cell's checked state, and the adapter refresh then redraws
        // the pills from the updated set.
        if (gridView.isItemChecked(position))
            selectedTags.add(tag);
        else
            selectedTags.remove(tag);

        ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
        if (selectionListener != null) selectionListener.onSelectionChanged();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // widthSpec is an unspecified spec passed as each child's height spec, so each page
        // reports its natural height. The largest becomes the exact pager height, and with no
        // pages the height is 0.
        final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); ++i) {

            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, widthSpec);
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener
    {
        void onSelectionChanged();
    }

    public class TagPageAdapter extends PagerAdapter
    {
        /**
         * With 20 tags, ceil(20/9)=3 pages hold 9, 9 and 2 tags.
         */
        private static final int ITEMS_PER_PAGE = 9;
        public List tags;

        public TagPageAdapter(List<String> tags)
        {
            this.tags = tags;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflating with a parent attaches the grid to the container and returns the container
            // itself, so the new grid is read back as the container's last child.
            View.inflate(getContext(), AppResources.layout.review_tag_grid, container);
            TagGrid tagGrid = (TagGrid)container.getChildAt(container.getChildCount()-1);

            int startIndex = position * ITEMS_PER_PAGE;
            // The end is clamped to the list size: page 2 of 20 tags covers indexes 18 to 20.
            // subList is a view backed by the pager's list, not a copy.
            int range = Math.min(tags.size(), (position + 1) * ITEMS_PER_PAGE);
            List tagSubInterval = tags.subList(startIndex, range);
            tagGrid.setTags(tagSubInterval, TagGridPager.getSelectedTags(TagGridPager.this), TagGridPager.isHashPrefixEnabled(TagGridPager.this));
            tagGrid.setOnItemClickListener(TagGridPager.this);
            return tagGrid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            // Zero tags give zero pages.
            return (int)Math.ceil(tags.size() * 1.0f / ITEMS_PER_PAGE);
        }

        @Override
        public float getPageWidth(int position)
        {
            return 1.0f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return (view == object);
        }
    }
}
