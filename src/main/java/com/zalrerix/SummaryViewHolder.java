/*
 * Holds the two views of a day group's summary row, its label and its earnings total, looked up
 * once when the holder is created.
 */
package com.zalrerix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelText;
    public final TextView totalText;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.earningLabel);
        totalText = itemView.findViewById(R.id.earningTotal);
    }
}
