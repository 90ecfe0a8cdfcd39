/*
 * Shows the given list of Cells in navigation_home_item rows, taking the icon and title from each
 * Cell, and forwards taps to an OnCellClickListener. Nothing is copied, so each bind sees the
 * list's current contents.
 */
package app.octofile.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symenia.octofile.R;

import java.util.List;

import app.octofile.core.model.Cell;

/** Rows of icon and title; a tap goes to the listener with the cell and its position. */
public final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Cell> cells;
    private final OnCellClickListener listener;

    public CellAdapter(List<Cell> cells, OnCellClickListener listener) {
        this.cells = cells;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_home_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Cell cell = cells.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.iconImageView)).setImageResource(cell.icon);
        ((TextView) holder.itemView.findViewById(R.id.titleTextView)).setText(cell.title);
        // The cell is fixed when the row is bound, but the position is asked for when it is
        // tapped, and is -1 once the row is out of the adapter.
        holder.itemView.setOnClickListener(view -> listener.onCellClick(cell, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }
}
