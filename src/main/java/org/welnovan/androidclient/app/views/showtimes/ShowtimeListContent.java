/*
 * Builds the showtime grid: showtimes are grouped into blocks by the exact set of attribute names
 * they carry. Primary blocks come first and standard ones after, each in first-seen order. Each
 * block gets attribute headers, then rows of up to three showtime entries, then a divider, and the
 * final divider is removed. setShowtimes fills attributesById, which bindAttributes and
 * collectAttributes read, so those only resolve names seen by an earlier setShowtimes call. Block
 * clicks report the block's attributes and entry clicks report the showtime with its running
 * position, both through the optional listener.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

/**
 * Shows the showtimes organized by format.
 * 
 *
 */

public class ShowtimeListContent extends LinearLayout implements View.OnClickListener
{
    public interface ShowtimeSelectedListener
    {
        void onShowtimeSelected(Showtime showtime, int index, boolean showtimeForTomorrow);
        void onAttributesSelected(ArrayList<ShowtimeAttribute> selectedAttributes);
    }

    /**
     * Top margin of every row, read from the standardGap dimension in onFinishInflate; it is 0 if
     * rows are built before inflation finishes.
     */
    public int gap;

    public ShowtimeSelectedListener listener;


    public ShowtimeListContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        gap = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
    }

    /**
     * Full-width vertical container appended to manager; setShowtimes fills it with a block's
     * header content.
     */
    public final LinearLayout addBlock(LinearLayout manager)
    {
        LinearLayout block = new LinearLayout(getContext());
        block.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        block.setOrientation(LinearLayout.VERTICAL);
        manager.addView(block);

        return block;
    }

    /**
     * Horizontal row with a weight sum of 3 so three entries can share its width, spaced from the
     * previous child by gap.
     */
    public final LinearLayout addRow(LinearLayout manager)
    {
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(3);
        ((LayoutParams)row.getLayoutParams()).setMargins(0, gap, 0, 0);
        manager.addView(row);

        return row;
    }

    public final void addSectionHeader(String text, LinearLayout manager)
    {
        View.inflate(getContext(), AppResources.layout.showtime_section_header, manager);
        // inflate attaches the header to manager, so manager's last child is the header just
        // added.
        View header = manager.getChildAt(manager.getChildCount() - 1);
        TextView label = (TextView) header.findViewById(AppResources.id.header);
        label.setText(text);
        label.setContentDescription(getResources().getString(AppResources.string.ada_showtime_format, text));
    }

    // Attributes seen so far, keyed by attribute name
    public Map<String, ShowtimeAttribute> attributesById = new HashMap<String, ShowtimeAttribute>();

    /**
     * Each call inflates a new attribute header into manager and returns early if it has no
     * attribute list. With primaryOnly it adds one icon per PRIMARY attribute and reveals the
     * header's info view. Otherwise it adds one text view naming the remaining attributes, leaving
     * out STANDARD-FORMAT. Every name passed in must be a key of attributesById; setShowtimes
     * ensures this by storing each attribute under the name it puts in the set. Entries there are
     * never removed, so a later attribute with the same name replaces the earlier one.
     */
    public final void bindAttributes(Set<String> attributeNames, boolean primaryOnly, LinearLayout manager)
    {
        View.inflate(getContext(), AppResources.layout.showtime_attribute_header, manager);
        View header = manager.getChildAt(manager.getChildCount() - 1);
        LinearLayout attributeList = ((LinearLayout)header.findViewById(AppResources.id.showtimeAttributeList));
        if (attributeList == null) { return; }

        if (primaryOnly)
        {
            int attrSize = getResources().getDimensionPixelSize(AppResources.dimen.showtimeAttributeSize);
            int sashPadding = getResources().getDimensionPixelSize(AppResources.dimen.smallGap);
            for (String id : attributeNames)
            {
                ShowtimeAttribute attribute = attributesById.get(id);

                if ("PRIMARY".equalsIgnoreCase(attribute.getAttributeType()))
                {
                    ImageView image = new ImageView(getContext());
                    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, attrSize));
                    image.setPadding(0, 0, sashPadding, 0);
                    image.setAlpha(0.6f);
                    image.setContentDescription(getResources().getString(AppResources.string.ada_showtime_format, attribute.getFriendlyName()));

                    attributeList.addView(image);

                    // The icon URL is requested at the same pixel height the image view is given.
                    String url = CloudinaryImageHelper.getInstance().heightOnlyUrl(attribute.getIconUrl(), attrSize);
                    GlideManagers.getRequestManager(getContext()).load(url).override(Integer.MIN_VALUE).into(image);
                }
            }

            // Show the info view in the attribute header
            View v = manager.getChildAt((manager.getChildCount() - 1));
            // Nothing has been added to manager since the header was inflated, so its last child
            // is still that header.
            View sshh = v.findViewById(AppResources.id.showtimeInfo);
            sshh.setVisibility(View.VISIBLE);
        }
        else
        {
            List<String> attrNames = new LinkedList<String>();
            for (String id : attributeNames)
            {
                ShowtimeAttribute attribute = attributesById.get(id);

                // For example, attributes with friendly names "Dolby" and "Recliner", neither
                // PRIMARY nor STANDARD-FORMAT, give the text "DOLBY, RECLINER"; if every attribute
                // is excluded, no view is added.
                if (!"PRIMARY".equalsIgnoreCase(attribute.getAttributeType()) && !"STANDARD-FORMAT".equalsIgnoreCase(attribute.getName()))
                {
                    attrNames.add(attribute.getFriendlyName().toUpperCase());
                }
            }

            if (!attrNames.isEmpty())
            {
                TextView tv = ((TextView)inflate(getContext(), AppResources.layout.showtime_secondary_attributes, null));
                tv.setText(TextUtils.join(", ", attrNames));
                tv.setContentDescription(getResources().getString(AppResources.string.ada_showtime_features, TextUtils.join(", ", attrNames)));
                attributeList.addView(tv);
            }
        }
    }

    /**
     * Resolves each name through attributesById in the set's iteration order. With
     * anchorIsStandardFormat it also appends the value stored under STANDARD-FORMAT, which is
     * present only if a processed showtime carried that attribute.
     */
    public final ArrayList<ShowtimeAttribute> collectAttributes(Set<String> attributeNames, boolean anchorIsStandardFormat)
    {
        ArrayList<ShowtimeAttribute> attributes = new ArrayList<>();

        for (String id : attributeNames)
        {
            ShowtimeAttribute attribute = attributesById.get(id);
            attributes.add(attribute);
        }

        if (anchorIsStandardFormat)
        {
            attributes.add(attributesById.get("STANDARD-FORMAT"));
        }

        return attributes;
    }

    /**
     * Reports the block's attribute list, without the STANDARD-FORMAT entry, only when a listener
     * is set.
     */
    public final void onPrimaryBlockClicked(Set<String> attributeNames, View v)
    {
        if (listener != null)
        {
            listener.onAttributesSelected(collectAttributes(attributeNames, false));
        }
    }

    public final void onStandardBlockClicked(Set<String> attributeNames, View v)
    {
        if (listener != null)
        {
            listener.onAttributesSelected(collectAttributes(attributeNames, false));
        }
    }

    /**
     * Adds entries to this view rather than to the block, so a block's rows follow it as siblings.
     * A new row starts before the first showtime and after every third entry, so 7 showtimes give
     * rows of 3, 3 and 1. Tags are numbered from showtimeStart + 1, so a start of 4 tags the first
     * entry 5.
     */
    public final void addShowtimes(List<Showtime> showtimes, int showtimeStart, Set<String> reservedShowtimeIds, boolean showAllDates, List promotions, boolean isShowingTomorrowShowtimes)
    {
        int index = showtimeStart;
        
        boolean createRow = true;
        LinearLayout row = null;

        for (int i = 0; i < showtimes.size(); i++)
        {
            Showtime showtime = showtimes.get(i);

            if (createRow)
            {
                row = addRow(this);
                createRow = false;
            }
            
            inflate(getContext(), AppResources.layout.showtime, row);
            ShowtimeEntry entry = (ShowtimeEntry)row.getChildAt(row.getChildCount() - 1);
            
            if (row.getChildCount() == 3)
            {
                createRow = true;
            }

            // A reserved showtime is shown as sold out by zeroing the inventory on the Showtime
            // object itself, so the change is seen by anything else holding that object.
            if (reservedShowtimeIds.contains(showtime.getShowtimeId()))
            {
                showtime.setAvailableInventory(0);
            }
            
            entry.bind(showtime, showAllDates, isShowingTomorrowShowtimes);
            entry.setTag(++index);
            entry.setOnClickListener(this);
        }
    }

    public void setShowtimes(List<Showtime> showtimes, HashMap<String, ShowtimeAttribute> attributes, Set<String> reservedShowtimeIds, List promotions,  boolean showAllDates, int showtimesStartIdx)
    {

        // Each call rebuilds the view from scratch, scrolled back to the top.
        scrollTo(0, 0);
        removeAllViews();

        // LinkedHashMap keeps blocks in the order their attribute sets are first met. HashSet keys
        // compare by content, so showtimes with the same attributes in any order share one block.
        Map<Set<String>, List<Showtime>> primaryAttributesMap = new LinkedHashMap<Set<String>, List<Showtime>>();
        Map<Set<String>, List<Showtime>> standardMap = new LinkedHashMap<Set<String>, List<Showtime>>();

        // Group Showtimes by Attributes
        for (Showtime showtime : showtimes)
        {
            // One PRIMARY attribute is enough to put the showtime in a primary block.
            boolean isPrimaryAttributes = false;
            Set<String> attributeNames = new HashSet<String>();

            for (String id : showtime.getAttributes())
            {
                ShowtimeAttribute attr = attributes.get(id);

                // Ids missing from attributes are skipped, so a showtime whose ids are all unknown
                // lands in the standard block keyed by the empty set.
                if (attr != null)
                {
                    if ("PRIMARY".equalsIgnoreCase(attr.getAttributeType()))
                    {
                        isPrimaryAttributes = true;
                    }
                    attributeNames.add(attr.getName());
                    attributesById.put(attr.getName(), attr);
                }
            }

            // Add the showtime to the appropriate map
            if (isPrimaryAttributes)
            {
                if (!primaryAttributesMap.containsKey(attributeNames))
                {
                    primaryAttributesMap.put(attributeNames, new LinkedList<Showtime>());
                }
                primaryAttributesMap.get(attributeNames).add(showtime);
            }
            else
            {
                if (!standardMap.containsKey(attributeNames))
                {
                    standardMap.put(attributeNames, new LinkedList<Showtime>());
                }
                standardMap.get(attributeNames).add(showtime);
            }
        }

        // Populate format sections
        int index = showtimesStartIdx;

        // The index runs across all blocks, starting after showtimesStartIdx. With a start of 0, a
        // first block of 4 showtimes gets tags 1–4, and the next block starts at 5.
        for (final Set<String> attributeNames : primaryAttributesMap.keySet())
        {
            List<Showtime> showtimesForFormat = primaryAttributesMap.get(attributeNames);

            if (showtimesForFormat.size() > 0)
            {
                // Add block
                LinearLayout manager = addBlock(this);

                // Add banner
                bindAttributes(attributeNames, true, manager);
                // A primary block gets a second attribute header under the icon one, holding the
                // text of its other attributes.
                bindAttributes(attributeNames, false, manager);

                manager.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onPrimaryBlockClicked(attributeNames, v);
                    }
                });

                // Add Showtimes
                addShowtimes(showtimesForFormat, index, reservedShowtimeIds, showAllDates, promotions, false);
                // Advances the running position by the block size so numbering continues into the
                // next block.
                index += showtimesForFormat.size();
                
                // Add Divider
                inflate(getContext(), AppResources.layout.showtime_block_divider, this);
            }
        }

        for (final Set<String> attributeNames : standardMap.keySet())
        {  
            List<Showtime> showtimesForFormat = standardMap.get(attributeNames);

            if (showtimesForFormat.size() > 0)
            {
                // Add block
                LinearLayout manager = addBlock(this);

                // Add a header
                addSectionHeader(getContext().getString(AppResources.string.showtimeListFormatStandard), manager);

                // Add banner
                bindAttributes(attributeNames, false, manager);

                manager.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onStandardBlockClicked(attributeNames, v);
                    }
                });

                // Add Showtimes
                addShowtimes(showtimesForFormat, index, reservedShowtimeIds, showAllDates, promotions, false);
                index += showtimesForFormat.size();

                // Add Divider
                inflate(getContext(), AppResources.layout.showtime_block_divider, this);
            }
        }

        // Every map entry holds at least one showtime, so a non-empty map means at least one block
        // and a trailing divider were added, and that divider is the last child.
        if (!primaryAttributesMap.isEmpty() || !standardMap.isEmpty())
        {
            // Remove last divider
            removeViewAt(getChildCount() - 1);
        }
        
    }
    
    public void setOnShowtimeSelectedListener(ShowtimeSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            // Only showtime entries get this view as their click listener, so this cast and the
            // Integer tag set in addShowtimes hold.
            ShowtimeEntry entry = (ShowtimeEntry)v;

            Showtime showtime = entry.getShowtime();
            listener.onShowtimeSelected(showtime, ((Integer)entry.getTag()).intValue(), entry.getShowtimeForTomorrow());
        }
    }
    
}
