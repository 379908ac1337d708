/*
 * Caches a row's child views by id, so each id is searched in the row only once. Its chainable
 * setters find the child and then set its text, color, image, visibility or background.
 */
package com.renrivik.jo3.core.selectimage.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZhyViewHolder
{
	private final SparseArray<View> mViews;
	private View mConvertView;

	ZhyViewHolder(View itemView)
	{
		mViews = new SparseArray<View>();
		mConvertView = itemView;
	}

	/**
	 * 通过viewId获取控件
	 */
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
		// at the caller's assignment.
		return (T) view;
	}

	public View setText(int viewId, String text)
	{
		// Unlike the other setters, this one returns the TextView rather than the holder, so it
		// cannot be chained.
		TextView view = getView(viewId);
		view.setText(text);
		return view;
	}


	public ZhyViewHolder setTextColor(int viewId, int textColor)
	{
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	public ZhyViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ZhyViewHolder setVisibility(int viewId, int visibility)
	{
		View vid = getView(viewId);
		vid.setVisibility(visibility);
		return this;
	}

	public ZhyViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}
	public ZhyViewHolder setBackColor(int viewId,int color,int size){
		TextView view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}
}
