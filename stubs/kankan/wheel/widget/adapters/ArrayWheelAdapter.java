package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for android-wheel's array adapter: the given items, as their text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	protected T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
