/*
 * Only the two-argument constructor exists, the one inflation calls for XML, so code cannot build
 * it from a context alone.
 */
package com.dy.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that layouts declare by this name.
 */
public class EasyRecyclerView extends RecyclerView {

  public EasyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
