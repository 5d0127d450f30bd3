package com.sylato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A user's taps and typing on the screens of the start command (StartApp -Dsteps).
 */
class Steps {
	/**
	 * Top of the stack is the screen steps act on; the first screen never leaves it.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * The intent that opened each screen above the first, popped with it to send the result back.
	 */
	private final Deque<Intent> openedBy = new ArrayDeque<Intent>();

	static Activity run(ActivityController<? extends Activity> first, String[] steps) throws Exception {
		Steps user = new Steps();
		user.screens.push(first);
		for (String step : steps) {
			System.out.println("step: " + step);
			user.step(step.trim());
		}
		return user.screens.peek().get();
	}

	private void step(String step) throws Exception {
		if (step.startsWith("wait=")) {
			// S seconds, with posted work run every 100 ms so screens keep reacting.
			for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(step.substring(5)); System.currentTimeMillis() < end;) {
				Thread.sleep(100);
				settle();
			}
			return;
		}
		if (step.startsWith("wifi=")) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			ShadowWifiInfo shadow = Shadow.extract(info);
			shadow.setSSID(step.substring(5));
			// A network id of 1, not -1, makes the info count as connected.
			shadow.setNetworkId(1);
			shadowOf((WifiManager) MyActivityMix_UbiaApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
			settle();
			return;
		}
		// Splits at the first "=", "#" or "@": "list#3" gives ["list", "3"], "name=Ann" gives
		// ["name", "Ann"].
		String[] idAndValue = step.split("[=#@]", 2);
		// An unknown id name gives 0.
		final int id = MyActivityMix_UbiaApplication.getInstance().getResources().getIdentifier(idAndValue[0], "id", "com.wise.dedian");
		// Text lookup only for a plain step; an unknown id with a value goes on to wait for view 0
		// and fails after 20 s.
		if (id == 0 && idAndValue.length == 1) {
			// no view of that id: the one showing that text (the boxes of a screen built in code)
			View view = withText(screens.peek().get().getWindow().getDecorView(), step);
			if (view == null) {
				throw new AssertionError("no view " + step + " on " + screens.peek().get().getClass().getSimpleName());
			}
			view.performClick();
			settle();
			return;
		}
		// For "#" and "@" the row number is passed, so the wait lasts until the list has that row.
		View view = waitForView(id, step.matches(".*[#@].*") ? Integer.parseInt(idAndValue[1]) : -1);
		if (step.contains("=")) {
			((TextView) view).setText(idAndValue[1]);
		} else if (step.contains("@")) {
			int row = Integer.parseInt(idAndValue[1]);
			((AdapterView<?>) view).getOnItemLongClickListener().onItemLongClick((AdapterView<?>) view, null, row, row);
		} else if (step.contains("#")) {
			int row = Integer.parseInt(idAndValue[1]);
			AdapterView<?> list = (AdapterView<?>) view;
			// A list with no item listener gets the click on a freshly built view of that row.
			if (list.getOnItemClickListener() != null) {
				list.performItemClick(null, row, row);
			} else {
				list.getAdapter().getView(row, null, (ListView) list).performClick();
			}
		} else {
			view.performClick();
		}
		settle();
	}

	// waits (up to 20 s) for the view, and for a list to have the row
	private View waitForView(int id, int row) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			View view = screens.peek().get().findViewById(id);
			// A row below 0 means any view of that id will do.
			if (view != null && (row < 0 || ((AdapterView<?>) view).getCount() > row)) {
				return view;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no view " + id + " on " + screens.peek().get().getClass().getSimpleName());
			}
			Thread.sleep(100);
			settle();
		}
	}

	private static View withText(View view, String text) {
		// Exact text match; the first found depth first wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// runs what the screens posted, opens the screens they started and hands back the results of
	// those that closed
	private void settle() {
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult started = shadowOf(screens.peek().get()).getNextStartedActivityForResult();
		// Only intents naming a class are opened; others stay unhandled.
		if (started != null && started.intent.getComponent() != null) {
			screens.push(open(started.intent));
			openedBy.push(started.intent);
		}
		// Never pops the first screen, even when it is finishing.
		while (screens.size() > 1 && screens.peek().get().isFinishing()) {
			ActivityController<? extends Activity> closed = screens.pop();
			closed.pause().stop().destroy();
			// The result goes back with the intent that opened the closed screen, as the caller
			// expects.
			shadowOf(screens.peek().get()).receiveResult(openedBy.pop(), shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
			// Pause and resume put the uncovered screen through its return to the front.
			screens.peek().pause().resume();
			ShadowLooper.idleMainLooper();
		}
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(Intent intent) {
		try {
			// setup takes the new screen to resumed before the next step acts on it.
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
