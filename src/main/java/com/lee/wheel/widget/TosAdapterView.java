package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an Adapter and of which one position is selected. The
 * selection listener is told every time the selected position changes.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	/** Told when the selected item changes, or when no item is selected any more. */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected int mSelectedPosition = INVALID_POSITION;
	private int mNotifiedPosition = INVALID_POSITION;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/** The view showing the selected item, or null. */
	public abstract View getSelectedView();

	public int getCount() {
		T adapter = getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public long getSelectedItemId() {
		T adapter = getAdapter();
		return adapter == null || mSelectedPosition < 0 ? INVALID_ROW_ID : adapter.getItemId(mSelectedPosition);
	}

	public Object getSelectedItem() {
		T adapter = getAdapter();
		return adapter == null || mSelectedPosition < 0 ? null : adapter.getItem(mSelectedPosition);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public final OnItemSelectedListener getOnItemSelectedListener() {
		return mOnItemSelectedListener;
	}

	/** Tells the listener about the selection if it changed since it was last told. */
	protected void checkSelectionChanged() {
		if (mSelectedPosition == mNotifiedPosition) {
			return;
		}
		mNotifiedPosition = mSelectedPosition;
		if (mOnItemSelectedListener == null) {
			return;
		}
		View view = getSelectedView();
		if (mSelectedPosition >= 0 && view != null) {
			mOnItemSelectedListener.onItemSelected(this, view, mSelectedPosition, getAdapter().getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}
