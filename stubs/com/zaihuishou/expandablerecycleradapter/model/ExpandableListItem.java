// Stand-in for ExpandableListItem of the zaihuishou "ExpandableRecyclerAdapter" library
// (com.zaihuishou.expandablerecycleradapter), limited to the members this app uses.
package com.zaihuishou.expandablerecycleradapter.model;

import java.util.List;

/** A list item with children, shown right after it by BaseExpandableAdapter while it is expanded. */
public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
