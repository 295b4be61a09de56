/*
 * Backs a RecyclerView list of prices from two parallel arrays. Row i is the platform's one-line
 * text item showing labels[i], and a tap passes values[i] and labels[i] to the
 * PriceSelectionListener. The row count comes from labels.length, so values must be at least as
 * long as labels.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row per price, showing its label; a tap reports the label and value at the row's index.
 */
public final class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final String[] labels;
    public final double[] values;
    public final PriceSelectionListener listener;

    public PriceAdapter(Context context, String[] labels, double[] values, PriceSelectionListener listener) {
        this.context = context;
        this.labels = labels;
        this.values = values;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; it needs no fields
        // because the item view itself is the TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(labels[position]);
        // The lambda captures the position given at bind time, and a reused row gets a new lambda
        // when it is rebound.
        holder.itemView.setOnClickListener(v -> listener.onPriceSelected(values[position], labels[position]));
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }
}
