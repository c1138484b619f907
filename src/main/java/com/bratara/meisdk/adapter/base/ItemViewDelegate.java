/*
 * Describes one item view kind: its layout, which items it claims, and how it binds them.
 */
package com.bratara.meisdk.adapter.base;

public interface ItemViewDelegate<T> {

    // Item视图展开布局
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    // 在此回调方法处理视图数据
    void convert(ViewHolder holder, T item, int position);
}
