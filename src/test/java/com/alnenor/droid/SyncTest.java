/*
 * Runs the update path against a local Backend that answers from a JSON file in the app cache.
 * Each test starts with one undecided game, 100. serve rewrites that file, and the Backend reads
 * it again at each request, so a test can change what the next fetch sees. The tests cover the
 * background update filling the database and a deep link opening the game, the refresh button of
 * an undecided game, and intents that make the screen finish.
 */
package com.alnenor.droid;

import static com.alnenor.droid.Fixtures.*;
import static com.alnenor.droid.activity.ViewNodeDetailsGameTest.open;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Intent;
import android.view.View;

import com.alnenor.backend.Backend;
import com.alnenor.droid.activity.ViewNodeDetailsGame;
import com.alnenor.droid.data.*;
import com.alnenor.droid.service.ServiceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final File data = new File(getApplication().getCacheDir(), "data.json");
	private HttpServer backend;

	private String game(int nid, String winner, String periods) {
		// Both teams get the same period string, so "1|1" gives each side 2; unquoted keys and
		// single-quoted strings are accepted by org.json's lenient parser.
		return "{nid: " + nid + ", type: 'game', winner: '" + winner + "', homePeriods: '" + periods + "', visitorPeriods: '" + periods + "'}";
	}

	private void serve(String... nodes) throws Exception {
		Files.writeString(data.toPath(), "{nodes: [" + String.join(",", nodes) + "]}");
	}

	private static String score(ViewNodeDetailsGame game) {
		// Reads the second slot's score; with equal periods for both teams, either slot would show
		// the same total.
		return text(game.findViewById(android.R.id.content), R.id.text_team_2_score);
	}

	@Before
	public void start() throws Exception {
		serve(game(100, "", "1|1"));
		// Port 0 lets the system pick a free port, which is read back for the URL below.
		backend = Backend.start(0, data);
		BarzSettings.INSTANCE.setBackendUrl("http://127.0.0.1:" + backend.getAddress().getPort());
	}

	@After
	public void stop() {
		// A zero delay stops the server at once, so the next test binds its own.
		backend.stop(0);
	}

	@Test
	public void updateFillsDatabaseAndLinkOpensGame() throws Exception {
		ServiceHelper.INSTANCE.startTriggering(getApplication());
		// Polls until the triggered update has stored node 100 and flagged it as updated.
		waitFor(() -> BestOfDB.INSTANCE.isContentUpdated(100));
		Intent link = Intent.parseUri("tourguide://game?id=100", 0);
		assertEquals(ViewNodeDetailsGame.class.getName(), getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		assertEquals("2", score(open(link)));
		// Showing the game is expected to clear its updated flag.
		assertFalse(BestOfDB.INSTANCE.isContentUpdated(100));
	}

	@Test
	public void refreshFetchesOnlyUndecidedGame() throws Exception {
		// Saved straight to the database: 100 has no winner and one period of 1, and 101 is
		// decided for Home.
		save(game(100, "", "1"));
		save(game(101, "Home", "1"));
		ViewNodeDetailsGame ongoing = open(100);
		// The expected 2 comes from the served periods "1|1", not from the saved "1".
		waitFor(() -> score(ongoing).equals("2"));
		serve(game(100, "", "1|5"));
		ongoing.findViewById(R.id.refresh).performClick();
		// "1|5" totals 6; the wait also needs the button enabled again, which marks the refresh as
		// done.
		waitFor(() -> score(ongoing).equals("6") && ongoing.findViewById(R.id.refresh).isEnabled());
		// With no nodes served, /nodes/100 answers 404.
		serve(); // the fetch fails
		ongoing.findViewById(R.id.refresh).performClick();
		// After the failed fetch, the loader hides and the button comes back.
		waitFor(() -> ongoing.findViewById(R.id.loader).getVisibility() == View.INVISIBLE && ongoing.findViewById(R.id.refresh).isEnabled());
		View refresh = open(101).findViewById(R.id.refresh);
		refresh.performClick();
		// Game 101 already has a winner, so the button is still enabled right after the click.
		assertTrue(refresh.isEnabled());
	}

	@Test
	public void startsWithoutGameFinish() throws Exception {
		// An unknown id, a foreign scheme and a bare intent must each finish the screen.
		for (Intent intent : new Intent[] { Intent.parseUri("tourguide://game?id=999", 0), Intent.parseUri("other://game?id=100", 0), new Intent() })
			assertTrue(open(intent).isFinishing());
	}
}
