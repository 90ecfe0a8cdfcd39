package com.symenia.octofile.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items, each bound to a BaseRecyclerViewHolder; a click on a row goes to
 * the item click listener with the row's holder and position.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener, View.OnLongClickListener {

    public interface OnItemClickListener<VH> {
        void onItemClick(VH holder, int position);
    }

    private final Context context;
    private final OnItemClickListener<? super VH> listener;
    /**
     * The adapter's own copy: callers that keep a list of their own add to both.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Set while attached; clicks find their row through it.
     */
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context, OnItemClickListener<? super VH> listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return context;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public void setDataList(List<?> list) {
        dataList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendItem(Object item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    public void updateItem(int position, Object item) {
        dataList.set(position, item);
        notifyItemChanged(position);
    }

    public void frontItem(Object item) {
        dataList.add(0, item);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        ((BaseRecyclerViewHolder<Object>) holder).onItemDataUpdated(position, dataList.get(position));
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = recyclerView != null && view != null ? recyclerView.findContainingViewHolder(view) : null;
        if (holder != null && listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick((VH) holder, holder.getAdapterPosition());
        }
    }

    /**
     * Consumes the long press, so the release that ends it is not also delivered as a click.
     */
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
