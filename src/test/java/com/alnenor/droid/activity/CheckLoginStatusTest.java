/*
 * Checks the game screen's login gate. When nobody is logged in, checkLoginStatus returns true and
 * shows a prompt. A second call while the prompt is open adds no dialog, and cancel runs the
 * callback given with the first call. OK leads to a login form whose name and password go to a
 * local Backend: a wrong password puts an error on its field, and the right one closes the form.
 * After that the check returns false.
 */
package com.alnenor.droid.activity;

import static com.alnenor.droid.Fixtures.save;
import static com.alnenor.droid.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.alnenor.droid.R;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.BestOfUtils;
import com.alnenor.backend.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginStatusTest {
	private static ViewNodeDetailsGame game() throws Exception {
		// The node must be saved before opening, since open waits until the screen finishes or its
		// loader hides.
		save("{nid: 10, type: 'game', title: 'Owls at Hawks'}");
		return ViewNodeDetailsGameTest.open(10);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the handlers the button click posts, so the test sees their
		// effects before its next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptsOnceAndCancelRunsOnCancel() throws Exception {
		BarzSettings.INSTANCE.setBackendUrl(""); // no backend here
		ViewNodeDetailsGame game = game();
		AtomicBoolean cancelled = new AtomicBoolean();
		assertTrue(ViewNodeDetailsGame.checkLoginStatus(game, () -> cancelled.set(true)));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.bestof_vote_login_prompt), shadowOf(prompt).getMessage());
		// A repeated check while the prompt shows still returns true, but the count of shown
		// dialogs stays at 1.
		assertTrue(ViewNodeDetailsGame.checkLoginStatus(game));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cancelled.get());
		assertFalse(prompt.isShowing());
	}

	@Test
	public void okOpensFormThatLogsInWithTheRightPasswordOnly() throws Exception {
		// A temp file holds one user; the Backend reads it at each request, so nothing else needs
		// setting up.
		File data = File.createTempFile("backend", ".json");
		Files.writeString(data.toPath(), "{users: [{name: 'ann', password: 'secret'}], nodes: []}");
		HttpServer backend = Backend.start(0, data);
		BarzSettings.INSTANCE.setBackendUrl("http://127.0.0.1:" + backend.getAddress().getPort());
		try {
			ViewNodeDetailsGame game = game();
			ViewNodeDetailsGame.checkLoginStatus(game);
			click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			EditText name = form.findViewById(R.id.login_name), password = form.findViewById(R.id.login_password);
			name.setText("ann");
			password.setText("wrong");
			click(form, DialogInterface.BUTTON_POSITIVE);
			// The login answer comes from the HTTP backend, so the test polls for the field error
			// instead of checking at once.
			waitFor(() -> password.getError() != null);
			assertFalse(BestOfUtils.isLoggedIn());

			password.setText("secret");
			click(form, DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> !form.isShowing());
			// False means the user is now logged in, so no prompt is needed.
			assertFalse(ViewNodeDetailsGame.checkLoginStatus(game));
		} finally {
			// Stopped in finally, so the port is freed even when an assertion fails.
			backend.stop(0);
		}
	}
}
