/*
 * Callback that MySensorViewHolder calls with the adapter position on a row tap or long press.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder;

public interface OnRowInteractionListener {
    void onRowClick(int position);
    void onRowLongClick(int position);
}
