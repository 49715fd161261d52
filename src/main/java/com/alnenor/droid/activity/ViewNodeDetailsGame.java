/*
 * Shows one game's details on an Android screen: a header with both teams' logos or acronyms, the
 * period label and the scores, above four tabs (a period-by-period score table, details, a
 * location map and photos). onCreate finds the node id in the launch extras or an app link. load
 * then reads the node, its categories and both team nodes from the local database off the UI
 * thread, and setupGame builds the header and every tab from those shared fields. When the stored
 * data is due for a refresh, loadFromWeb fetches the node from the web and runs setupGame again. A
 * boolean resource decides whether the visitor or the home team fills the first slot, and the
 * header, the score table and team taps all follow it.
 */
package com.alnenor.droid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnenor.droid.R;
import com.alnenor.droid.adapter.GalleryAdapter;
import com.alnenor.droid.api.AddToCalendar;
import com.alnenor.droid.api.BarzWorker;
import com.alnenor.droid.api.Flurry;
import com.alnenor.droid.app.AppRater;
import com.alnenor.droid.app.BarzApp;
import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.app.DialogManager;
import com.alnenor.droid.data.BarzDataUtils;
import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.data.BarzImage;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.BestOfDB;
import com.alnenor.droid.data.BestOfUtils;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.data.DataUtils;
import com.alnenor.droid.data.HandlerResult;
import com.alnenor.droid.data.PageInfo;
import com.alnenor.droid.data.menus.BarzMenuBuilder;
import com.alnenor.droid.data.uibuilders.NavigationDrawer;
import com.alnenor.droid.form.BestOfRegLogin;
import com.alnenor.droid.rest.GetItemInfo;
import com.alnenor.droid.rest.RestHelper;
import com.alnenor.droid.rest.RestInterfaces;
import com.alnenor.droid.rest.RestStatic;
import com.alnenor.droid.service.ServiceHelper;
import com.alnenor.droid.social.Social;
import com.alnenor.droid.ui.GalleryPager;
import com.alnenor.droid.ui.RemoteImage;
import com.alnenor.droid.ui.SafeTypefaces;
import com.alnenor.droid.util.A;
import com.alnenor.droid.util.J;
import com.alnenor.droid.util.L;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.MapActivity;

import io.belvek.android.os.AsyncJob;
import io.belvek.android.os.AsyncNoArgument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every tab, team slot, detail row and social button, as the
 * map-ready callback, and as an SQL cursor handler. Extends MapActivity, so it must supply
 * isRouteDisplayed.
 */
