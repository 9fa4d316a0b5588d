/*
 * Extends Android's Adapter with the page counter and list edits a paged list needs;
 * StoneBindingAdapter implements it.
 */
package cn.branolix.app.adapter.base;

import android.widget.Adapter;

import java.util.List;

/** 最简单的基类Adapter
 *  xListview需要的adapter要实现饿接口
 */
public interface StoneXAdapter<T> extends Adapter {

    int getPageIndex();

    void addAll(List<? extends T> data);

    void refresh(int index,T t);

    boolean replaceable(int positon);

    public T remove(int position);

    void clear();
}
