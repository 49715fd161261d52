/*
 * Checks how the game screen shows a stored game, and holds the open helpers that the other tests
 * use. Before each test, a category and a sport with four minimum periods are saved. One test
 * shows an ongoing game with the visitor first under the default locale. The other shows a decided
 * game with the home team first under the French qualifier. Both check the header, the period
 * table and the detail fields; the first also checks the location tab and map.
 */
package com.alnenor.droid.activity;

import static com.alnenor.droid.Fixtures.HOUR;
import static com.alnenor.droid.Fixtures.save;
import static com.alnenor.droid.Fixtures.text;
import static com.alnenor.droid.Fixtures.texts;
import static com.alnenor.droid.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnenor.droid.R;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.DataUtils;
import com.alnenor.tourguide.HelloDemo;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewNodeDetailsGameTest {
	private final long now = System.currentTimeMillis();

	@Before
	public void saveNodes() throws Exception {
		BarzSettings.INSTANCE.setBackendUrl(""); // no backend here
		save("{nid: 3, type: 'category', title: 'Sports'}");
		save("{nid: 30, type: 'sport', title: 'Basketball', sportMinimumPeriods: 4}");
	}

	/**
	 * Opens the game screen from its launcher, as another screen does, and waits for the game.
	 */
	public static ViewNodeDetailsGame open(int nid) throws InterruptedException {
		// Builds an explicit intent to the game activity carrying the launcher for the id, the way
		// a screen inside the app does; open(Intent) also takes deep links.
		return open(new Intent(RuntimeEnvironment.getApplication(), ViewNodeDetailsGame.class)
				.putExtra("EXTRA_LAUNCHER@com.alnenor.droid.data", ViewNodeDetails.Launcher.fromNid(nid)));
	}

	public static ViewNodeDetailsGame open(Intent intent) throws InterruptedException {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// before the wait.
		ViewNodeDetailsGame game = Robolectric.buildActivity(ViewNodeDetailsGame.class, intent).setup().get();
		// Returns when the screen finishes or its loader hides, whichever comes first; a hidden
		// loader marks the game as loaded.
		waitFor(() -> game.isFinishing() || game.findViewById(R.id.loader).getVisibility() == View.INVISIBLE);
		return game;
	}

	private static View tab(ViewNodeDetailsGame game, int button) {
		game.findViewById(button).performClick();
		// A tab's content is taken as the wrapper's first child, the view the tab put there.
		return ((ViewGroup) game.findViewById(R.id.game_details_wrapper)).getChildAt(0);
	}

	@Test
	public void helloDemoStarts() {
		// The demo activity must build without finishing itself.
		assertFalse(Robolectric.buildActivity(HelloDemo.class).setup().get().isFinishing());
	}

	@Test
	public void ongoingGameWithVisitorFirst() throws Exception {
		// The visitor has three periods, 5|8|1, and the home team two, 7|3, so the game is in its
		// third period, 14 to 10.
		save("{nid: 10, type: 'game', title: 'Owls at Hawks', subname: 'League', body: '<b>#1 at 100%</b>', cost: '$5',"
				+ " phoneNumber: '555-0100', email: 'box@hawks.test', detailsUrl: 'http://hawks.test', parents: [3],"
				+ " sport: 30, gameType: 'soccer', start: " + (now - HOUR) + ", end: " + (now + HOUR)
				+ ", homeTeamTitle: 'North Harbor Hawks', visitingTeamTitle: 'Owls', visitingAcronym: 'OWL',"
				+ " homePeriods: '7|3', visitorPeriods: '5|8|1', lat: 45.5, lon: -73.6, address: '1 Rink Road'}");
		ViewNodeDetailsGame game = open(10);
		View root = game.findViewById(android.R.id.content);

		// The place line shows the start time in the app's game date format.
		assertEquals(DataUtils.formatDateLongForGame(now - HOUR), text(root, R.id.item_place_distance));
		// The period comes from the longer list, the visitor's three entries.
		assertEquals("3rd", text(root, R.id.game_period));
		// Slot 1 is the visitor, slot 2 the home team; with no home acronym saved, the expected
		// NHH is the initials of "North Harbor Hawks".
		assertEquals(Arrays.asList("OWL", "NHH", "14", "10", "OWL", "NHH"),
				Arrays.asList(text(root, R.id.text_team_1), text(root, R.id.text_team_2),
						text(root, R.id.text_team_1_score), text(root, R.id.text_team_2_score),
						text(root, R.id.acronym_team_1), text(root, R.id.acronym_team_2)));

		// the sport's four periods, the visitor on top and a period ahead
		View overview = tab(game, R.id.tab_btn_overview);
		// Four period columns come from the sport's minimum of 4, even though at most three
		// periods were played.
		assertEquals(Arrays.asList("Team", "1", "2", "3", "4", "Total"), texts(overview.findViewById(R.id.game_overview_row_innings)));
		// Periods not yet played show "-", and Total is 5+8+1 = 14.
		assertEquals(Arrays.asList("OWL", "5", "8", "1", "-", "14"), texts(overview.findViewById(R.id.game_overview_row_team1)));
		// Home is a period behind: 7 and 3, then two dashes, total 10.
		assertEquals(Arrays.asList("NHH", "7", "3", "-", "-", "10"), texts(overview.findViewById(R.id.game_overview_row_team2)));

		View details = tab(game, R.id.tab_btn_detail);
		assertEquals(Arrays.asList("Owls at Hawks", "League", "$5", "555-0100", "box@hawks.test", "http://hawks.test", "Sports"),
				Arrays.asList(text(details, R.id.game_title), text(details, R.id.game_subtitle), text(details, R.id.game_cost),
						text(details, R.id.game_phone), text(details, R.id.game_email), text(details, R.id.game_website),
						text(details, R.id.game_category)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.game_body_wrapper).getVisibility());
		// The body reaches the WebView as the saved HTML, unchanged.
		assertEquals("<b>#1 at 100%</b>", shadowOf((WebView) details.findViewById(R.id.game_body)).getLastLoadDataWithBaseURL().data);

		View location = tab(game, R.id.tab_btn_location);
		// The location tab shows the view with this id rather than a child of the wrapper.
		assertSame(game.findViewById(R.id.activity_view_node_details_game_location), location);
		assertEquals("1 Rink Road", text(location, R.id.game_mapdirections));
		// Polls until the map has a marker; its title is the game title.
		waitFor(() -> !((MapView) game.findViewById(R.id.map)).getMap().markers.isEmpty());
		assertEquals("Owls at Hawks", ((MapView) game.findViewById(R.id.map)).getMap().markers.get(0).getTitle());

		// No photos are saved, so the photos tab is hidden.
		assertEquals(View.GONE, game.findViewById(R.id.tab_btn_photos).getVisibility());
		// Going back to a tab gives the same view object, not a new one.
		assertSame(overview, tab(game, R.id.tab_btn_overview));
		Bundle state = new Bundle();
		game.onSaveInstanceState(state);
		// Saved state must include the view hierarchy.
		assertTrue(state.containsKey("android:viewHierarchyState"));
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void decidedGameWithHomeFirst() throws Exception {
		// Scores are given outright; home's periods 7+7+4 plus overtime 3 also make 21, and the
		// visitor's 7+7+0 make 14.
		save("{nid: 11, type: 'game', title: 'Owls at Hawks', sport: 30, start: " + (now - 3 * HOUR) + ", end: " + (now - HOUR)
				+ ", homeTeamTitle: 'North Harbor Hawks', visitingTeamTitle: 'Owls', winner: 'Home', homeScore: '21',"
				+ " visitorScore: '14', homePeriods: '7|7|4', visitorPeriods: '7|7|0', homeOvertime: '3', visitorOvertime: '0'}");
		ViewNodeDetailsGame game = open(11);
		View root = game.findViewById(android.R.id.content);

		// With a winner set, the period reads "Final", even under the French qualifier.
		assertEquals("Final", text(root, R.id.game_period));
		assertEquals(Arrays.asList("NHH", "OWL", "21", "14"), Arrays.asList(text(root, R.id.text_team_1),
				text(root, R.id.text_team_2), text(root, R.id.text_team_1_score), text(root, R.id.text_team_2_score)));
		// The winner's name is bold and the loser's is normal.
		assertEquals(Typeface.BOLD, ((TextView) root.findViewById(R.id.text_team_1)).getTypeface().getStyle());
		assertEquals(Typeface.NORMAL, ((TextView) root.findViewById(R.id.text_team_2)).getTypeface().getStyle());

		View overview = tab(game, R.id.tab_btn_overview);
		// An overtime value adds an OT column, and the last column reads "Final" instead of
		// "Total".
		assertEquals(Arrays.asList("Team", "1", "2", "3", "4", "OT", "Final"), texts(overview.findViewById(R.id.game_overview_row_innings)));
		// The fourth period is "-" because only three were saved; then come overtime 3 and the
		// final 21.
		assertEquals(Arrays.asList("NHH", "7", "7", "4", "-", "3", "21"), texts(overview.findViewById(R.id.game_overview_row_team1)));

		View details = tab(game, R.id.tab_btn_detail);
		// None of these fields are saved for game 11, so each wrapper and the play button must be
		// gone.
		for (int wrapper : new int[] { R.id.game_subtitle_wrapper, R.id.game_body_wrapper, R.id.game_cost_wrapper,
				R.id.game_phone_wrapper, R.id.game_email_wrapper, R.id.game_website_wrapper, R.id.game_category_wrapper, R.id.game_play_btn })
			assertEquals(View.GONE, details.findViewById(wrapper).getVisibility());
		// No lat, lon or address is saved, so the location tab is hidden.
		assertEquals(View.GONE, game.findViewById(R.id.tab_btn_location).getVisibility());
	}
}
