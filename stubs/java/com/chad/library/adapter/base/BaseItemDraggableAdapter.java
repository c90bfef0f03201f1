package com.chad.library.adapter.base;

// Small stand-in for the outside RecyclerView adapter-helper library, written from the app's calls:
// the app only binds rows through it (no drag or swipe is switched on), so it is a BaseQuickAdapter.

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
