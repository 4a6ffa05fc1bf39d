package com.alex.e.adapter.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of places: each row shows the place name and its address under it. Subclasses say how to
 * read the name and address of their item type.
 */
public abstract class PoiAdapter<T> extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {

    public interface ItemClickListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }

    /**
     * The adapter owns this list: setData copies items into it, so later changes to the caller's
     * list are not seen.
     */
    private final List<T> data = new ArrayList<>();
    private ItemClickListener listener;

    protected abstract String getName(T item);

    protected abstract String getAddress(T item);

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list; after changing it, the caller must call a notify method for the rows
     * to follow.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * A null list empties the adapter; every call redraws all rows.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiHolder(parent);
    }

    @Override
    public void onBindViewHolder(final PoiHolder holder, int position) {
        T item = data.get(position);
        holder.name.setText(getName(item));
        holder.address.setText(getAddress(item));
        // The position is read when the click happens, because the bound position goes stale after
        // items are inserted or removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the row is being removed or is not yet laid
                // out; the click is dropped then.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener or a position this returns false, so the long press is not
                // consumed.
                return listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && listener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static class PoiHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        PoiHolder(ViewGroup parent) {
            // The row is built in code: a vertical LinearLayout with the name above the address.
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // 12dp of padding; at density 3.0 that is 36 px, and the cast drops any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            root.setPadding(padding, padding, padding, padding);
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
            root.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(0xFF333333);
            address = new TextView(parent.getContext());
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            address.setTextColor(0xFF999999);
            root.addView(name);
            root.addView(address);
        }
    }
}
