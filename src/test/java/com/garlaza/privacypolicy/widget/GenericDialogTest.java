/*
 * Checks the privacy policy dialog that GenericDialog.showPrivacyPolicyDialog opens. It checks the
 * button text in each mode, that each button calls its callback and closes the dialog, and that
 * the single clickable span sits on the policy words wherever they fall in the content. Callback
 * calls are appended to calls in order, so one string shows what fired and in which sequence.
 */
package com.garlaza.privacypolicy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garlaza.privacypolicy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GenericDialogTest {
	/**
	 * JUnit makes a new instance for each test, so the record starts empty every time.
	 */
	private final StringBuilder calls = new StringBuilder();

	private GenericDialog show(boolean longText) {
		return show(Robolectric.buildActivity(Activity.class).setup().get(), longText);
	}

	private GenericDialog show(Context context, boolean longText) {
		GenericDialog.showPrivacyPolicyDialog(context, longText, new GenericDialog.OnClickCallBack() {
			@Override
			public void onAgreeClick() {
				calls.append("agree ");
			}

			@Override
			public void onDisagreeClick() {
				calls.append("disagree ");
			}

			@Override
			public void onPrivacypolicyClick() {
				calls.append("policy ");
			}
		});
		// The dialog is read back as the latest dialog Robolectric saw shown.
		return (GenericDialog) ShadowDialog.getLatestDialog();
	}

	// the linked words of the content are the ones that open the policy
	private void clickLink(TextView content, int start, int end) {
		Spanned text = (Spanned) content.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// Exactly one link is expected; start and end are character offsets into the content.
		assertEquals(1, links.length);
		assertEquals(start, text.getSpanStart(links[0]));
		assertEquals(end, text.getSpanEnd(links[0]));
		// Invokes the span's onClick the way a tap would.
		links[0].onClick(content);
	}

	@Test
	public void agreeReachesCallerAndCloses() {
		GenericDialog dialog = show(false);
		assertEquals("Agree", dialog.mDialogOk.getText().toString());
		// Offsets 76 to 109 cover 33 characters, the same length the third test finds at 16 to 49
		// in its own text.
		clickLink(dialog.getmDialogContent(), 76, 109);
		dialog.mDialogOk.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("policy agree ", calls.toString());
	}

	@Test
	public void disagreeReachesCallerAndCloses() {
		GenericDialog dialog = show(true);
		assertEquals("Disagree", dialog.mDialogCancel.getText().toString());
		// The long-text mode links 9 characters, from 18 to 27.
		clickLink(dialog.getmDialogContent(), 18, 27);
		dialog.mDialogCancel.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("policy disagree ", calls.toString());
	}

	@Test
	public void linkFollowsItsWordsInAContentOfOtherLength() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Resources base = activity.getResources();
		// A Resources over the same assets that answers differently only for the content string.
		Resources worded = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.privacypolicy_content ? "Please read our Privacy Policy and User Agreement." : super.getString(id);
			}
		};
		// The wrapper hands the dialog the reworded resources, so the dialog has to look its text
		// up through the context it is given.
		GenericDialog dialog = show(new ContextWrapper(activity) {
			@Override
			public Resources getResources() {
				return worded;
			}
		}, false);
		// In this text, "Please read our " takes 16 characters, so the 33 characters from
		// "Privacy" to "Agreement" run from 16 to 49.
		clickLink(dialog.getmDialogContent(), 16, 49);
		assertEquals("policy ", calls.toString());
	}
}
