/*
 * Holds the load-more row for a RecyclerView, keeping the passed MCLoadingMoreView in a typed
 * field so it needs no cast from itemView.
 */
package com.zalbefen.MiChat.viewholder;

import android.support.v7.widget.RecyclerView;

import com.zalbefen.MiChat.widget.recyclerview.MCLoadingMoreView;

/**
 * 加载更多View
 */
public class ListViewLoadMoreViewHolder extends RecyclerView.ViewHolder {


  public MCLoadingMoreView mLoadMoreView;

  public ListViewLoadMoreViewHolder(MCLoadingMoreView itemView) {
    super(itemView);

    mLoadMoreView = itemView;
  }
}
