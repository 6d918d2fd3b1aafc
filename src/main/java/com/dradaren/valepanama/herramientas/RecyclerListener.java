/*
 * Two callback interfaces: one for item clicks, with the view and its position, and one for a
 * chosen payment type as an int.
 */
package com.dradaren.valepanama.herramientas;

import android.view.View;

public class RecyclerListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface SendTypePaymentListener {
        void sendTypePaymentListener(int typePayment);
    }

}
