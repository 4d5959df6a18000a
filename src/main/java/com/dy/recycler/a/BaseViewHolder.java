/*
 * Subclasses pass a row layout id, find views in the row with a(int), and override a(T), which
 * RecyclerAdapter calls on every bind.
 */
package com.dy.recycler.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row inflated from a layout; {@link #a(Object)} fills it with one item.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

  public BaseViewHolder(ViewGroup parent, int layoutRes) {
    // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
    // attaches rows itself.
    super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
  }

  public View a(int id) {
    return itemView.findViewById(id);
  }

  public void a(T data) {
  }
}
