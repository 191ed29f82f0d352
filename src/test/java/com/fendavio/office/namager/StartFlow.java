/*
 * Drives the program the way a user would, keeping every screen it reaches in screens and printing
 * each one with its texts. start builds StartActivity and passes it to follow, which loops: idle
 * the current activity, take the next intent it started, build that activity, answer it, then
 * either return its result to the current activity or make it current. acceptEula and activateNow
 * have to be set before start, and activationAnswer gets filled during it. idle and collectTexts
 * are static, so tests call them directly.
 */
package com.fendavio.office.namager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.activity.ActivationActivity;
import com.fendavio.office.activity.EULAActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Goes through the program as a user does: each activity that the current one starts is built
 * from its intent, answered as a user would (the EULA accepted, activation put off), and its
 * result handed back; the screens reached are printed.
 */
final class StartFlow {
	/**
	 * Every printed activity, in order, including those that finished and returned a result; the
	 * starting activity is always first.
	 */
	final List<Activity> screens = new ArrayList<Activity>();
	boolean acceptEula = true;
	/** Whether "activate now" is tried before "activate later". */
	boolean activateNow;
	/** The message of the dialog that answered "activate now". */
	CharSequence activationAnswer;
	private final PrintStream out;

	/**
	 * All printing goes to this stream, and tests pass one that discards it.
	 */
	StartFlow(PrintStream out) {
		this.out = out;
	}

	/** Starts the program at StartActivity and follows it; returns the last screen. */
	Activity start() {
		return follow(Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get());
	}

	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Follows the activities that {@code from} starts, until no more is started. */
	Activity follow(Activity from) {
		print(from);
		Activity current = from;
		// The loop takes at most 20 steps, so screens that keep starting one another still come to
		// an end, and the current activity is returned either way.
		for (int step = 0; step < 20; step++) {
			idle(current);
			ShadowActivity shadow = shadowOf(current);
			// This consumes the intent from the shadow's queue, so every start is handled once
			// only.
			Intent next = shadow.getNextStartedActivity();
			if (next != null && next.getComponent() == null && next.getAction() != null) {
				// the program's own implicit intents (an error screen, ...) go to its own activities
				ResolveInfo own = current.getPackageManager().resolveActivity(next, 0);
				// A component is set only when the resolved activity is in the program's own
				// package; otherwise the component stays null, and the check below ends the
				// following.
				if (own != null && own.activityInfo.packageName.equals(current.getPackageName())) {
					next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
				}
			}
			// With nothing started, or an intent that names no activity here, there is nothing to
			// build, so the current screen is the last one.
			if (next == null || next.getComponent() == null) {
				break;
			}
			// The for-result record is kept only when it describes the same start: its request
			// code must be non-negative, and filterEquals must match the intent's action, data,
			// type, class and categories. A plain startActivity is recorded with request code -1
			// and so counts as having no result.
			ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
			if (forResult != null && (forResult.requestCode < 0 || !forResult.intent.filterEquals(next))) {
				forResult = null;
			}
			Activity started = build(next);
			print(started);
			answer(started);
			idle(started);
			// For example, an accepted EULA screen finishes once answered, so its result goes back
			// and StartActivity remains current to start its next screen; a screen that stays open
			// becomes current instead.
			if (forResult != null && started.isFinishing()) {
				ShadowActivity startedShadow = shadowOf(started);
				out.println("  result " + forResult.requestCode + " -> " + startedShadow.getResultCode());
				// receiveResult passes the finished activity's result code and data to
				// onActivityResult on the current activity.
				shadow.receiveResult(next, startedShadow.getResultCode(), startedShadow.getResultIntent());
			} else {
				current = started;
			}
		}
		return current;
	}

	private static Activity build(Intent intent) {
		try {
			// The class is loaded by the name in the intent's component, and an unknown name is
			// rethrown as IllegalStateException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity, once answered as a user would. */
	Activity answered(Activity activity) {
		// follow answers only the activities it starts itself, so a caller that built an activity
		// answers it here before passing it to follow.
		answer(activity);
		return activity;
	}

	/** What a user does on each screen of the start: permissions asked for are granted. */
	private void answer(Activity activity) {
		// Home.allow runs only when the activity has asked for a permission.
		if (shadowOf(activity).getLastRequestedPermission() != null) {
			Home.allow(activity);
		}
		if (activity instanceof EULAActivity) {
			activity.findViewById(acceptEula ? R.id.accept : R.id.decline).performClick();
		} else if (activity instanceof ActivationActivity) {
			if (activateNow) {
				activity.findViewById(R.id.activate_now).performClick();
				// The loop waits up to 40 idles for a showing alert; saving its message also ends
				// the loop, and the dialog is dismissed before the activate-later click below.
				for (int i = 0; i < 40 && activationAnswer == null; i++) {
					idle(activity);
					AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
					if (answer != null && answer.isShowing()) {
						activationAnswer = shadowOf(answer).getMessage();
						out.println("dialog: " + activationAnswer);
						answer.dismiss();
					}
				}
			}
			// This click is made even after activate now was tried, so the start always goes on
			// past activation.
			activity.findViewById(R.id.activate_later).performClick();
		}
		// This runs for every answered screen, but only an alert whose title equals the
		// text_encoding string gets its positive button pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()
				&& activity.getString(R.string.text_encoding).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
			// a text document's encoding, as offered
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}

	/** Runs the main looper, giving background work (font init, tasks) time to post back. */
	static void idle(Activity activity) {
		// Each of the 25 rounds advances the looper clock by 100 ms and sleeps 20 ms of real time,
		// so background threads get time to post; one call is 2.5 s of looper time and about 0.5 s
		// real.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// This final idle runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the activity and the texts that it shows, with a dialog if one shows. */
	void print(Activity activity) {
		// The activity is recorded here, so screens matches the order of the printout.
		screens.add(activity);
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		out.println("screen: " + activity.getClass().getName() + " " + texts);
		// The latest dialog is global to Robolectric and may belong to an earlier screen, so it is
		// printed only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<String>();
			collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
			out.println("dialog: " + dialogTexts);
		}
	}

	static void collectTexts(View view, List<String> texts) {
		// A view that is not shown is skipped together with all of its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				String line = text.toString().trim();
				// Texts are trimmed, blank ones are dropped, and long ones are cut: a 75-character
				// text is printed as its first 60 characters followed by "...".
				texts.add(line.length() > 60 ? line.substring(0, 60) + "..." : line);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