public class ViewNodeDetailsGame extends MapActivity implements RestInterfaces.SQLCursorHandler,
		View.OnClickListener, OnMapReadyCallback {

	/**
	 * The game being shown. load and loadFromWeb write it on a worker thread; setupGame and every
	 * click handler read it on the UI thread, and the handlers rely on it being set once setupGame
	 * has run.
	 */
	private BarzDrupalNode mNode;
	private MapView mMapView;
	/**
	 * Created only when the game has at least one gallery image and null otherwise, which is why
	 * showSharingOptions, onResume, onPause and onDestroy check it first.
	 */
	private GalleryAdapter mGalleryAdapter;
	private Gallery gallery;
	/**
	 * Position of the last tapped gallery item; onResume selects it again so the gallery comes
	 * back to that picture.
	 */
	private int galleryClickedItem;

	/**
	 * The game's categories, looked up from the node's parent ids; setupDetails hides the category
	 * row when the list is empty.
	 */
	private List<BarzDrupalNode> mCategories;
	/**
	 * Everything the photo tab shows: the game's own images, then the home team's, then the
	 * visitor's. setupGallery rebuilds it on every setupGame.
	 */
	private List<BarzImage> mImages;
	/**
	 * Page name from the launch intent, used only when opening directions.
	 */
	private String mPage;
	/**
	 * Team nodes read from the local database by id. Their pictures and first video feed the photo
	 * tab, and either one is null when that team is not stored.
	 */
	private BarzDrupalNode visitingTeamNode;
	private BarzDrupalNode homeTeamNode;
	/**
	 * Set from a boolean resource in onCreate. When true, the visitor fills slot 1 (text_team_1,
	 * image_team_1, acronym_team_1) and the home team fills slot 2; when false, the order is
	 * reversed.
	 */
	private boolean visitorOnTopAndLeft = false;
	/**
	 * Carries the node id and the drawer flag. It comes from an intent extra or, for app links, is
	 * built from the URI's id parameter.
	 */
	private ViewNodeDetails.Launcher mLauncher;
	/**
	 * This screen's node's follow state: setupGame sets it, and the Follow/Unfollow choice flips it.
	 */
	private boolean mFollowing;

	/**
	 * Tab buttons. Each must hold an ImageView as child 0 and a TextView as child 1, because
	 * setGamesTabDrawable casts the children that way.
	 */
	LinearLayout btnOverview;
	LinearLayout btnDetail;
	LinearLayout btnLocation;
	LinearLayout btnPhotos;

	/**
	 * Holds whichever tab panel is selected; onClick swaps its single child.
	 */
	LinearLayout gamesDetailsWrapper;
	ImageButton refresh;

	/**
	 * Tab panels built by setupGame. The overview, detail and photo panels are inflated fresh on
	 * every run; the location panel is looked up once from the activity layout and then reused.
	 */
	LinearLayout llOverview;
	LinearLayout llDetail;
	LinearLayout llLocation;
	LinearLayout llPhotos;

	/**
	 * One handler shared by all instances and returned by getHandler. For a HandlerResult message
	 * it only hides the dialogs of the screen stored as the result's caller.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof HandlerResult) {
				HandlerResult res = (HandlerResult) msg.obj;
				// The cast expects the caller to be this activity type; buildHandlerResult stores
				// this instance there.
				ViewNodeDetailsGame caller = (ViewNodeDetailsGame) res.caller;
				DialogManager.hideDialogs(caller);
			}
		}
	};

	/**
	 * Reads the launcher and page extras, wires the refresh and tab buttons, and then works out
	 * which node to show. A launcher with a real id leads to load and the navigation drawer.
	 * Without one, onCreate falls back to the intent's URI, and it finishes when there is no URI,
	 * the scheme differs or the id parameter is absent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_node_details_game);

		// Initializing the Google Map API
		MapsInitializer.initialize(this);

		// Null when the activity was started without this extra, for example from an app link.
		mLauncher = (ViewNodeDetails.Launcher) getIntent().getSerializableExtra(
				"EXTRA_LAUNCHER@com.alnenor.droid.data");

		mPage = getIntent().getStringExtra("EXTRA_PAGE@com.alnenor.droid.data");
		btnOverview = (LinearLayout) A.fromId(this, R.id.tab_btn_overview);
		btnDetail = (LinearLayout) A.fromId(this, R.id.tab_btn_detail);
		btnLocation = (LinearLayout) A.fromId(this, R.id.tab_btn_location);
		btnPhotos = (LinearLayout) A.fromId(this, R.id.tab_btn_photos);
		gamesDetailsWrapper = (LinearLayout) A.fromId(this,
				R.id.game_details_wrapper);

		// Refresh starts visible and enabled. onClick disables it while a web fetch runs, and the
		// result callback in loadFromWeb enables it again.
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setEnabled(true);
		refresh.setOnClickListener(this);

		// Check if visitor should be displayed on top and left?
		visitorOnTopAndLeft = getResources().getBoolean(R.bool.visitor_first);
		// All four tab buttons report to onClick in this activity.
		A.setOnClickListeners(this, btnOverview, btnDetail, btnLocation,
				btnPhotos);

		// Initialize mapView before loading, so it is ready once the node is shown
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);

		// It's possible for this activity to be launched via app link, so try
		// that method if we don't already have a launcher
		if (mLauncher == null || mLauncher.nodeId == -1L) {
			// The URI scheme is compared without case against the node_details_scheme string. For
			// example, a link with that scheme and ?id=42 builds a launcher for node 42.
			Uri uri = getIntent().getData();
			if (uri != null) { // Is it from uri
				String nativeScheme = getString(R.string.node_details_scheme);
				L.p("Uri: " + uri + ". " + nativeScheme);
				if (nativeScheme.equalsIgnoreCase(uri.getScheme())
						&& uri.getQueryParameter("id") != null) {
					// parseInt throws NumberFormatException for a non-numeric id, and nothing here
					// catches it.
					int nid = Integer.parseInt(uri.getQueryParameter("id"));
					// A negative id leaves the launcher as it was.
					if (nid > -1) {
						mLauncher = ViewNodeDetails.Launcher.fromNid(nid);
					}
					// This path returns before the navigation drawer setup at the end of onCreate.
					load();
					return;
				} else {
					finish();
				}
			}

			// Reached when there is no URI at all, and also after the finish above when the scheme
			// or the id does not match.
			finish();
			return;
		} else
			load();

		// Runs only on the extras path; the launcher's flag decides whether the drawer is shown.
		NavigationDrawer.setup(this, mLauncher.showNavigationDrawer);
	}

	/**
	 * Fetches the latest copy of the node from the web in the background, then runs setupGame
	 * again on the UI thread. Only the nid of the given node is used. mNode, mCategories and both
	 * team nodes are written on the worker thread before onResult reads them. A null fetch result
	 * leaves the current screen as it is.
	 */
	private void loadFromWeb(BarzDrupalNode node) {
		AsyncJob<BarzDrupalNode, BarzDrupalNode> async = new AsyncJob<BarzDrupalNode, BarzDrupalNode>() {
			@Override
			public BarzDrupalNode work() {
				// data is the node passed to execute below.
				GetItemInfo.BarzNodeInfo barzNodeInfo = BarzWorker.INSTANCE.getSingleNodeFromWeb(data.getNid());

				if (barzNodeInfo == null || barzNodeInfo.node == null)
					return null;
				else {
					mNode = barzNodeInfo.node;
					// Categories are resolved again from the fetched node's parent ids, so a
					// changed category set appears after the refresh.
					mCategories = BestOfDB.INSTANCE.getCategoriesByIds(mNode.getParents());
					if (mNode != null) {
						homeTeamNode = BestOfDB.INSTANCE.getNode(mNode.getHomeTeamId());
						visitingTeamNode = BestOfDB.INSTANCE.getNode(mNode.getVisitingTeamId());
					}

					return mNode;
				}
			}
				// UI Thread
			@Override
			public void onResult(BarzDrupalNode result) {
				L.p("Calling setupGame() from loadFromWeb()");
				// setupGame inflates the overview, detail and photo panels again and clicks
				// Overview, so a successful refresh returns the user to the first tab.
				if (result != null)
					setupGame();
				// Runs whether or not a node came back, so a failed fetch still re-enables refresh
				// and hides the spinner that onClick showed.
				refresh.setEnabled(true);
				A.fromId(ViewNodeDetailsGame.this, R.id.loader).setVisibility(View.INVISIBLE);
			}
		};
		async.execute(node);
	}

	/**
	 * Reads the node for mLauncher.nodeId from the local database in the background, then sets up
	 * the screen and decides whether a web refresh is due. mLauncher must be set before this is
	 * called.
	 */
	private void load() {
		AsyncNoArgument<BarzDrupalNode> async = new AsyncNoArgument<BarzDrupalNode>() {
			@Override
			public BarzDrupalNode work() {
				// Categories and both team nodes are also loaded here, off the UI thread, so
				// setupGame can use them without reading the database.
				GetItemInfo.BarzNodeInfo barzNodeInfo = BestOfDB.INSTANCE.getNodeInfoById(mLauncher.nodeId);

				if (barzNodeInfo == null || barzNodeInfo.node == null)
					return null;
				else {
					mNode = barzNodeInfo.node;
					mCategories = BestOfDB.INSTANCE.getCategoriesByIds(mNode.getParents());
					if (mNode != null) {
						homeTeamNode = BestOfDB.INSTANCE.getNode(mNode.getHomeTeamId());
						visitingTeamNode = BestOfDB.INSTANCE.getNode(mNode.getVisitingTeamId());
					}
					return mNode;
				}
			}
				// UI Thread
			@Override
			public void onResult(BarzDrupalNode result) {
				L.p("Calling setupGame() from load()");
				// Called even for a null result, so that setupGame can finish the activity when
				// the node was not found.
				setupGame();
				// setupGame has already called finish in this case, so nothing here touches the
				// node.
				if (mNode == null) return;
				// The stored copy is shown first; the web copy replaces it later only when this
				// check asks for a refresh.
				if (BarzDataUtils.shouldRefreshGameData(mNode))
					loadFromWeb(mNode);
				// Clears the node's content-updated flag in the local database once the node has
				// been shown.
				BestOfDB.INSTANCE.updateContentUpdated(mNode.getNid(), false);
			}
		};
		async.execute();
	}

	/**
	 * Builds the whole screen from mNode: the summary header, the four tab panels and the follow
	 * state, and then selects the Overview tab. It finishes the activity when there is no node. It
	 * can run several times, after load and after each successful web fetch.
	 */
	private void setupGame() {
		View loadingSpinner = findViewById(R.id.loader);
		loadingSpinner.setVisibility(View.VISIBLE);

		// Checked after the spinner is shown; finishing here covers a node id that the local
		// database does not hold.
		if (mNode == null) {
			L.p("Could not open because node is null");
			finish();
			return;
		}

		// The logo is only ever hidden here, and only when the boolean resource says so.
		if (!getResources().getBoolean(R.bool.show_logo_on_details))
			A.fromId(this, R.id.logo).setVisibility(View.INVISIBLE);

		// The activity serves as both the context and the click listener, so taps on the team
		// slots reach onClick.
		setupGameSummaryUI(this, this, findViewById(android.R.id.content), mNode);
		// Read after the node is set, so the share menu offers Follow or Unfollow to match the
		// node's state.
		mFollowing = mNode.isFollowing();

		// populate gameOverviewLinearLayout tab and its child tabs with layouts
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; onClick later adds the chosen panel to gamesDetailsWrapper.
		llOverview = (LinearLayout) inflater.inflate(R.layout.activity_view_node_details_game_overview, null);
		setupOverview(llOverview);

		llDetail = (LinearLayout) inflater.inflate(R.layout.activity_view_node_details_game_detail, null);
		setupDetails(llDetail);

		/*
		 * This is a place holder for the map
		 */
		if (llLocation == null)
			llLocation = (LinearLayout) findViewById(R.id.activity_view_node_details_game_location);
		// The location panel stays in the activity layout instead of being inflated, and it is
		// fetched only on the first run; later runs reuse the same panel.
		setupLocation(llLocation);

		// setupGallery may hide this panel and its tab when there are no images.
		llPhotos = (LinearLayout) inflater.inflate(R.layout.activity_view_node_details_game_photos, null);
		setupGallery(llPhotos);

		/*
		 * By default the overview button should be clicked and the corresponding view inflated.
		 */
		btnOverview.performClick();

		// performClick runs onClick synchronously, so the spinner is hidden only after the
		// Overview panel is in place.
		loadingSpinner.setVisibility(View.INVISIBLE);
	}

	/**
	 * True only when the node is flagged ongoing and has neither a winner nor a home score. Once a
	 * home score arrives, the game counts as not ongoing even if the flag is still set.
	 */
	public static boolean isOngoingGame(BarzDrupalNode mNode) {
		return mNode.isOngoingGame() &&
				DataUtils.isEmpty(mNode.getWinner()) &&
				DataUtils.isEmpty(mNode.getHomeScore());
	}
	/**
	 * Static, so it can fill any view that holds the summary ids. With a null listener, no click
	 * handlers are attached.
	 */
	public static void setupGameSummaryUI(Context mCtx,
			View.OnClickListener mListener, View mView, BarzDrupalNode mNode) {
		// Fills in the date, the period label, both team slots (logo image or acronym), the team
		// name texts and the scores. Slot 1 is the visitor when visitor_first is true, otherwise
		// the home team. Period strings are split on a literal '|' and summed into a fallback
		// score: home '7|3|0' gives 10, plus the home overtime when the node has overtime. A
		// period entry that is not an integer makes parseInt throw out of this method.
		boolean visitorOnTopAndLeft = mCtx.getResources().getBoolean(R.bool.visitor_first);
		String text = DataUtils.formatDateLongForGame(mNode.getOnetimeStart());

		// Basic Game info
		TextView gameDateTime = (TextView) A.fromId(mView, R.id.item_place_distance);
		gameDateTime.setText(text);

		// Are we getting scores?
		boolean isGameOngoing = isOngoingGame(mNode);

		/*
		 * Get the number of period scores from home and visitor
		 */
		String homePeriods[];
		// An empty period string gives a zero-length array, so the score loops do not run and both
		// fallback sums stay 0.
		if (DataUtils.isEmpty(mNode.getHomePeriods())) {
			homePeriods = new String[0];
		} else {
			// Pattern.quote is needed because split takes a regex. A bare '|' is alternation with
			// empty branches and would split between every character.
			homePeriods = mNode.getHomePeriods().split(Pattern.quote("|"));
		}
		String visitorPeriods[];
		if (DataUtils.isEmpty(mNode.getVisitorPeriods())) {
			visitorPeriods = new String[0];
		} else {
			visitorPeriods = mNode.getVisitorPeriods().split(Pattern.quote("|"));
		}

		// Only show period info for an ongoing game
		if (isGameOngoing) {
			// The label uses the larger count of reported periods. For example, 3 home entries and
			// 2 visitor entries show the ordinal of 3.
			int maxPeriods = Math.max(
					homePeriods.length,
					visitorPeriods.length);
			((TextView) A.fromId(mView, R.id.game_period)).setText(DataUtils.ordinal(maxPeriods));
		} else {
			// Event is over
			if (mNode.isPastGame()) {
				((TextView) A.fromId(mView, R.id.game_period)).setText(R.string.final_label);
				// A past game always shows the final label here.
				A.fromId(mView, R.id.game_period).setVisibility(View.VISIBLE);
			} else if (mNode.isOngoingGame() && DataUtils.isEmpty(mNode.getWinner())) {// ongoing
				((TextView) A.fromId(mView, R.id.game_period)).setText(R.string.ongoing_label);
			} else {
				// Any other state, such as a game that has not started, hides the period label.
				A.fromId(mView, R.id.game_period).setVisibility(View.GONE);
			}
		}
		// Raw image values; getGenericImageUrl turns each one into a download URL before use.
		String urlVisitor = mNode.visitorImage;
		String urlHome = mNode.homeImage;

		// visitor team is on the top and left side
		if (visitorOnTopAndLeft) {
			// With an image, slot 1 shows a new RemoteImage inside its wrapper and hides the
			// acronym. Without one, the wrapper is emptied and hidden and the acronym is shown
			// instead. The same pattern repeats for slot 2 and for the home-first order below.
			if (DataUtils.isNotEmpty(mNode.visitorImage)) {
				A.fromId(mView, R.id.acronym_team_1).setVisibility(View.GONE);
				ViewGroup img1W = (ViewGroup) A.fromId(mView, R.id.image_team_1_wrapper);
				img1W.setVisibility(View.VISIBLE);
				RemoteImage imgLeft = new RemoteImage(mCtx);
				imgLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Removing the old children first means a repeated setup, as after a web refresh,
				// leaves exactly one image in the wrapper.
				img1W.removeAllViews();
				img1W.addView(imgLeft);
				// The id lets onClick route taps to the right team and lets onDestroy find the
				// view to unregister it.
				imgLeft.setId(R.id.image_team_1);
				imgLeft.setVisibleWhenDownloaded(false);
				if (mListener != null) {
					imgLeft.setOnClickListener(mListener);
				}
				// Registered before the download is requested, so the image is listening when the
				// bitmap arrives. onDestroy unregisters the views that carry these ids.
				BitmapManager.INSTANCE.registerImageListener(imgLeft);
				String url1 = BestOfUtils.getGenericImageUrl(urlVisitor);
				imgLeft.setBitmapUrl(DB.StateType.DUMP,url1);
				RestHelper.INSTANCE.downloadImage(mCtx, url1, true);
			} else {
				ViewGroup img1W = (ViewGroup) A.fromId(mView, R.id.image_team_1_wrapper);
				img1W.removeAllViews();
				img1W.setVisibility(View.GONE);
				A.fromId(mView, R.id.acronym_team_1).setVisibility(View.VISIBLE);
				TextView acronymLeft = (TextView) A.fromId(mView, R.id.acronym_team_1);
				acronymLeft.setVisibility(View.VISIBLE);
				if (mListener != null) {
					acronymLeft.setOnClickListener(mListener);
				}
				// The node's stored acronym is preferred; otherwise one is generated from the team
				// title.
				if (DataUtils.isNotEmpty(mNode.visitingAcronym)) {
					acronymLeft.setText(mNode.visitingAcronym);
				} else {
					acronymLeft.setText(DataUtils.generateAcronym(mNode.visitingTeamTitle));
				}
			}

			if (DataUtils.isNotEmpty(mNode.homeImage)) {
				A.fromId(mView, R.id.acronym_team_2).setVisibility(View.GONE);
				ViewGroup img2W = (ViewGroup) A.fromId(mView, R.id.image_team_2_wrapper);
				img2W.setVisibility(View.VISIBLE);
				RemoteImage imgRight = new RemoteImage(mCtx);
				imgRight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				img2W.removeAllViews();
				img2W.addView(imgRight);
				imgRight.setId(R.id.image_team_2);
				imgRight.setVisibleWhenDownloaded(false);
				if (mListener != null) {
					imgRight.setOnClickListener(mListener);
				}
				BitmapManager.INSTANCE.registerImageListener(imgRight);
				String url1 = BestOfUtils.getGenericImageUrl(urlHome);
				imgRight.setBitmapUrl(DB.StateType.DUMP,url1);
				RestHelper.INSTANCE.downloadImage(mCtx, url1, true);
			} else {
				ViewGroup img2W = (ViewGroup) A.fromId(mView, R.id.image_team_2_wrapper);
				img2W.removeAllViews();
				img2W.setVisibility(View.GONE);
				A.fromId(mView, R.id.acronym_team_2).setVisibility(View.VISIBLE);
				TextView acronymRight = (TextView) A.fromId(mView, R.id.acronym_team_2);
				acronymRight.setVisibility(View.VISIBLE);
				if (mListener != null) {
					acronymRight.setOnClickListener(mListener);
				}
				if (DataUtils.isNotEmpty(mNode.homeAcronym)) {
					acronymRight.setText(mNode.homeAcronym);
				} else {
					acronymRight.setText(DataUtils.generateAcronym(mNode.homeTeamTitle));
				}
			}
		}
		// home team is on the top and left side
		else {
			// set home team
			if (DataUtils.isNotEmpty(mNode.homeImage)) {
				// Home-first order mirrors the block above with the teams swapped: home in slot 1,
				// visitor in slot 2.
				A.fromId(mView, R.id.acronym_team_1).setVisibility(View.GONE);
				ViewGroup img1W = (ViewGroup) A.fromId(mView, R.id.image_team_1_wrapper);
				img1W.setVisibility(View.VISIBLE);
				RemoteImage imgLeft = new RemoteImage(mCtx);
				imgLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				img1W.removeAllViews();
				img1W.addView(imgLeft);
				imgLeft.setId(R.id.image_team_1);
				imgLeft.setVisibleWhenDownloaded(false);
				if (mListener != null) {
					imgLeft.setOnClickListener(mListener);
				}
				BitmapManager.INSTANCE.registerImageListener(imgLeft);
				String url1 = BestOfUtils.getGenericImageUrl(urlHome);
				imgLeft.setBitmapUrl(DB.StateType.DUMP,url1);
				RestHelper.INSTANCE.downloadImage(mCtx, url1, true);
			} else {
				ViewGroup img1W = (ViewGroup) A.fromId(mView, R.id.image_team_1_wrapper);
				img1W.removeAllViews();
				img1W.setVisibility(View.GONE);
				TextView acronymLeft = (TextView) A.fromId(mView, R.id.acronym_team_1);
				acronymLeft.setVisibility(View.VISIBLE);
				if (mListener != null) {
					acronymLeft.setOnClickListener(mListener);
				}
				if (DataUtils.isNotEmpty(mNode.homeAcronym)) {
					acronymLeft.setText(mNode.homeAcronym);
				} else {
					acronymLeft.setText(DataUtils.generateAcronym(mNode.homeTeamTitle));
				}
			}

			if (DataUtils.isNotEmpty(mNode.visitorImage)) {
				A.fromId(mView, R.id.acronym_team_2).setVisibility(View.GONE);
				ViewGroup img2W = (ViewGroup) A.fromId(mView, R.id.image_team_2_wrapper);
				img2W.setVisibility(View.VISIBLE);
				RemoteImage imgRight = new RemoteImage(mCtx);
				imgRight.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				img2W.removeAllViews();
				img2W.addView(imgRight);
				imgRight.setId(R.id.image_team_2);
				imgRight.setVisibleWhenDownloaded(false);

				if (mListener != null) {
					imgRight.setOnClickListener(mListener);
				}
				BitmapManager.INSTANCE.registerImageListener(imgRight); // add image when it gets downloaded
				String url1 = BestOfUtils.getGenericImageUrl(urlVisitor);
				imgRight.setBitmapUrl(DB.StateType.DUMP,url1);
				RestHelper.INSTANCE.downloadImage(mCtx, url1, true);
			} else {
				ViewGroup img2W = (ViewGroup) A.fromId(mView, R.id.image_team_2_wrapper);
				img2W.removeAllViews();
				img2W.setVisibility(View.GONE);
				TextView acronymRight = (TextView) A.fromId(mView, R.id.acronym_team_2);
				acronymRight.setVisibility(View.VISIBLE);
				if (mListener != null) {
					acronymRight.setOnClickListener(mListener);
				}
				if (DataUtils.isNotEmpty(mNode.visitingAcronym)) {
					acronymRight.setText(mNode.visitingAcronym);
				} else {
					acronymRight.setText(DataUtils.generateAcronym(mNode.visitingTeamTitle));
				}
			}
		}

		//Derive score
		int intermediateHomeTeamScore = 0;
		// Fallback sums: each period entry is parsed as an integer and added up. These sums are
		// offered next to the node's own score strings when the scores are set below.
		for (int x = 0; x < homePeriods.length; x++) {
			intermediateHomeTeamScore += Integer.parseInt(homePeriods[x]);
		}

		int intermediateVisitorTeamScore = 0;
		for (int x = 0; x < visitorPeriods.length; x++) {
			intermediateVisitorTeamScore += Integer.parseInt(visitorPeriods[x]);
		}

		// Overtime?
		if (mNode.hasOvertime()) {
			// Integer.valueOf is used here, so when hasOvertime is true, a missing or non-numeric
			// overtime value throws NumberFormatException.
			intermediateHomeTeamScore += Integer.valueOf(mNode.getHomeOvertime());
			intermediateVisitorTeamScore += Integer.valueOf(mNode.getVisitorOvertime());
		}

		// Visitor-first order: the slot 1 name, colors and score come from the visitor, and slot 2
		// from the home team. Only this order applies the stored acronyms and team colors to the
		// name texts; the home-first branch below uses generated acronyms and no colors.
		if (visitorOnTopAndLeft) {
			String team1Acronym = mNode.visitingAcronym;
			String team1Color =  mNode.visitingPrimaryColor ;
			String team1SecondaryColor =  mNode.visitingSecondaryColor ;
			String team2Acronym =  mNode.homeAcronym;
			String team2Color =  mNode.homePrimaryColor;
			String team2SecondaryColor =  mNode.homeSecondaryColor;

			if (DataUtils.isNotEmpty(team1Acronym)) {
				//Api return HTML encoded sting for acronoyms..
				team1Acronym = team1Acronym.replaceAll("\\&amp;", "&");
				// For example, 'A&amp;M' is shown as 'A&M'.
				A.Views.Text.fromId(mView, R.id.text_team_1).setText(team1Acronym);
			} else {
				A.Views.Text.fromId(mView, R.id.text_team_1).setText(DataUtils.generateAcronym(mNode.visitingTeamTitle));
			}

			// A color without a leading '#' gets one, so '1A2B3C' becomes '#1A2B3C'. A value that
			// parseColor rejects throws IllegalArgumentException, which is caught below. An empty
			// color leaves the text color unchanged.
			try {
				if (DataUtils.isNotEmpty(team1Color)) {
					if (!team1Color.startsWith("#")) {
						team1Color = "#".concat(team1Color);
					}
					A.Views.Text.fromId(mView, R.id.text_team_1).setTextColor(Color.parseColor(team1Color));
				}
			} catch(Exception e) {
				e.printStackTrace();
				// Fallback color: the resource color with its alpha bits masked off, formatted as
				// six hex digits, so parseColor reads it back as an opaque color. For example,
				// 0x80FF0000 becomes '#FF0000'.
				team1Color = String.format("#%06X",0xffffff & BarzApp.INSTANCE.getApplicationContext().getResources().getColor(R.color.acronyms_default));
				A.Views.Text.fromId(mView, R.id.text_team_1).setTextColor(Color.parseColor(team1Color));			
			}

			try {
				if (DataUtils.isNotEmpty(team1SecondaryColor)) {
					if (!team1SecondaryColor.startsWith("#")) {
						team1SecondaryColor = "#".concat(team1SecondaryColor);
					}
					// The secondary color is drawn as a glow: a shadow of radius 4 with no offset.
					A.Views.Text.fromId(mView, R.id.text_team_1).setShadowLayer(4, 0, 0, Color.parseColor(team1SecondaryColor));			
				}
			} catch(Exception e) {
				e.printStackTrace();
				team1SecondaryColor = String.format("#%06X",0xffffff & BarzApp.INSTANCE.getApplicationContext().getResources().getColor(R.color.acronyms_default));
				A.Views.Text.fromId(mView, R.id.text_team_1).setShadowLayer(4, 0, 0, Color.parseColor(team1SecondaryColor));			
			}

			if (DataUtils.isNotEmpty(team2Acronym)) {
				//Api return HTML encoded sting for acronoyms..
				team2Acronym = team2Acronym.replaceAll("\\&amp;", "&");
				A.Views.Text.fromId(mView, R.id.text_team_2).setText(team2Acronym);
			} else {
				A.Views.Text.fromId(mView, R.id.text_team_2).setText(DataUtils.generateAcronym(mNode.homeTeamTitle));
			}

			try {
				if (DataUtils.isNotEmpty(team2Color)) {
					if (!team2Color.startsWith("#")) {
						team2Color = "#".concat(team2Color);
					}				
					A.Views.Text.fromId(mView, R.id.text_team_2).setTextColor(Color.parseColor(team2Color));			
				}
			} catch(Exception e) {
				e.printStackTrace();
				team2Color = String.format("#%06X",0xffffff & BarzApp.INSTANCE.getApplicationContext().getResources().getColor(R.color.acronyms_default));
				A.Views.Text.fromId(mView, R.id.text_team_2).setTextColor(Color.parseColor(team2Color));			
			}

			try {
				if (DataUtils.isNotEmpty(team2SecondaryColor)) {
					if (!team2SecondaryColor.startsWith("#")) {
						team2SecondaryColor = "#".concat(team2SecondaryColor);
					}				
					A.Views.Text.fromId(mView, R.id.text_team_2).setShadowLayer(4, 0, 0, Color.parseColor(team2SecondaryColor));			
				}
			} catch(Exception e) {
				e.printStackTrace();
				team2SecondaryColor = String.format("#%06X",0xffffff & BarzApp.INSTANCE.getApplicationContext().getResources().getColor(R.color.acronyms_default));
				A.Views.Text.fromId(mView, R.id.text_team_2).setShadowLayer(4, 0, 0, Color.parseColor(team2SecondaryColor));			
			}	

			if (mListener != null) {
				A.fromId(mView, R.id.text_team_1).setOnClickListener(mListener);
				A.fromId(mView, R.id.text_team_2).setOnClickListener(mListener);
			}

			// In either branch, a future game shows '-' in place of each score.
			if (isGameOngoing && homePeriods.length > 0 && visitorPeriods.length > 0) {
				A.Views.Text.fromId(mView, R.id.text_team_1_score).setText(
						(mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getVisitorScore(), String.valueOf(intermediateVisitorTeamScore))));
				A.Views.Text.fromId(mView, R.id.text_team_2_score).setText(
						(mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getHomeScore(), String.valueOf(intermediateHomeTeamScore))));
			} else {
				A.Views.Text.fromId(mView, R.id.text_team_1_score).setText(
						mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getVisitorScore(), String.valueOf(intermediateVisitorTeamScore)));
				A.Views.Text.fromId(mView, R.id.text_team_2_score).setText(
						mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getHomeScore(), String.valueOf(intermediateHomeTeamScore)));
			}
			// The winner is matched without case against 'Home' and 'Visitor'. In this order the
			// home team sits in slot 2, so a home win bolds text_team_2; any other value bolds
			// neither name.
			if ("Home".equalsIgnoreCase(mNode.getWinner())) {
				A.Views.Text.fromId(mView, R.id.text_team_2).setTypeface(Typeface.DEFAULT_BOLD);
			} else if ("Visitor".equalsIgnoreCase(mNode.getWinner())) {
				A.Views.Text.fromId(mView, R.id.text_team_1).setTypeface(Typeface.DEFAULT_BOLD);
			}

		} else { // home team is on the top and left side
			// Home-first order: both names are generated from the team titles instead of the
			// stored acronyms, and no team colors are applied.
			A.Views.Text.fromId(mView, R.id.text_team_1).setText(DataUtils.generateAcronym(mNode.homeTeamTitle));
			A.Views.Text.fromId(mView, R.id.text_team_2).setText(DataUtils.generateAcronym(mNode.visitingTeamTitle));
			if (mListener != null) {
				A.fromId(mView, R.id.text_team_1).setOnClickListener(mListener);
				A.fromId(mView, R.id.text_team_2).setOnClickListener(mListener);
			}

			if (isGameOngoing && homePeriods.length > 0 && visitorPeriods.length > 0) {
				A.Views.Text.fromId(mView, R.id.text_team_1_score).setText(
						J.firstNonEmpty(mNode.isFuture() ? "-" :
							mNode.getHomeScore(), String.valueOf(intermediateHomeTeamScore)));
				A.Views.Text.fromId(mView, R.id.text_team_2_score).setText(
						J.firstNonEmpty(mNode.isFuture() ? "-" :
							mNode.getVisitorScore(), String.valueOf(intermediateVisitorTeamScore)));
			} else {
				A.Views.Text.fromId(mView, R.id.text_team_1_score).setText(
						mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getHomeScore(), String.valueOf(intermediateHomeTeamScore)));
				A.Views.Text.fromId(mView, R.id.text_team_2_score).setText(
						mNode.isFuture() ? "-" :
							J.firstNonEmpty(mNode.getVisitorScore(), String.valueOf(intermediateVisitorTeamScore)));
			}
			// In this order the home team is in slot 1, so a 'Home' winner bolds text_team_1.
			if ("Home".equalsIgnoreCase(mNode.getWinner())) {
				A.Views.Text.fromId(mView, R.id.text_team_1).setTypeface(Typeface.DEFAULT_BOLD);
			} else if ("Visitor".equalsIgnoreCase(mNode.getWinner())) {
				A.Views.Text.fromId(mView, R.id.text_team_2).setTypeface(Typeface.DEFAULT_BOLD);
			}
		}
		// Applied last, to all six summary texts; the winner's label stays bold.
		Typeface myTypeface = SafeTypefaces.get(mCtx);
		// The bold check compares the current typeface with Typeface.DEFAULT_BOLD by identity. It
		// therefore sees the winner's bold set above and keeps the BOLD style with the custom
		// typeface; every other name gets NORMAL.
		A.Views.Text.fromId(mView, R.id.text_team_1).setTypeface(myTypeface, A.Views.Text.fromId(mView, R.id.text_team_1).getTypeface() == Typeface.DEFAULT_BOLD ? Typeface.BOLD : Typeface.NORMAL);
		A.Views.Text.fromId(mView, R.id.acronym_team_1).setTypeface(myTypeface);
		A.Views.Text.fromId(mView, R.id.text_team_1_score).setTypeface(myTypeface);
		A.Views.Text.fromId(mView, R.id.text_team_2).setTypeface(myTypeface, A.Views.Text.fromId(mView, R.id.text_team_2).getTypeface() == Typeface.DEFAULT_BOLD ? Typeface.BOLD : Typeface.NORMAL);
		A.Views.Text.fromId(mView,R.id.acronym_team_2).setTypeface(myTypeface);
		A.Views.Text.fromId(mView,R.id.text_team_2_score).setTypeface(myTypeface);
	}

	/**
	 * Adds an overtime score string to a total, treating null as '0': (10, null) gives 10 and (10,
	 * '3') gives 13. A non-numeric string throws NumberFormatException.
	 */
	private static int getTotalScore(int totalScore, String overTimeScore) {
		if (overTimeScore == null) {
			overTimeScore = "0";
		}
		return totalScore + Integer.valueOf(overTimeScore);

	}

	/**
	 * Returning true shows the sharing menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sharing, menu);
		return true;
	}

	/**
	 * Hands the node to AddToCalendar and starts it.
	 */
	private void addToCalendar() {
		new AddToCalendar(this, mNode).start();
	}

	/**
	 * Prepares a share bitmap and shows the sharing choices. The listener routes each choice to a
	 * social helper, the calendar or a share intent. Follow and Unfollow both toggle mFollowing
	 * and send the new state, so one case serves both items.
	 */
	private void showSharingOptions() {
		Social.onSharingOptionSelected sharingListener = new Social.onSharingOptionSelected() {
			@Override
			public void onShareItemSelected(BarzMenuBuilder.BarzMenuType selected) {
				switch (selected) {
				case Facebook:
					Social.INSTANCE.handleFacebookSharing(ViewNodeDetailsGame.this, mNode,DB.StateType.DUMP);
					break;
				case Twitter:
					Social.INSTANCE.handleTwitterSharing(ViewNodeDetailsGame.this, mNode,DB.StateType.DUMP);
					break;
				case Email:
					Social.INSTANCE.handleEmailSharing(ViewNodeDetailsGame.this, mNode,DB.StateType.DUMP);
					break;
				case AddToCalendar:
					addToCalendar();
					break;
				case Share:
					A.startSharingIntent(ViewNodeDetailsGame.this, mNode.getTitle(), mNode.getShareText(),BarzApp.INSTANCE.getSocialBitmap());
					break;
				case Follow:
				case Unfollow:
					// Flipped before the call, so handleFollow and the toast get the new state.
					// For example, false becomes true and the toast shows the title followed by
					// the following string.
					mFollowing = !mFollowing;
					Social.INSTANCE.handleFollow(ViewNodeDetailsGame.this, mNode, mFollowing);
					Toast.makeText(
							ViewNodeDetailsGame.this,
							String.format(
									"%s %s",
									mNode.getTitle(),
									mFollowing ? getString(R.string.following)
											: getString(R.string.unfollowing)),
									Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		// The gallery's cached bitmap is preferred. With no gallery or no cached bitmap, the
		// launcher icon is decoded and stored as the sharing bitmap.
		Bitmap bmp = null;
		if (mGalleryAdapter != null) {
			bmp = mGalleryAdapter.getCachedBitmap();
		}
		if (bmp == null) { // No image set the default
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		}
		BarzApp.INSTANCE.setSharingBitmap(bmp);

		// mFollowing is passed so the offered choices match the current follow state.
		Social.INSTANCE.showShareOptions(this, mNode,DB.StateType.DUMP,
				mFollowing, sharingListener);
	}

	/**
	 * Every item is reported as handled, including ids not listed here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.menu_item_share)
			showSharingOptions();
		else if (item.getItemId() == R.id.menu_item_common_kill) {
			// The kill item finishes this screen first and then asks the app to close.
			finish();
			BarzApp.INSTANCE.closeApp(this);
		} else if (item.getItemId() == R.id.menu_item_common_settings) {
			startActivity(new Intent(this, Settings.class));
		}
		return true;

	}

	/**
	 * Builds the score table. trTeam1 always receives home data and trTeam2 visitor data;
	 * visitor_first only changes which layout row each one is bound to. The number of period
	 * columns is the largest of both teams' period counts, the sport's minimum from the table
	 * below and the sport node's minimum. The table gets a header cell, one cell per period, an
	 * optional overtime column, and a total or final column. Social buttons follow when links
	 * exist.
	 */
	private void setupOverview(LinearLayout llOverview) {
		TableRow trInnings = (TableRow) llOverview
				.findViewById(R.id.game_overview_row_innings); // innings row
		// team1 row
		TableRow trTeam1; 
		// team2 row 
		TableRow trTeam2; 
		if (visitorOnTopAndLeft) {
			trTeam1 = (TableRow) llOverview
					.findViewById(R.id.game_overview_row_team2); // visitor row
			trTeam2 = (TableRow) llOverview
					.findViewById(R.id.game_overview_row_team1); // home row
		} else {
			trTeam1 = (TableRow) llOverview
					.findViewById(R.id.game_overview_row_team1); // home row
			trTeam2 = (TableRow) llOverview
					.findViewById(R.id.game_overview_row_team2); // visitor row
		}

		// set tablerow layout parameters
		TableRow.LayoutParams scoreItemParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
		// Both parameter sets use zero width with weight 1, so every cell gets an equal share of
		// the row.
		TableRow.LayoutParams titleItemParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);

		// create table header
		createOverviewCell(this.getString(R.string.team), trInnings,
				titleItemParams, true);

		// Make sure it's actually a real acronym.
		String acronymTeam1 = mNode.homeAcronym;
		// An empty acronym falls back to one generated from the team title. The team cell also
		// carries the team's primary and secondary colors.
		if (DataUtils.isEmpty(acronymTeam1)) {
			acronymTeam1 = DataUtils.generateAcronym(mNode.homeTeamTitle);
		}
		createOverviewCell(acronymTeam1, trTeam1, titleItemParams, mNode.homePrimaryColor, mNode.homeSecondaryColor);
		String acronymTeam2 = mNode.visitingAcronym;
		if (DataUtils.isEmpty(acronymTeam2)) {
			acronymTeam2 = DataUtils.generateAcronym(mNode.visitingTeamTitle);
		}
		createOverviewCell(acronymTeam2, trTeam2, titleItemParams, mNode.visitingPrimaryColor, mNode.visitingSecondaryColor);

		// Minimum columns for known sports, keyed by lowercase name. A game type that is not
		// listed, or is empty, contributes 0, which leaves the count to the data and the sport
		// node.
		HashMap<String, Integer> minPeriodsPerGame = new HashMap<String, Integer>();
		minPeriodsPerGame.put("football", 4);
		minPeriodsPerGame.put("soccer", 2);
		minPeriodsPerGame.put("basketball", 4);
		minPeriodsPerGame.put("baseball", 9);
		minPeriodsPerGame.put("hockey", 3);
		minPeriodsPerGame.put("softball", 7);
		minPeriodsPerGame.put("volleyball", 2);
		minPeriodsPerGame.put("field hockey", 4);
		minPeriodsPerGame.put("lacrosse", 2);
		minPeriodsPerGame.put("cheer", 1);
		minPeriodsPerGame.put("cross country", 1);
		minPeriodsPerGame.put("equestrian", 1);
		minPeriodsPerGame.put("golf", 1);
		minPeriodsPerGame.put("sailing", 1);
		minPeriodsPerGame.put("track & field", 1);
		minPeriodsPerGame.put("water polo", 4);
		minPeriodsPerGame.put("other", 1); // fall back for misc sports

		int minPeriodsToShowAccordingToSportString = 0;
		String gameType = "";
		// Lowercased with a fixed English locale, so 'Field Hockey' matches the 'field hockey' key
		// whatever the device locale.
		if (DataUtils.isNotEmpty(mNode.getGameType())) {
			gameType = mNode.getGameType().toLowerCase(Locale.ENGLISH);
		}

		// Use the sport's minimum periods if it is known
		if (minPeriodsPerGame.containsKey(gameType)) {
			minPeriodsToShowAccordingToSportString = minPeriodsPerGame.get(gameType);
		}

		// Prepare for totals
		int intermediateScoreHomeTeam = 0;
		int intermediateScoreVisitingTeam = 0;

		// generate table contents
		try {
			// Extract period scores
			String scoresTeamHome[];
			// Inside the try block, a non-integer period or overtime value throws and is logged.
			// The rows keep the cells added before it, and the totals use the sums reached so far.
			if (DataUtils.isEmpty(mNode.getHomePeriods())) {
				scoresTeamHome = new String[0];
			} else {
				scoresTeamHome = mNode.getHomePeriods().split(Pattern.quote("|"));
			}
			String scoresTeamVisiting[];
			if (DataUtils.isEmpty(mNode.getVisitorPeriods())) {
				scoresTeamVisiting = new String[0];
			} else {
				scoresTeamVisiting = mNode.getVisitorPeriods().split(Pattern.quote("|"));
			}

			// Get node for the sport
			BarzDrupalNode sportNode = BestOfDB.INSTANCE.getNode(mNode.getSport());
			// 0 when the sport node is not stored, so it never raises the count.
			int periodsAccordingToSportNode = 0;
			if (sportNode != null) {
				periodsAccordingToSportNode = sportNode.getSportMinimumPeriods();
			}

			// take the max of the periods scores to show
			int periodsToActuallyShow = Math.max(Math.max(scoresTeamHome.length, scoresTeamVisiting.length), minPeriodsToShowAccordingToSportString);
			// Worked example: baseball with 5 home entries and 6 visitor entries gives max(max(5,
			// 6), 9) = 9 columns. Home shows '-' in columns 6 to 9 and the visitor in columns 7 to
			// 9, unless the sport node asks for more columns.
			periodsToActuallyShow = Math.max(periodsToActuallyShow, periodsAccordingToSportNode);

			// create rows
			for (int x = 0; x < periodsToActuallyShow; x++) {
				// innings row
				createOverviewCell(String.valueOf(x + 1), trInnings, scoreItemParams);
				// Each team's list is checked on its own, so a team that has played one period more,
				// as the visitor mid-inning, shows it while the other shows "-".
				if (scoresTeamHome.length > x) {
					// team1 UI (number of innings)
					intermediateScoreHomeTeam += Integer.valueOf(scoresTeamHome[x]);
					// Each shown score is also added to that team's running total for the last
					// column.
					createOverviewCell(scoresTeamHome[x], trTeam1, scoreItemParams);
				} else {
					createOverviewCell("-", trTeam1, scoreItemParams);
				}
				if (scoresTeamVisiting.length > x) {
					intermediateScoreVisitingTeam += Integer.valueOf(scoresTeamVisiting[x]);
					createOverviewCell(scoresTeamVisiting[x], trTeam2, scoreItemParams);
				} else {
					createOverviewCell("-", trTeam2, scoreItemParams);
				}
			}

			// Overtime
			if (mNode.hasOvertime()) {
				// Adds the overtime header, the two values as given, and the same values to the
				// totals.
				createOverviewCell(BarzApp.INSTANCE.getApplicationContext().getString(R.string.overtime_abbreviation),
						trInnings, scoreItemParams);
				createOverviewCell(mNode.getHomeOvertime(), trTeam1, scoreItemParams);
				createOverviewCell(mNode.getVisitorOvertime(), trTeam2, scoreItemParams);
				intermediateScoreHomeTeam += Integer.valueOf(mNode.getHomeOvertime());
				intermediateScoreVisitingTeam += Integer.valueOf(mNode.getVisitorOvertime());
			}
		} catch (Exception e) {
			L.p(e.getMessage());
			e.printStackTrace();
		}
		// Uses the same test as the header, so the label reads total while the game is ongoing and
		// final otherwise. Only the ongoing case shows '-' for a future game.
		if (isOngoingGame(mNode)) {
			/*
			 * We want to derive our own numbers
			 */
			createOverviewCell(this.getString(R.string.total_label), trInnings, titleItemParams, true); // add total
			createOverviewCell(mNode.isFuture() ? "-" :
				J.firstNonEmpty(mNode.getHomeScore(), String.valueOf(intermediateScoreHomeTeam)),
					trTeam1, titleItemParams); 		// total run for team 1
			createOverviewCell(mNode.isFuture() ? "-" :
				J.firstNonEmpty(mNode.getVisitorScore(), String.valueOf(intermediateScoreVisitingTeam)),
					trTeam2, titleItemParams); 		// total run for team 2

		} else {
			/*
			 * Finals, we want to use score numbers from the backend.
			 */
			createOverviewCell(this.getString(R.string.final_label), trInnings, titleItemParams, true); // add total
			createOverviewCell(J.firstNonEmpty(mNode.getHomeScore(),
					String.valueOf(intermediateScoreHomeTeam)), trTeam1,
					titleItemParams); 		// total run for team 1
			createOverviewCell(J.firstNonEmpty(mNode.getVisitorScore(),
					String.valueOf(intermediateScoreVisitingTeam)), trTeam2,
					titleItemParams); 		// total run for team 2
		}
		// Facebook and Twitter integration
		boolean addFacebook = DataUtils.notEmpty(mNode.getFacebookUrl());
		// The social row appears only when at least one link exists.
		boolean addTwitter = DataUtils.notEmpty(mNode.getTwitterName());
		if (addFacebook || addTwitter) {
			// Inflated without a parent and given full-width params, then appended below the table
			// in the overview panel. A missing link's button is made INVISIBLE so it keeps its
			// space, and taps go to onClick.
			ViewGroup vg = (ViewGroup) View.inflate(ViewNodeDetailsGame.this, R.layout.item_social, null);
			// What do we have?
			if (!addFacebook) {
				vg.findViewById(R.id.like_button).setVisibility(View.INVISIBLE);
			} else {
				vg.findViewById(R.id.like_button).setOnClickListener(this);
			}
			if (!addTwitter) {
				vg.findViewById(R.id.follow_button).setVisibility(View.INVISIBLE);
			} else {
				vg.findViewById(R.id.follow_button).setOnClickListener(this);
			}
			vg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			llOverview.addView(vg);
		}
	}

	/**
	 * Plain cell with no colors: dark gray text, centered, no shadow.
	 */
	private void createOverviewCell(String text, TableRow row, TableRow.LayoutParams params) {
		createOverviewCell(text, row, params, null, null);
	}

	private void createOverviewCell(String text, TableRow row, TableRow.LayoutParams params, boolean boldBg) {
		createOverviewCell(text, row, params, null, null);
	}

	/**
	 * Adds one centered TextView to the row. A primary color, with '#' added when missing, sets a
	 * bold text color; a value that parseColor rejects gives bold black instead, and no color
	 * gives dark gray. A secondary color adds a shadow of radius 2 at offset (-2, 2), which is
	 * black when the value is rejected.
	 */
	private void createOverviewCell(String text, TableRow row, TableRow.LayoutParams params, String primaryColor, String secondaryColor) {
		TextView tv = new TextView(this);
		tv.setText(text);
		if (DataUtils.isNotEmpty(primaryColor)) {
			try {
				tv.setTextColor(Color.parseColor(primaryColor.startsWith("#") ? primaryColor : "#"+primaryColor));
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			} catch (Exception e) {
				e.printStackTrace();
				tv.setTextColor(Color.BLACK);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			}
		} else {
			tv.setTextColor(Color.DKGRAY);
		}
		if (DataUtils.isNotEmpty(secondaryColor)) {
			try {
				tv.setShadowLayer(
						2f, -2f, 2f,
						Color.parseColor(secondaryColor.startsWith("#") ? secondaryColor : "#"+secondaryColor));
			} catch (Exception e) {
				e.printStackTrace();
				tv.setShadowLayer(
						2f, -2f, 2f,
						Color.BLACK);
			}
		}
		tv.setGravity(Gravity.CENTER);
		// Padding is in pixels: 5 on the left, top and bottom, none on the right.
		tv.setPadding(5, 5, 0, 5);
		tv.setLayoutParams(params);
		row.addView(tv);
	}

	/**
	 * Fills the detail panel one field at a time. An empty value hides its wrapper; a present one
	 * sets the text. For phone, email and website, the wrapper also becomes a tap target handled
	 * in onClick.
	 */
	private void setupDetails(LinearLayout llDetail) {
		String data;
		data = mNode.getTitle();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_title).setVisibility(View.GONE);
		} else {
			((TextView) llDetail.findViewById(R.id.game_title)).setText(data);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_title));
		}
		
		// set video image listener
		if (mNode.getVideos().isEmpty()) {
			// With videos, the whole title area becomes a tap target that plays the first video.
			llDetail.findViewById(R.id.game_play_btn).setVisibility(View.GONE);
		} else {
			llDetail.findViewById(R.id.game_title_and_play_btn).setOnClickListener(this);
		}

		data = mNode.getSubname();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_subtitle_wrapper).setVisibility(
					View.GONE);
		} else {
			((TextView) llDetail.findViewById(R.id.game_subtitle)).setText(data);
		}

		// The body is HTML and is rendered in a WebView with no base URL.
		data = mNode.getBody();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_body_wrapper).setVisibility(View.GONE);
		} else {
			((WebView) llDetail.findViewById(R.id.game_body)).loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}

		data = mNode.getCost();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_cost_wrapper).setVisibility(View.GONE);
		} else {
			((TextView) llDetail.findViewById(R.id.game_cost)).setText(data);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_cost_title));
		}

		// The phone, email and website rows follow the same pattern and upper-case their title
		// labels.
		data = mNode.getPhoneNumber();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_phone_wrapper).setVisibility(View.GONE);
		} else {
			TextView tv = ((TextView) llDetail.findViewById(R.id.game_phone));
			tv.setText(data);
			llDetail.findViewById(R.id.game_phone_wrapper).setOnClickListener(
					this);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_phone_title));
		}

		data = mNode.getEmail();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_email_wrapper).setVisibility(View.GONE);
		} else {
			TextView tv = ((TextView) llDetail.findViewById(R.id.game_email));
			tv.setText(data);
			llDetail.findViewById(R.id.game_email_wrapper).setOnClickListener(this);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_email_title));
		}

		data = mNode.getDetailsUrl();
		if (DataUtils.isEmpty(data)) {
			llDetail.findViewById(R.id.game_website_wrapper).setVisibility(View.GONE);
		} else {
			TextView tv = ((TextView) llDetail.findViewById(R.id.game_website));
			tv.setText(data);
			llDetail.findViewById(R.id.game_website_wrapper).setOnClickListener(this);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_website_title));
		}

		// mCategories comes from load or loadFromWeb and is expected to be non-null here.
		if (mCategories.size() == 0) {
			llDetail.findViewById(R.id.game_category_wrapper).setVisibility(View.GONE);
		} else {
			int catCount = mCategories.size();
			// The label is a plural resource chosen from the count, for example one form for 1
			// category and another for 3.
			String catTitle = getResources().getQuantityString(R.plurals.label_category, catCount, catCount);
			((TextView) llDetail.findViewById(R.id.game_category_title)).setText(catTitle);
			DataUtils.setUppercase(llDetail.findViewById(R.id.game_category_title));
			// The category text is built and made tappable by setCategories.
			setCategories(mCategories, ((TextView) llDetail.findViewById(R.id.game_category)));
		}

	}

	/**
	 * Shows the category titles joined by ', ', each title a link that opens a list limited to
	 * that category. Span offsets are computed by walking the same titles in the same order, so
	 * the text and the offsets must come from the same list.
	 */
	private void setCategories(List<BarzDrupalNode> categories, TextView catsTv) {
		StringBuilder delimitedCategories = new StringBuilder();
		for (BarzDrupalNode category : categories) {
			delimitedCategories.append(category.getTitle()).append(", ");
		}

		// remove the trailing ', '
		if (delimitedCategories.length() > 1) {
			// Drops the final ', ' separator. With no categories the builder is empty and nothing
			// is trimmed.
			delimitedCategories.setLength(delimitedCategories.length() - 2);
		}

		SpannableString spannable = new SpannableString(
				delimitedCategories.toString());
		int currentPosition = 0;
		for (final BarzDrupalNode category : categories) {
			ClickableSpan link = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					NodesList.Launcher.prepare()
							.setContainerId(category.getNid())
							.setDataType(RestStatic.BarzDataType.ALL).setSingleCategory()
							.launch(ViewNodeDetailsGame.this);
				}
			};
			// Example: 'Boys' and 'Varsity' give 'Boys, Varsity'. The first span covers 0 to 4;
			// the position then skips ', ' to 6, and the second span covers 6 to 13.
			int end = currentPosition + category.getTitle().length();
			spannable.setSpan(link, currentPosition, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// skip the ', ' separator
			currentPosition = end + 2;
		}
		// LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick; the
		// transparent highlight hides the press color.
		catsTv.setLinksClickable(true);
		catsTv.setMovementMethod(LinkMovementMethod.getInstance());
		catsTv.setHighlightColor(Color.TRANSPARENT);
		catsTv.setText(spannable);
		catsTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the map and directions when the node has coordinates; otherwise hides the location tab
	 * and its panel.
	 */
	private void setupLocation(LinearLayout llLocation) {
		double lat = mNode.getLat();
		double lon = mNode.getLon();

		// A latitude or longitude of exactly 0 counts as missing, so a place on the equator or the
		// prime meridian also hides the tab. With coordinates, getMapAsync leads to onMapReady.
		if (lat == 0 || lon == 0) {
			//no map for games unless there is a location
			//without coordinates there is nowhere to navigate, so hide the location tab
			btnLocation.setVisibility(View.GONE);
			llLocation.setVisibility(View.GONE);
		} else { 
			//embed the map
			mMapView.getMapAsync(this);

			// The directions row needs both the location flag and an address; tapping it starts
			// navigation in onClick.
			if (mNode.hasLocation() && DataUtils.isNotEmpty(mNode.getAddress())) {
				TextView tv = (TextView) llLocation.findViewById(R.id.game_mapdirections);
				tv.setText(mNode.getAddress());
				llLocation.findViewById(R.id.game_direction_wrapper).setOnClickListener(this);
				DataUtils.setUppercase(llLocation.findViewById(R.id.game_mapdirections_title));
			} else {
				llLocation.findViewById(R.id.game_direction_wrapper).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called once the map requested by getMapAsync is ready. It drops a marker titled with the
	 * game name at the node's coordinates, centers the camera there, and then zooms to level 15 in
	 * a second move.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		double lat = mNode.getLat();
		double lon = mNode.getLon();

		LatLng nodeLatLng = new LatLng(lat, lon);

		map.addMarker(new MarkerOptions().position(nodeLatLng).title(mNode.getTitle()));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.moveCamera(CameraUpdateFactory.newLatLng(nodeLatLng));
		map.moveCamera(CameraUpdateFactory.zoomTo(15.0f));
	}

	/**
	 * Collects the photo tab's images and wires up the gallery. The game's images come first, then
	 * each team's images minus its first one, plus one video placeholder per team when that team
	 * has a video. With no images, the tab and the panel are hidden.
	 */
	private void setupGallery(LinearLayout llPhotos) {
		gallery = (Gallery) llPhotos.findViewById(R.id.view_place_gallery);
		GalleryPager galleryPager = (GalleryPager) llPhotos
				.findViewById(R.id.pager);
		List<BarzImage> vPics = null;
		if (visitingTeamNode != null) {
			vPics = visitingTeamNode.getImages();
			if (vPics.size() > 0) {
				// Drops the first image from the list the team node returned.
				vPics.remove(0);
			}
			if (visitingTeamNode.getVideos().size() > 0) {
				// A placeholder image that carries the team's first video URL; tapping it plays
				// the video instead of opening a picture.
				vPics.add(new BarzImage(this, R.drawable.gallery_video_placeholder, visitingTeamNode.getVideos().get(0).videoUrl));
			}
		}
		List<BarzImage> hPics = null;
		if (homeTeamNode != null) {
			hPics = homeTeamNode.getImages();
			if (hPics.size() > 0) {
				hPics.remove(0);
			}
			if (homeTeamNode.getVideos().size() > 0) {
				hPics.add(new BarzImage(this, R.drawable.gallery_video_placeholder, homeTeamNode.getVideos().get(0).videoUrl));
			}
		}
		mImages = J.newArrayList();
		mImages.addAll(mNode.getImages());
		if (hPics != null) {
			mImages.addAll(hPics);
		}
		if (vPics != null) {
			mImages.addAll(vPics);
		}
		if (mImages.isEmpty()) {
			llPhotos.setVisibility(View.GONE);
			btnPhotos.setVisibility(View.GONE);
		} else {
			// begin setting the gallery
			galleryPager.setGallery(gallery, mImages.size());

			// The adapter is created only here, so it stays null for games without images.
			mGalleryAdapter = new GalleryAdapter(this, mImages, DB.StateType.DUMP, mNode.getType(), mNode.getId());
			gallery.setSpacing(15);
			gallery.setAdapter(mGalleryAdapter);
			gallery.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// When the finger lifts, the gallery's layout is reset to full width and
					// wrapped height. Returning false lets the gallery still handle the touch
					// itself.
					if (MotionEvent.ACTION_UP == event.getAction()) {
						gallery.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					return false;
				}
			});
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Remembered so onResume can select it again.
					galleryClickedItem = position;
					BarzImage clickedImage = mGalleryAdapter.getItem(position);
					// A placeholder plays its video. A real image opens the full gallery when
					// there is more than one image, and otherwise shows the single picture full
					// screen.
					if (clickedImage.isVideoPlaceholder()) {
						// this is a click on the video preview, so allow the user
						// to view the video
						playVideo(clickedImage.getVideoUrl());
					} else {
						// wrapup images to forward when going to expanded gallery
						if (mImages.size() > 1) {
							// get rid of video placeholder images before
							// forwarding intent
							ArrayList<BarzImage> listWithoutPlaceHolders = new ArrayList<BarzImage>();
							// Placeholders are dropped before forwarding, and the start index is
							// the clicked image's position in the filtered list. For example, with
							// items [image, placeholder, image], a tap at position 2 opens at
							// index 1.
							for (BarzImage i : mImages) {
								if (!i.isVideoPlaceholder()) {
									listWithoutPlaceHolders.add(i);
								}
							}
							GalleryActivity.show(ViewNodeDetailsGame.this,
									listWithoutPlaceHolders, mNode.getName(),
									mNode.getSplashPhotoUrl(),DB.StateType.DUMP, mNode.getId(), mNode.getType(), listWithoutPlaceHolders.indexOf(clickedImage));
						} else {
							// when we press a bitmap we want to view the
							// picture in full screen
							// first get the actual view bitmap from the
							// clicked view.
							Bitmap bmp = mGalleryAdapter.getBitmap(v);
							// The bitmap is taken from the tapped view and stored app-wide;
							// viewPhoto opens it only when it is non-null.
							BarzApp.INSTANCE.setPoiPictureBitmap(bmp);
							viewPhoto();
						}
					}
				}
			});

			// The pager count is set again after the adapter: 1 with that gallery setting,
			// otherwise the game's own image count, which leaves out team images and placeholders.
			if (BarzSettings.INSTANCE.hasMorrisGallery()) {
				galleryPager.setGallery(gallery, 1);
			} else {
				galleryPager.setGallery(gallery, mNode.getImages().size());
			}
		}
	}
	/**
	 * Plays the video, with the storage directory derived from the node type.
	 */
	private void playVideo(String videoUrl) {
		String dir = DataUtils.directoryFromDataType(mNode.getType());
		PlayVideo.playVideo(this, videoUrl, DB.StateType.DUMP, dir);
	}
	/**
	 * Does nothing when no picture bitmap has been stored.
	 */
	public void viewPhoto() {
		if (BarzApp.INSTANCE.getPoiPictureBitmap() != null) {
			ViewPicture.show(this,DB.StateType.DUMP, mNode.getType(), mNode.getId());
		}
	}

	/**
	 * Resets all four tab buttons to their plain icon and dark gray label. It then gives the tab
	 * whose active icon id equals resource its active icon and highlight color. An id that matches
	 * no tab leaves all four plain.
	 */
	private void setGamesTabDrawable(int resource) {
		((ImageView) btnOverview.getChildAt(0)).setImageResource(R.drawable.games_teams_overview);
		((TextView) btnOverview.getChildAt(1)).setTextColor(Color.DKGRAY);
		((ImageView) btnDetail.getChildAt(0)).setImageResource(R.drawable.games_teams_detail);
		((TextView) btnDetail.getChildAt(1)).setTextColor(Color.DKGRAY);
		((ImageView) btnLocation.getChildAt(0)).setImageResource(R.drawable.games_teams_location);
		((TextView) btnLocation.getChildAt(1)).setTextColor(Color.DKGRAY);
		((ImageView) btnPhotos.getChildAt(0)).setImageResource(R.drawable.games_teams_photos);
		((TextView) btnPhotos.getChildAt(1)).setTextColor(Color.DKGRAY);

		if (R.drawable.games_teams_overview_active == resource) {
			((ImageView) btnOverview.getChildAt(0)).setImageResource(R.drawable.games_teams_overview_active);
			((TextView) btnOverview.getChildAt(1)).setTextColor(getResources().getColor(R.color.games_team_tab_highlight));
		} else if (R.drawable.games_teams_detail_active == resource) {
			((ImageView) btnDetail.getChildAt(0)).setImageResource(R.drawable.games_teams_detail_active);
			((TextView) btnDetail.getChildAt(1)).setTextColor(getResources().getColor(R.color.games_team_tab_highlight));
		} else if (R.drawable.games_teams_location_active == resource) {
			((ImageView) btnLocation.getChildAt(0)).setImageResource(R.drawable.games_teams_location_active);
			((TextView) btnLocation.getChildAt(1)).setTextColor(getResources().getColor(R.color.games_team_tab_highlight));
		} else if (R.drawable.games_teams_photos_active == resource) {
			((ImageView) btnPhotos.getChildAt(0)).setImageResource(R.drawable.games_teams_photos_active);
			((TextView) btnPhotos.getChildAt(1)).setTextColor(getResources().getColor(R.color.games_team_tab_highlight));
		}
	}

	/**
	 * Handles every tap on this screen, routed by view id: tabs, team slots, social buttons,
	 * detail rows, directions, the gallery button and refresh.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// switches between the tabs of the game
		if (vId == R.id.tab_btn_overview) {
			// Each tab switch removes the panel that is showing and adds the chosen one; the
			// panels must already exist from setupGame.
			setGamesTabDrawable(R.drawable.games_teams_overview_active);
			gamesDetailsWrapper.removeAllViews();
			gamesDetailsWrapper.addView(llOverview);
			gamesDetailsWrapper.invalidate();	
		} else if (vId == R.id.tab_btn_detail) {
			setGamesTabDrawable(R.drawable.games_teams_detail_active);
			gamesDetailsWrapper.removeAllViews();
			gamesDetailsWrapper.addView(llDetail);
			gamesDetailsWrapper.invalidate();
		} else if (vId == R.id.tab_btn_location) {
			setGamesTabDrawable(R.drawable.games_teams_location_active);
			gamesDetailsWrapper.removeAllViews();
			gamesDetailsWrapper.addView(llLocation);
			gamesDetailsWrapper.invalidate();
		} else if (vId == R.id.tab_btn_photos) {
			setGamesTabDrawable(R.drawable.games_teams_photos_active);
			gamesDetailsWrapper.removeAllViews();
			gamesDetailsWrapper.addView(llPhotos);
			gamesDetailsWrapper.invalidate();
		// Acronyms
		} else if (vId == R.id.text_team_1 ||
				vId == R.id.image_team_1 ||
				vId == R.id.acronym_team_1) {
			// be sure to swap acronyms depending on wether we start with visitor or home teams
			if (visitorOnTopAndLeft) {
				// In visitor-first order slot 1 is the visitor. This is the same rule
				// setupGameSummaryUI used to place the teams, so a tap opens the team shown in
				// that slot.
				ViewNodeDetails.Launcher.prepare().setNodeId(mNode.getVisitingTeamId())
						.launch(this, ViewNodeDetailsTeam.class);
			} else {
				ViewNodeDetails.Launcher.prepare().setNodeId(mNode.getHomeTeamId())
						.launch(this, ViewNodeDetailsTeam.class);
			}
		} else if (vId == R.id.text_team_2 ||
				vId == R.id.image_team_2 ||
				vId == R.id.acronym_team_2) {
			// be sure to swap acronyms depending on wether we start with visitor or home teams
			if (visitorOnTopAndLeft) {
				ViewNodeDetails.Launcher.prepare().setNodeId(mNode.getHomeTeamId())
						.launch(this, ViewNodeDetailsTeam.class);
			} else {
				ViewNodeDetails.Launcher.prepare().setNodeId(mNode.getVisitingTeamId())
						.launch(this, ViewNodeDetailsTeam.class);
			}
			
			// Social
		} else if (vId == R.id.like_button) {
			// The like and follow buttons reuse the social sharing handlers.
			Social.INSTANCE.handleFacebookSharing(this,mNode, DB.StateType.DUMP);
		} else if (vId == R.id.follow_button) {
			Social.INSTANCE.handleTwitterSharing(this, mNode, DB.StateType.DUMP);
			
			// Details tab
		} else if (vId == R.id.game_email_wrapper) {
			BarzEngine.sendEmail(this, mNode);
		} else if (vId == R.id.game_website_wrapper) {
			// A website tap logs an analytics transition with its path and destination before
			// opening the URL.
			if (DataUtils.notEmpty(mNode.getDetailsUrl())) {
				String from = PageInfo.linkFromPlace(mNode);
				Flurry.INSTANCE.newEvent(Flurry.FlurryEvent.barz_ui_transition)
				.setParam("path", PageInfo.pathFromData(mNode.getDetailsUrl(), from))
				.setParam("destination", mNode.getDetailsUrl()).fire();
				BarzEngine.viewURL(this, mNode);
			}
		} else if (vId == R.id.game_phone_wrapper) {
			BarzEngine.callNumber(this, mNode);
		} else if (vId == R.id.game_title_and_play_btn) {
			// Reached only when the node has videos, since setupDetails attaches this listener
			// only then.
			playVideo(mNode.getVideos().get(0).videoUrl);
			
			// Map
		} else if (vId == R.id.game_direction_wrapper) {
			// Navigation receives the page name from the launch intent.
			BarzEngine.navigate(this, mNode, DB.StateType.DUMP,mPage);

			// Photos
		} else if (vId == R.id.morris_gallery_button) {
			// With more than one image, the full gallery opens at the first item, with
			// placeholders still in the list. Otherwise the cached bitmap is shown full screen.
			if (mImages.size() > 1) {
				GalleryActivity.show(this, (ArrayList<BarzImage>) mImages,
						mNode.getName(), mNode.getSplashPhotoUrl(), DB.StateType.DUMP, mNode.getId(),
						mNode.getType(), 0);

			} else {
				// when we press a bitmap we want to view the picture in full
				// screen
				// first get the actual view bitmap from the clicked view.
				Bitmap bmp = mGalleryAdapter.getCachedBitmap();
				BarzApp.INSTANCE.setPoiPictureBitmap(bmp);
				viewPhoto();
			}
		} else if (vId == R.id.refresh) {
			// When no refresh is due, the tap does nothing.
			if (BarzDataUtils.shouldRefreshGameData(mNode)) {
				// The button is disabled and the loader shown while fetching; both are reset once
				// the fetch ends, whether or not it returned a node.
				v.setEnabled(false);
				A.fromId(this, R.id.loader).setVisibility(View.VISIBLE);
				loadFromWeb(mNode);
			}
		}
	}

	/**
	 * Starts the status service triggering that onPause stops. It also resumes the gallery
	 * adapter, selects the last tapped item again, and forwards resume to the MapView, which needs
	 * the activity's lifecycle calls.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Immediately trigger the service, to cause any statuses to update.
		ServiceHelper.INSTANCE.startTriggering(this);
		AppRater.INSTANCE.onResume(this);

		if (mGalleryAdapter != null) {
			mGalleryAdapter.onResume();
			gallery.setSelection(galleryClickedItem, false);
		}
		if (gallery != null) {
			gallery.setSelection(galleryClickedItem, false);
		}
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
 
	@Override
	public void onPause() {
		super.onPause();
		// Paired with startTriggering in onResume.
		ServiceHelper.INSTANCE.stopTriggering(this);
		AppRater.INSTANCE.onPause(this);
		if (mGalleryAdapter != null) {
			mGalleryAdapter.onPause();
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/**
	 * The analytics session runs from onStart to onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// start the analytics session
		Flurry.INSTANCE.startSession(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Flurry.INSTANCE.endSession(this); // end the analytics session
	}

	/**
	 * Forwarded only to the MapView.
	 */
	@Override
	public void onLowMemory() {
		if (mMapView != null) {
			mMapView.onLowMemory();
		}
	}

	/**
	 * The map view stores its state in the same bundle that onCreate later passes to
	 * MapView.onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}

	}

	/**
	 * Closes the gallery adapter, clears the image list, unregisters the two team images from
	 * BitmapManager and destroys the MapView.
	 */
	@Override
	public void onDestroy() {
		if (mGalleryAdapter != null) {
			mGalleryAdapter.close();
			mGalleryAdapter = null;
		}
		if (mImages != null) {
			mImages.clear();
		}
		super.onDestroy();
		// Looks up the views that carry the slot ids set in setupGameSummaryUI.
		RemoteImage imgH = (RemoteImage) A.fromId(this, R.id.image_team_1);
		BitmapManager.INSTANCE.unregisterImageListener(imgH);
		RemoteImage imgV = (RemoteImage) A.fromId(this, R.id.image_team_2);
		BitmapManager.INSTANCE.unregisterImageListener(imgV);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	/**
	 * Same as the two-argument form, with no cancel action.
	 */
	public static boolean checkLoginStatus(final Activity context) {
		return checkLoginStatus(context, null);
	}

	/**
	 * Returns false when the user is logged in. Otherwise it returns true, either because a dialog
	 * is already showing or after opening an OK/Cancel login prompt. OK opens the registration and
	 * login form, and Cancel runs onCancel, which may be null.
	 */
	public static boolean checkLoginStatus(final Activity context, Runnable onCancel) {
		if (!BestOfUtils.isLoggedIn()) {
			// not logged in:
			// already displaying message?
			if (DialogManager.isDisplayingDialog(context)) {
				return true; // there is a login dialog open
			} else {
				// prompt some more
				Runnable onOk = new Runnable() {
					@Override
					public void run() {
						BestOfRegLogin.displayForm(context, false, false);
					}
				};
				// The dialog uses the platform OK and Cancel strings and the login prompt string
				// as its message.
				DialogManager.showSimpleOkCancelDialog(context,
						context.getString(android.R.string.ok),
						context.getString(R.string.bestof_vote_login_prompt),
						context.getString(android.R.string.cancel), null,
						onOk, onCancel);
				return true; // there is a login dialog open
			}
		} else {
			return false;
		}
	}

	/**
	 * Part of the SQL cursor handler contract: messages go to the shared static handler.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Always false for this screen.
	 */
	@Override
	public boolean canAcceptHandlerResult() {
		return false;
	}

	/**
	 * Wraps the result with this activity as its caller, which the shared handler casts back.
	 */
	@Override
	public HandlerResult buildHandlerResult(Object result) {
		return HandlerResult.make(this, result);
	}
}
