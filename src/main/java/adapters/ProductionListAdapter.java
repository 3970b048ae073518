package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.welnovan.androidclient.app.models.catalog.ProductionDetails;

/**
 * The plan's movie list: one checkable row a production, showing its title. The list view holds
 * which rows are checked.
 */
public class ProductionListAdapter extends ArrayAdapter<ProductionDetails>
{
    public ProductionListAdapter(Context context, List<ProductionDetails> productions)
    {
        super(context, android.R.layout.simple_list_item_multiple_choice, productions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
