/*
 * Checks what the game screen's buttons and menu items start. It reads the next intent recorded on
 * the activity's shadow instead of running other apps. Before each test, game 10 is saved in
 * category 3 with home team 20 and opened with no backend. The tests cover the share choices, the
 * settings and exit items, the detail and location tabs, the rating prompt, and the links to the
 * team screen and the category list.
 */
package com.alnenor.droid.activity;

import static android.content.Intent.*;
import static android.provider.CalendarContract.*;
import static com.alnenor.droid.Fixtures.*;
import static com.alnenor.droid.activity.ViewNodeDetailsGameTest.open;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.TextView;

import com.alnenor.droid.R;
import com.alnenor.droid.app.AppRater;
import com.alnenor.droid.data.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GameActionsTest {
	/**
	 * Taken once so the saved start and end and the expected calendar times are the same numbers.
	 */
	private final long now = System.currentTimeMillis();
	private ViewNodeDetailsGame game;

	@Before
	public void openGame() throws Exception {
		BarzSettings.INSTANCE.setBackendUrl(""); // no backend here
		save("{nid: 3, type: 'category', title: 'C'}");
		save("{nid: 20, type: 'team', title: 'H', body: '<b>B</b>', parents: [3]}");
		// The game runs from an hour ago to an hour ahead, which puts it under "Now" in the
		// category list test below.
		save("{nid: 10, type: 'game', title: 'G', shareText: 'Go', email: 'e@h.t', phoneNumber: '555', detailsUrl: 'http://h.t',"
				+ " twitterName: 'tw', parents: [3], homeTeamId: 20, homeImage: 'h.png', start: " + (now - HOUR) + ", end: "
				+ (now + HOUR) + ", lat: 1.5, lon: 2.5, address: '1 Rd',"
				+ " videos: ['http://v.test/g.mp4', 'http://v.test/h.mp4']}");
		game = open(10);
	}

	private Intent next() {
		// Pops the oldest started intent, or gives null when none was started, so each check sees
		// only what its own action launched.
		return shadowOf(game).getNextStartedActivity();
	}

	private Intent click(int view) {
		game.findViewById(view).performClick();
		return next();
	}

	private Intent share(int choice) {
		shadowOf(game).clickMenuItem(R.id.menu_item_share);
		// Choices are positions in the share dialog's list, 0 to 5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return next();
	}

	private static List<Object> parts(Intent intent, String... keys) {
		// The action and data string come first, then one extra for each key in the order given.
		List<Object> parts = new ArrayList<>(asList(intent.getAction(), intent.getDataString()));
		for (String key : keys)
			parts.add(intent.getExtras().get(key));
		return parts;
	}

	@Test
	public void shareChoices() throws Exception {
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fh.t", share(0).getDataString());
		assertEquals("https://twitter.com/intent/tweet?text=Go&url=http%3A%2F%2Fh.t&via=tw", share(1).getDataString());
		assertEquals(asList(ACTION_SENDTO, "mailto:", "G", "Go"), parts(share(2), EXTRA_SUBJECT, EXTRA_TEXT));
		assertEquals(asList(ACTION_INSERT, Events.CONTENT_URI.toString(), "G", now - HOUR, now + HOUR, "1 Rd"),
				parts(share(3), Events.TITLE, EXTRA_EVENT_BEGIN_TIME, EXTRA_EVENT_END_TIME, Events.EVENT_LOCATION));
		// A stream is registered for this media URI so the shadow content resolver has somewhere
		// to put the written image.
		Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		shadowOf(game.getContentResolver()).registerOutputStream(image, new ByteArrayOutputStream());
		assertEquals(asList(ACTION_SEND, null, "G", "Go", image), parts(share(4), EXTRA_SUBJECT, EXTRA_TEXT, EXTRA_STREAM));

		save("{nid: 11, type: 'game'}");
		BestOfDB.INSTANCE.setFollowing(11, true);
		open(11); // another game screen, of a followed game
		// Choice 5 starts no activity; the checks that follow expect game 10 to end up followed,
		// and a later save of a bare node 10 to keep that flag.
		assertNull(share(5));
		BestOfDB db = BestOfDB.INSTANCE;
		assertFalse(db.saveNode(db.getNode(10))); // sync: no change, flag kept
		save("{nid: 10}");
		assertTrue(db.getNode(10).isFollowing());
	}

	@Test
	public void settingsAndExit() {
		shadowOf(game).clickMenuItem(R.id.menu_item_common_settings);
		// The settings screen is built from the intent the menu item started.
		Settings settings = Robolectric.buildActivity(Settings.class, next()).setup().get();
		((EditTextPreference) settings.findPreference(BarzSettings.KEY_BACKEND_URL)).setText("http://b.test");
		// Setting the preference text must reach BarzSettings at once.
		assertEquals("http://b.test", BarzSettings.INSTANCE.getBackendUrl());
		shadowOf(game).clickMenuItem(R.id.menu_item_common_kill);
		// Exit must finish the settings screen as well as the game screen.
		assertTrue(game.isFinishing() && settings.isFinishing());
	}

	@Test
	public void detailActions() {
		click(R.id.tab_btn_detail);
		assertEquals("mailto:e%40h.t", click(R.id.game_email_wrapper).getDataString());
		assertEquals("http://h.t", click(R.id.game_website_wrapper).getDataString());
		// Entry 1 is the second log under the analytics tag; its path shows the game and the link
		// it led to.
		assertEquals("barz_ui_transition {path=game/10 > http://h.t, destination=http://h.t}",
				ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
		assertEquals(asList(ACTION_DIAL, "tel:555"), parts(click(R.id.game_phone_wrapper)));
		Intent video = click(R.id.game_title_and_play_btn);
		assertEquals(asList(ACTION_VIEW, "http://v.test/g.mp4", "video/*"), asList(video.getAction(), video.getDataString(), video.getType()));
		click(R.id.tab_btn_location);
		// The geo URI gives lat and lon, then repeats them with the address in brackets,
		// percent-encoded so that the space becomes %20.
		assertEquals("geo:1.5,2.5?q=1.5,2.5(1%20Rd)", click(R.id.game_direction_wrapper).getDataString());
	}

	@Test
	public void ratingPromptAtItsCount() throws Exception {
		// openGame already opened the screen once and the loop adds USES_BEFORE_PROMPT minus 2
		// more, one use short of the prompt.
		for (int i = 2; i < AppRater.USES_BEFORE_PROMPT; i++)
			open(10);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		open(10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the store page for the app's package.
		assertEquals("market://details?id=com.alnenor.tourguide", next().getDataString());
	}

	@Test
	public void teamTapOpensTeamScreen() {
		// en-US: home team second
		View team = Robolectric.buildActivity(ViewNodeDetailsTeam.class, click(R.id.image_team_2)).setup().get().getWindow().getDecorView();
		assertEquals(asList("H", "B"), asList(text(team, R.id.node_title), text(team, R.id.node_body)));
	}

	@Test
	public void categoryLinkListsItsNodesInGroups() {
		click(R.id.tab_btn_detail);
		TextView link = game.findViewById(R.id.game_category);
		((Spanned) link.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(link);
		ViewGroup list = Robolectric.buildActivity(NodesList.class, next()).setup().get().findViewById(R.id.nodes_list);
		// Group headers are list rows too, so row 1 is the game under "Now", and the team falls
		// under "Other".
		assertEquals(asList("Now", "G", "Other", "H"), texts(list));
		list.getChildAt(1).performClick();
		assertEquals(ViewNodeDetailsGame.class.getName(), next().getComponent().getClassName());
	}
}
