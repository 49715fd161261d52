/*
 * Checks image loading end to end against a real local HTTP backend, through the game screen,
 * standalone image views and PhotoDownloader. Each test gets a fresh backend on a free port with
 * an empty data file and PNG files written on the fly. Views are checked by the size of the bitmap
 * they show. Background work is awaited by pumping the main looper until a condition holds.
 */
package com.alnenor.droid;

import static com.alnenor.droid.Fixtures.save;
import static com.alnenor.droid.Fixtures.waitFor;
import static com.alnenor.droid.activity.ViewNodeDetailsGameTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnenor.backend.Backend;
import com.alnenor.droid.activity.GalleryActivity;
import com.alnenor.droid.activity.ViewNodeDetailsGame;
import com.alnenor.droid.activity.ViewPicture;
import com.alnenor.droid.adapter.PhotoDownloader;
import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.BarzSettings;
import com.alnenor.droid.data.ImageResult;
import com.alnenor.droid.rest.RestHelper;
import com.alnenor.droid.ui.RemoteImage;
import com.alnenor.droid.ui.RemoteImageButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	HttpServer backend;
	String url;

	@Before
	public void start() throws Exception {
		// The backend gets an empty JSON object as its data file.
		File data = dir.newFile();
		Files.write(data.toPath(), "{}".getBytes());
		dir.newFolder("images");
		// Port 0 lets the system pick a free port, which is read back for the backend URL.
		backend = Backend.start(0, data);
		BarzSettings.INSTANCE.setBackendUrl("http://127.0.0.1:" + backend.getAddress().getPort());
		url = BarzSettings.INSTANCE.getBackendUrl() + "/images/";
		// a.png is 6x4 and c.png 2x2, both without a border.
		png("a.png", 6, 4, 0);
		png("c.png", 2, 2, 0);
	}

	@After
	public void stop() {
		backend.stop(0);
	}

	/** A blue w x h image in a white border */
	void png(String name, int w, int h, int border) throws Exception {
		BufferedImage image = new BufferedImage(w + 2 * border, h + 2 * border, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Fills the whole canvas with the default white for sides up to 99 pixels, then paints
		// blue inside the border: png("home.png", 6, 4, 2) gives a 10x8 file with a 6x4 blue block
		// at (2, 2).
		g.fillRect(0, 0, 99, 99);
		g.setColor(java.awt.Color.BLUE);
		g.fillRect(border, border, w, h);
		ImageIO.write(image, "png", new File(dir.getRoot(), "images/" + name));
	}

	static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	static String shown(Object view) {
		// null when there is no view, no drawable or no bitmap; otherwise the bitmap's size as
		// WxH.
		BitmapDrawable shown = view == null ? null : (BitmapDrawable) ((ImageView) view).getDrawable();
		return shown == null || shown.getBitmap() == null ? null : size(shown.getBitmap());
	}

	@Test
	public void logosShowTrimmedAndButtonItsImage() throws Exception {
		// TrimBitmap's two cases: a white border, and content touching the edges
		png("home.png", 6, 4, 2);
		save("{nid: 20, type: 'game', homeImage: 'home.png', visitorImage: 'a.png'}");
		ViewNodeDetailsGame game = open(20);
		ViewGroup visitor = game.findViewById(R.id.image_team_1_wrapper), home = game.findViewById(R.id.image_team_2_wrapper);
		// The home logo is trimmed from 10x8 to 6x4, and a.png, already edge to edge, stays 6x4.
		waitFor(() -> "6x4".equals(shown(home.getChildAt(0))) && "6x4".equals(shown(visitor.getChildAt(0))));

		RemoteImageButton button = new RemoteImageButton(game);
		home.addView(button);
		// Registering and setting the URL first lets the button accept the notice that
		// downloadImage sends for that URL.
		BitmapManager.INSTANCE.registerImageListener(button);
		button.setBitmapUrl(null, url + "c.png");
		// false skips trimming, so c.png arrives at its own 2x2.
		RestHelper.INSTANCE.downloadImage(game, url + "c.png", false);
		waitFor(() -> "2x2".equals(shown(button)));
	}

	@Test
	public void queuedResultsKeepToTheirViewAndUrl() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout root = new LinearLayout(activity);
		activity.setContentView(root);
		queued(root, new RemoteImage(activity), new RemoteImage(activity), new RemoteImage(activity),
				(view, url) -> view.setBitmapUrl(null, url), RemoteImage::destroy);
		queued(root, new RemoteImageButton(activity), new RemoteImageButton(activity), new RemoteImageButton(activity),
				(view, url) -> view.setBitmapUrl(null, url), RemoteImageButton::destroy);
	}

	/** Results queued for a, for b's old URL and for c: c is destroyed and b gets a new URL */
	private static <V extends ImageView & BitmapManager.ImageResultListener> void queued(ViewGroup root, V a, V b, V c,
			BiConsumer<V, String> setUrl, Consumer<V> destroy) throws Exception {
		for (V view : Arrays.asList(a, b, c))
			root.addView(view);
		setUrl.accept(a, "a");
		setUrl.accept(b, "b1");
		setUrl.accept(c, "c");
		result(a, "a", 1);
		result(b, "b1", 2);
		result(c, "c", 3);
		destroy.accept(c);
		setUrl.accept(b, "b2");
		// Runs the results queued so far only after c is destroyed and b has moved to b2, so the
		// b1 and c results meet the new state.
		shadowOf(Looper.getMainLooper()).idle();
		result(b, "b2", 4);
		// a keeps its 1x1, b shows the 4x1 for b2 rather than the 2x1 for b1, and c shows nothing.
		waitFor(() -> "1x1".equals(shown(a)) && "4x1".equals(shown(b)));
		assertNull(shown(c));
	}

	static void result(BitmapManager.ImageResultListener view, String url, int width) {
		view.onBitmap(ImageResult.make(url, Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void photosTabOpensGalleryVideoOrPicture() throws Exception {
		save("{nid: 22, type: 'team', videos: ['http://v.test/clip.mp4']}");
		save("{nid: 23, type: 'team', images: ['logo.png', 'c.png']}");
		// b.png is never written to the images folder.
		save("{nid: 21, type: 'game', images: ['a.png', 'b.png'], homeTeamId: 22, visitingTeamId: 23}");
		ViewNodeDetailsGame game = open(21);
		game.findViewById(R.id.tab_btn_photos).performClick();
		Gallery gallery = game.findViewById(R.id.view_place_gallery);
		ViewGroup dots = game.findViewById(R.id.pager);
		waitFor(() -> "6x4".equals(shown(gallery.getSelectedView())));
		// Four gallery items but only two dots, the first one selected.
		assertEquals(Arrays.asList(4, 2, true), Arrays.asList(gallery.getCount(), dots.getChildCount(), dots.getChildAt(0).isSelected()));
		gallery.setSelection(1);
		waitFor(() -> dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

		// c follows a video placeholder
		gallery.performItemClick(null, 3, 3);
		Gallery full = (Gallery) ((ViewGroup) Robolectric.buildActivity(GalleryActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get().findViewById(android.R.id.content)).getChildAt(0);
		// Tab position 3 opens a full gallery of three items at position 2, the video placeholder
		// having no place in it.
		assertEquals(Arrays.asList(3, 2), Arrays.asList(full.getCount(), full.getSelectedItemPosition()));

		gallery.performItemClick(null, 2, 2);
		// toUri leaves out the action VIEW
		assertEquals("http://v.test/clip.mp4#Intent;type=video/*;end", shadowOf(game).getNextStartedActivity().toUri(0));

		save("{nid: 24, type: 'game', images: ['a.png']}");
		ViewNodeDetailsGame one = open(24);
		one.findViewById(R.id.tab_btn_photos).performClick();
		Gallery single = one.findViewById(R.id.view_place_gallery);
		waitFor(() -> "6x4".equals(shown(single.getSelectedView())));
		// With a single image the tap opens ViewPicture instead of the gallery.
		single.performItemClick(single.getSelectedView(), 0, 0);
		assertEquals(ViewPicture.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void photoDownloaderNotifiesOncePerUrl() throws Exception {
		List<String> notified = new ArrayList<>();
		PhotoDownloader downloader = new PhotoDownloader((hash, bmp) -> notified.add(size(bmp)));
		downloader.downloadImage(url + "a.png");
		downloader.downloadImage(url + "a.png");
		downloader.downloadImage(url + "c.png");
		// Three requests for two URLs: the repeated a.png must notify only once.
		waitFor(() -> notified.size() == 2);
		// Waits and pumps once more so that a late second notice for a.png would show up.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The two downloads may finish in either order, so the sizes are sorted; "2x2" sorts
		// before "6x4".
		notified.sort(null);
		assertEquals(Arrays.asList("2x2", "6x4"), notified);
	}
}
