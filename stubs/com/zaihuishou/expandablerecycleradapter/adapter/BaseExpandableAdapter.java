// Stand-in for BaseExpandableAdapter of the zaihuishou "ExpandableRecyclerAdapter" library
// (com.zaihuishou.expandablerecycleradapter), limited to the members this app uses.
package com.zaihuishou.expandablerecycleradapter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a list; the children of each expanded ExpandableListItem follow it. The list
 * is kept, not copied, and the rows are worked out from it and the items' expanded states on every
 * call, so items added to it show after the next notify (expandAllParents notifies).
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    private final List<?> data;
    /** The type objects met so far; the int view type is the index here. */
    private final List<Object> types = new ArrayList<>();
    private ExpandCollapseListener listener;

    public BaseExpandableAdapter(List<?> data) {
        this.data = data;
    }

    /** The row view for the given type, as returned by getItemViewType(Object). */
    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /** Any object (compared with equals) telling which row view shows the item. */
    public abstract Object getItemViewType(Object item);

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        listener = expandCollapseListener;
    }

    /** Expands every ExpandableListItem, nested ones included, and reports each to the listener. */
    public void expandAllParents() {
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof ExpandableListItem && !((ExpandableListItem) item).isExpanded()) {
                ((ExpandableListItem) item).setExpanded(true);
                if (listener != null) {
                    listener.onListItemExpanded(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Used by AbstractExpandableAdapterItem; returns whether the item was collapsed and shown. */
    public boolean expandParent(ExpandableListItem parent) {
        return setExpanded(parent, true);
    }

    /** Used by AbstractExpandableAdapterItem; returns whether the item was expanded and shown. */
    public boolean collapseParent(ExpandableListItem parent) {
        return setExpanded(parent, false);
    }

    private boolean setExpanded(ExpandableListItem parent, boolean expanded) {
        int position = positionOf(parent);
        if (position < 0 || parent.isExpanded() == expanded) {
            return false;
        }
        int before = getItemCount();
        parent.setExpanded(expanded);
        int after = getItemCount();
        if (expanded) {
            notifyItemRangeInserted(position + 1, after - before);
            if (listener != null) {
                listener.onListItemExpanded(position);
            }
        } else {
            notifyItemRangeRemoved(position + 1, before - after);
            if (listener != null) {
                listener.onListItemCollapsed(position);
            }
        }
        return true;
    }

    private int positionOf(Object item) {
        List<Object> rows = visibleItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private List<Object> visibleItems() {
        List<Object> rows = new ArrayList<>();
        addRows(data, rows);
        return rows;
    }

    private static void addRows(List<?> items, List<Object> rows) {
        for (Object item : items) {
            rows.add(item);
            if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()) {
                List<?> children = ((ExpandableListItem) item).getChildItemList();
                if (children != null) {
                    addRows(children, rows);
                }
            }
        }
    }

    private Object getItem(int position) {
        return visibleItems().get(position);
    }

    @Override
    public int getItemCount() {
        return visibleItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(getItem(position));
        int viewType = types.indexOf(type);
        if (viewType < 0) {
            types.add(type);
            viewType = types.size() - 1;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(types.get(viewType));
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setAdapter(this);
        }
        item.onBindViews(root);
        item.onSetViews();
        return new ItemHolder(root, item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).item.onUpdateViews(getItem(position), position);
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View root, AbstractAdapterItem<Object> item) {
            super(root);
            this.item = item;
        }
    }
}
