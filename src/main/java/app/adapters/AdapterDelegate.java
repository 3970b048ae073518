/*
 * Declares one RecyclerView item kind: a match test by item and position, view holder creation,
 * and binding with payloads.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AdapterDelegate<T> {
    
    public abstract boolean isForViewType(Object t, int position);
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
    public abstract void onBindViewHolder(Object t, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads);
}
