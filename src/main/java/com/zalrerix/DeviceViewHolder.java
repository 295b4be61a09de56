/*
 * Caches the views of one device card. Each view is looked up by id only once, when the holder is
 * created, so binding a row only sets text and colours. The item layout must contain every one of
 * these ids; findViewById returns null for an id that is missing, and that field then stays null.
 */
package com.zalrerix;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    /**
     * The card whose colour the per-second refresh updates to follow the remaining time.
     */
    public final MaterialCardView card;
    public final TextView deviceText;
    public final TextView ipText;
    public final TextView subscribedText;
    public final TextView startText;
    public final TextView finishText;
    public final TextView userText;
    public final TextView remainingText;
    public final TextView connectionText;
    public final TextView priceText;
    public final TextView dateText;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card);
        deviceText = itemView.findViewById(R.id.deviceText);
        ipText = itemView.findViewById(R.id.ipText);
        subscribedText = itemView.findViewById(R.id.subscribedText);
        startText = itemView.findViewById(R.id.startText);
        finishText = itemView.findViewById(R.id.finishText);
        userText = itemView.findViewById(R.id.userText);
        remainingText = itemView.findViewById(R.id.remainingText);
        connectionText = itemView.findViewById(R.id.connectionText);
        priceText = itemView.findViewById(R.id.priceText);
        dateText = itemView.findViewById(R.id.dateText);
    }
}
