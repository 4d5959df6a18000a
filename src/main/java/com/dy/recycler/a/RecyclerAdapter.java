/*
 * Wraps the caller's list without copying it, so f() removes from that same list; subclasses
 * supply rows through onCreateHolder, and each row gets one click listener when it is created.
 */
package com.dy.recycler.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter over a list of items, with a row-click listener.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  private final List<T> items;
  private OnItemClickListener listener;

  public RecyclerAdapter(Context context, List<T> items) {
    this.items = items;
  }

  public abstract BaseViewHolder<T> onCreateHolder(ViewGroup parent, int viewType);

  public void a(OnItemClickListener listener) {
    this.listener = listener;
  }

  public T h(int position) {
    return items.get(position);
  }

  public void f(int position) {
    items.remove(position);
    // Removing before notifying keeps getItemCount in step with what the view is told.
    notifyItemRemoved(position);
  }

  @Override
  public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder<T> holder = onCreateHolder(parent, viewType);
    // Looks the position up at click time, so it stays right after rows above are removed; while a
    // change is pending it can be RecyclerView.NO_POSITION.
    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(holder.getAdapterPosition());
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
    holder.a(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
