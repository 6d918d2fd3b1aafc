// Stand-in for AbstractAdapterItem of the zaihuishou "ExpandableRecyclerAdapter" library
// (com.zaihuishou.expandablerecycleradapter), limited to the members this app uses.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.view.View;

/**
 * The view of one row of a BaseExpandableAdapter. One instance per view holder: the adapter
 * inflates getLayoutResId(), then calls onBindViews and onSetViews once, and onUpdateViews on
 * every bind.
 */
public abstract class AbstractAdapterItem<T> {
    public abstract int getLayoutResId();

    /** Finds the child views in the freshly inflated row. */
    public abstract void onBindViews(View root);

    /** Sets up the row once, after onBindViews. */
    public abstract void onSetViews();

    /** Shows the model at the given adapter position. */
    public abstract void onUpdateViews(T model, int position);
}
