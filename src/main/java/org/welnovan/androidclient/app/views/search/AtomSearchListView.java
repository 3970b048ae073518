/*
 * Shows mixed search results in one list: String items are section headers, Production items
 * become production rows, and anything else is bound as a Venue row. The adapter is created in
 * onFinishInflate, so setItems called before inflation finishes is ignored. Each item's class
 * picks one of three view types, which keeps a reused row of one kind from being handed to
 * another. Production and venue rows receive their position as a tag, which their click handlers
 * read.
 */
package org.welnovan.androidclient.app.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;

public class AtomSearchListView extends ListView
{
  public SearchResultsAdapter adapter;

  public AtomSearchListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    adapter = new SearchResultsAdapter();
    setAdapter(adapter);
  }

  public void setItems(List items)
  {
    if (adapter != null)
    {
      adapter.updateItems(items);
    }
  }

  public class SearchResultsAdapter extends BaseAdapter
  {
    public List items = new LinkedList();

    @Override
    public int getViewTypeCount()
    {
      // Must match the three values getItemViewType returns, 0 to 2, or reuse can hand a row the
      // wrong layout.
      return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
      if (items.get(position) instanceof String)
      {
        return 0;
      }
      else if (items.get(position) instanceof Production)
      {
        return 1;
      }
      else
      {
        // Any item that is neither a String nor a Production lands here and is cast to Venue in
        // getVenueView, so other types fail there.
        return 2;
      }
    }

    @Override
    public boolean isEnabled(int position)
    {
      // Set the header view not clickable in the list
      if(getItemViewType(position) > 0)
        return true;
      // Only type 0 is disabled, so header taps produce no item click.
      return false;
    }

    public void updateItems(List newItems)
    {
      // The caller's list is kept as given, not copied, so later edits to it appear only after
      // another notify.
      items = newItems;
      notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
      return items.size();
    }

    @Override
    public Object getItem(int position)
    {
      return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      int type = getItemViewType(position);

      if (type == 0)
      {
        return getHeaderView(position, convertView, parent);
      }
      else if (type == 1)
      {
        return getProductionView(position, convertView, parent);
      }
      else
      {
        return getVenueView(position, convertView, parent);
      }
    }

    public final View getHeaderView(int position, View convertView, ViewGroup parent)
    {
      TextView tv = (TextView)((convertView != null) ? convertView : View.inflate(getContext(), AppResources.layout.search_list_view_header, null));
      tv.setText((String)items.get(position));
      return tv;
    }

    public final View getProductionView(int position, View convertView, ViewGroup parent)
    {
      AtomProductionSearchResult v = (AtomProductionSearchResult)((convertView != null) ? convertView : View.inflate(getContext(), AppResources.layout.search_list_production, null));
      v.setProduction((Production)items.get(position));
      // The position is stored so the row's click handler can report it to analytics.
      v.setTag(position);
      return v;
    }

    public final View getVenueView(int position, View convertView, ViewGroup parent)
    {
      AtomVenueSearchResult v = (AtomVenueSearchResult)((convertView != null) ? convertView : View.inflate(getContext(), AppResources.layout.search_list_venue, null));
      v.setModelData((Venue)items.get(position));
      v.setTag(position);
      return v;
    }
  }
}
