// Stand-in for AbstractExpandableAdapterItem of the zaihuishou "ExpandableRecyclerAdapter" library
// (com.zaihuishou.expandablerecycleradapter), limited to the members this app uses.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

/** The view of a row that shows an ExpandableListItem and can expand or collapse it. */
public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private BaseExpandableAdapter adapter;
    private ExpandableListItem expandableListItem;

    /** Called by BaseExpandableAdapter when it creates the row. */
    public void setAdapter(BaseExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    /** The item shown, or null when the model is not an ExpandableListItem. */
    public ExpandableListItem getExpandableListItem() {
        return expandableListItem;
    }

    /** Remembers the model; subclasses call this through super. */
    @Override
    public void onUpdateViews(Object model, int position) {
        expandableListItem = model instanceof ExpandableListItem ? (ExpandableListItem) model : null;
    }

    /** Shows the children of the item; onExpansionToggled(true) follows when it was collapsed. */
    public void expandView() {
        if (adapter != null && expandableListItem != null && adapter.expandParent(expandableListItem)) {
            onExpansionToggled(true);
        }
    }

    /** Hides the children of the item; onExpansionToggled(false) follows when it was expanded. */
    public void collapseView() {
        if (adapter != null && expandableListItem != null && adapter.collapseParent(expandableListItem)) {
            onExpansionToggled(false);
        }
    }

    /** Called after expandView or collapseView changed the item's state. */
    public abstract void onExpansionToggled(boolean expanded);
}
