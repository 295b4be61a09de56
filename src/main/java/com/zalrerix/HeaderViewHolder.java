/*
 * Holds the label view of a day group's header row, looked up once so that rebinding only sets
 * text.
 */
package com.zalrerix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.headerLabel);
    }
}
