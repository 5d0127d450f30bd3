/*
 * Tests the library's base screens through small subclasses: Presenter exposes its view, Screen is
 * an MVP activity with a back toolbar, and Page is an MVP fragment. The tests check several
 * things. Presenter and view are linked on creation and released on destroy. Permission answers
 * reach a Class_0604_PermissionsCallbackAdapter in the order they happen. The input dialog hands
 * back its edited text and extra, both directly and after the activity is recreated. The progress
 * dialog hides an empty message.
 */
package com.libs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.libs.R;
import com.libs.base.mvp.Class_0604_BaseContract;
import com.libs.base.mvp.Class_0604_BaseMVPActivity;
import com.libs.base.mvp.Class_0604_BaseMVPFragment;
import com.libs.base.mvp.Class_0604_BasePresenter;
import com.libs.base.permissions.Class_0604_PermissionsCallbackAdapter;
import com.libs.dialog.Class_0604_InputDialogView;
import com.libs.dialog.Class_0604_ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibsScreensTest {

	public static class Presenter extends Class_0604_BasePresenter<Class_0604_BaseContract.View> {
		public Presenter(Class_0604_BaseContract.View view) {
			super(view);
		}

		/**
		 * Exposes getView to the tests, which check whether the presenter still holds its view.
		 */
		Class_0604_BaseContract.View view() {
			return getView();
		}
	}

	public static class Screen extends Class_0604_BaseMVPActivity<Presenter> {
		@Override
		protected boolean isBackActivity() {
			// With true, initToolbar shows the up arrow, which the first test reads from the
			// action bar's display options.
			return true;
		}

		@Override
		protected Presenter initPresenter() {
			// The activity itself is the view handed to its presenter.
			return new Presenter(this);
		}

		void toolbar(Toolbar toolbar) {
			initToolbar(toolbar);
		}
	}

	public static class Page extends Class_0604_BaseMVPFragment<Presenter> {
		@Override
		protected Presenter initPresenter() {
			return new Presenter(this);
		}

		/**
		 * Exposes mPresenter so the test can see it cleared on destroy.
		 */
		Presenter presenter() {
			return mPresenter;
		}
	}

	@Test
	public void mvpScreenGetsItsPresenterAndLetsGoOfIt() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		Presenter presenter = screen.getPresenter();
		assertSame(screen, presenter.view());
		screen.toolbar(new Toolbar(screen));
		// The up-arrow bit in the display options shows that the back setting took effect.
		assertTrue((screen.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

		Page page = new Page();
		// commitNow attaches the fragment synchronously, so its presenter exists on the next line.
		screen.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
		assertSame(page, page.presenter().view());

		// Destroying the activity also destroys its fragment. After that the activity, the
		// presenter and the fragment have all dropped their references.
		controller.destroy();
		assertNull(screen.getPresenter());
		assertNull(presenter.view());
		assertNull(page.presenter());
	}

	@Test
	public void permissionAnswersReachTheCallback() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		List<String> heard = new ArrayList<>();
		Class_0604_PermissionsCallbackAdapter callback = new Class_0604_PermissionsCallbackAdapter() {
			public void onPermissionsGranted(int requestCode, List<String> perms) {
				heard.add("granted " + requestCode + " " + perms);
			}

			public void onPermissionsDenied(int requestCode, List<String> perms) {
				heard.add("denied " + requestCode + " " + perms);
			}

			public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
				heard.add("never " + requestCode + " " + perms);
			}

			public void onSettingBack() {
				heard.add("back");
			}
		};
		String[] camera = {Manifest.permission.CAMERA};
		// The shadow records the request, and no answer arrives until the result is fed in by hand
		// below.
		screen.requestPermissions(5, callback, camera);
		assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// The expected list shows that this one denial of request 5 gives two callbacks: denied,
		// then permanently denied.
		screen.onRequestPermissionsResult(5, camera, new int[]{PackageManager.PERMISSION_DENIED});
		screen.openPermissionSettings(callback);
		// Returning from the settings activity with RESULT_CANCELED gives the back callback.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// With the permission now granted, request 6 is answered at once, with no result fed in by
		// hand.
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen.requestPermissions(6, callback, camera);
		assertEquals("[denied 5 [android.permission.CAMERA], never 5 [android.permission.CAMERA], back, granted 6 [android.permission.CAMERA]]",
				heard.toString());
	}

	@Test
	public void inputDialogHandsBackTheEditedTextAndItsExtra() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Class_0604_InputDialogView<String> dialog = new Class_0604_InputDialogView.Builder().title("Name").content("Gate").build();
		dialog.setExtra("UMID7");
		String[] typed = {null, null};
		dialog.addOnClickListener(new Class_0604_InputDialogView.OnClickListener<String>() {
			public void onPositiveClick(String content, String extra) {
				typed[0] = content;
				typed[1] = extra;
			}

			public void onNegativeClick() {
				typed[0] = "cancelled";
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "input");
		// Idling the main looper runs the pending fragment transaction, so the dialog exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog shown = (AlertDialog) dialog.getDialog();
		assertEquals("Name", ((TextView) shown.findViewById(R.id.id_0604_tv_title)).getText().toString());
		EditText content = shown.findViewById(R.id.id_0604_et_content);
		// The cursor sits at the end of the preset "Gate", at offset 4.
		assertEquals(4, content.getSelectionStart());
		content.setText("Back gate");
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the click's work and the dismissal finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Back gate", typed[0]);
		assertEquals("UMID7", typed[1]);
		assertFalse(shown.isShowing());
	}

	@Test
	public void inputDialogKeepsItsTextsExtraAndListenerOverARotation() {
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
		Class_0604_InputDialogView<String> dialog = new Class_0604_InputDialogView.Builder().title("Name").content("Gate").build();
		dialog.setExtra("UMID7");
		String[] typed = {null};
		dialog.addOnClickListener(new Class_0604_InputDialogView.OnClickListener<String>() {
			public void onPositiveClick(String content, String extra) {
				typed[0] = content + " " + extra;
			}

			public void onNegativeClick() {
			}
		});
		dialog.show(controller.get().getSupportFragmentManager(), "input");
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys and rebuilds the activity, and the fragment manager restores the
		// dialog fragment under its tag. Title, preset text, extra and listener must all survive.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is looked up again by tag, because the earlier fragment object belonged to
		// the destroyed activity.
		AlertDialog shown = (AlertDialog) ((Class_0604_InputDialogView<?>) controller.get().getSupportFragmentManager()
				.findFragmentByTag("input")).getDialog();
		assertTrue(shown.isShowing());
		assertEquals("Name", ((TextView) shown.findViewById(R.id.id_0604_tv_title)).getText().toString());
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The untouched preset text and the extra are joined with a space.
		assertEquals("Gate UMID7", typed[0]);
	}

	@Test
	public void progressDialogShowsOnlyAGivenMessage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Class_0604_ProgressDialog dialog = new Class_0604_ProgressDialog(activity);
		// An empty string counts as no message. A string resource set afterwards makes the view
		// visible with its text.
		dialog.setMessage("");
		assertEquals(View.GONE, dialog.view.findViewById(R.id.id_0604_tv_message).getVisibility());
		dialog.setMessage(R.string.login_string_success);
		TextView message = dialog.view.findViewById(R.id.id_0604_tv_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("Logged in", message.getText().toString());
		dialog.show();
		assertTrue(dialog.isShowing());
		// After show, the message view is found through the dialog's own window.
		assertNotNull(dialog.findViewById(R.id.id_0604_tv_message));
	}
}
