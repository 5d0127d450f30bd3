/*
 * Only click listeners can be added here, and nothing is told when the current value moves;
 * android-wheel also notifies changing and scrolling listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for android-wheel's WheelView (not on Maven Central): a column of the adapter's values
 * around the current one. A tap on a row reports that value to the clicking listeners; a drag
 * scrolls by whole rows, wrapping round when cyclic.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private int[] rowItems = new int[0];
	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private float downY;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		buildRows();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildRows();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		buildRows();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	// drawn over the current value's row
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	// colours of the shadows that fade the outer rows
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	// out of range values wrap round on a cyclic wheel and are ignored otherwise; no animation here
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		currentItem = index;
		buildRows();
	}

	private void buildRows() {
		removeAllViews();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		rowItems = new int[count == 0 ? 0 : visibleItems];
		for (int row = 0; row < rowItems.length; row++) {
			int index = currentItem - visibleItems / 2 + row;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				index = -1;
			}
			rowItems[row] = index;
			View item = viewAdapter.getItem(index, null, this);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rowItems.length == 0 || getHeight() == 0) {
			return false;
		}
		int rowHeight = Math.max(1, getHeight() / rowItems.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Here the wheel moves only on release, by whole rows. Unlike android-wheel, it does
			// not follow the finger during a drag and has no fling.
			float dy = event.getY() - downY;
			if (Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				int row = Math.min(rowItems.length - 1, Math.max(0, (int) (event.getY() / rowHeight)));
				if (rowItems[row] >= 0) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, rowItems[row]);
					}
				}
			} else {
				// dragging up brings the later values to the middle
				int target = currentItem - Math.round(dy / rowHeight);
				if (!cyclic) {
					target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, target));
				}
				setCurrentItem(target);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rowItems.length == 0) {
			return;
		}
		int rowHeight = getHeight() / rowItems.length;
		int centerTop = rowHeight * (rowItems.length / 2);
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + rowHeight);
			centerDrawable.draw(canvas);
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), centerTop);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, centerTop + rowHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
