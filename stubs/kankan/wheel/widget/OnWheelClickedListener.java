package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's click listener (android-wheel is not on Maven Central).
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
