/*
 * Draws a group header row of an expandable list, showing a GrupoTicket's name and count and an
 * arrow that appears only when the group has children. Tapping the row toggles expansion through
 * the base class's expandView and collapseView, and onExpansionToggled rotates the arrow over 300
 * ms.
 */
package com.dradaren.valepanama.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity;
import com.dradaren.valepanama.modelos.GrupoTicket;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.List;

public class GrupoTicketItem extends AbstractExpandableAdapterItem implements View.OnClickListener {

    private TextView mName;
    private  TextView cantidad;

    private ImageView mArrow;
    private RelativeLayout relative;


    @Override
    public void onBindViews(View view) {
        mName = (TextView) view.findViewById(R.id.tv_name);
        mArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        cantidad = (TextView) view.findViewById(R.id.cantidad);
        relative = (RelativeLayout) view.findViewById(R.id.relative);

        // The whole relative layout acts as the toggle target, with this item as its listener.
        relative.setOnClickListener(this);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Expanding turns the arrow from 0 to 90 degrees; collapsing turns it back toward 0.
        float from = 0f;
        float to = 0f;
        if (expanded) {
            from = 0f;
            to = 90f;
        }
        else {
            // the arrow only rotates back while the summary screen is still active
            from = ResumenValeActivity.ac!=null && !ResumenValeActivity.ac.isFinishing() ? 90f : 0f;
            to = 0f;
        }


        ObjectAnimator rotate = ObjectAnimator.ofFloat(mArrow, View.ROTATION, from, to);
        rotate.setDuration(300);
        rotate.start();

    }

    @Override
    public void onSetViews() {
        // 默认合并
        mArrow.setVisibility( View.GONE);
    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        // Hides the arrow first, so a reused row shows it only when this model has children.
        onSetViews();
        // The same model is cast to GrupoTicket here and to ExpandableListItem below, so it must
        // be both or a ClassCastException is thrown.
        GrupoTicket m = (GrupoTicket) model;
        if (m.getNombre() != null) {
            mName.setText(m.getNombre());

        }

        if (m.getCantidad() != null) {
            cantidad.setText("#" + m.getCantidad());
        }


        // 判断是不是parent
        ExpandableListItem item = (ExpandableListItem) model;
        List list = item.getChildItemList();
        if (list != null && !list.isEmpty()) {
            mArrow.setVisibility( View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A non-null child list is enough to toggle, even when it is empty, though the arrow stays
        // hidden in that case.
        if (getExpandableListItem() != null && getExpandableListItem().getChildItemList() != null) {
            if (getExpandableListItem().isExpanded())
                collapseView();
            else
                expandView();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_grupo_ticket;
    }
}
