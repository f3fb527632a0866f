/*
 * Reusable view holder for adapter rows that caches a row's child views by id. getCVH either
 * inflates the given layout and wraps it, or returns the holder already attached to a recycled
 * view. getView looks each child up once with findViewById and keeps it in the map, and getTv and
 * getIv are typed shortcuts over it.
 */
package com.privolix.yika.zuche.order.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 
 * @描述 : 复用convertView的通用ViewHolder，用于ListView/GridView/Gallery等
 *       使用getView(viewId,clazz)取得对应id的view或者getTv(viewId)来取得对应的TextView
 */

public class CommontViewHolder {

    HashMap<Integer, View> views = new HashMap<Integer, View>();
    public final View convertView;

    /**
     * 获取复用的Holder
     * 
     * @param convertView
     *            传入的Adapter的getView方法中获取的convertView对象
     * @param context
     *            上下文
     * @param holderId
     *            holder布局，如R.layout.adapter_test
     * @return 复用被方法获取的或是新创建的holder
     */
    public static CommontViewHolder getCVH(View convertView, Context context, int holderId) {
        CommontViewHolder holder = null;
        if (null == convertView) {
            View view = View.inflate(context, holderId, null);
            holder = new CommontViewHolder(view);
        } else {
            // Works only if this view was built through the constructor, which tags it with its
            // holder; any other tag makes this cast throw.
            holder = (CommontViewHolder) convertView.getTag();
        }
        return holder;
    }

    public CommontViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder in the tag is what getCVH relies on to find it again on reuse.
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId, Class<T> classType) {
        // classType only fixes T for the caller; no runtime type check happens here.
        return (T) getView(viewId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id not found in the layout gives null, which is not cached, so the lookup repeats on
        // every call.
        if (views.get(viewId) == null)
            views.put(viewId, convertView.findViewById(viewId));
        return (T) views.get(viewId);
    }

    /**
     * 获取id对应的TextView
     * 
     * @param tvId
     *            TextView在该布局中的id
     */
    public TextView getTv(int tvId) {
        return getView(tvId, TextView.class);
    }

    /**
     * 获取id对应的ImageView
     * 
     * @param ivId
     *            ImageView在该布局中的id
     */
    public ImageView getIv(int ivId) {
        return getView(ivId, ImageView.class);
    }

}
