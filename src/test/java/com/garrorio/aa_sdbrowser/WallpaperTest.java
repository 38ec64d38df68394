/*
 * Writes three 400 x 300 images in red, green and blue, then follows MainActivity into
 * GalleryActivity and CropActivity as a user does. Each screen's image is identified by its
 * colour. follow builds the last started intent into its activity. cropAndSet confirms the crop
 * and reads the wallpaper caught by WallpaperShadow.
 */
package com.garrorio.aa_sdbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.edmodo.cropper.CropImageView;
import com.garrorio.cropper.CropActivity;
import com.garrorio.gallerytouch.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** The gallery and the crop screen, opened from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class WallpaperTest {
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		for (int i = 0; i < COLORS.length; i++) {
			TestApp.putImage("img" + i + ".png", 400, 300, COLORS[i]);
		}
		main = TestApp.startMain();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		TestApp.idle();
		return next;
	}

	private static int colorOf(int position) {
		String name = DataHolder.adapter.mItems.getItem(position).text;
		// The names are img0.png to img2.png, so the digit at index 3 picks the colour; this ties
		// each check to the grid's actual order.
		return COLORS[name.charAt(3) - '0'];
	}

	/** The colour that the pager's page at position shows. */
	private static int pageColor(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoView page = (PhotoView) pager.getChildAt(i);
			// A page's left edge is its position times the pager width, which finds the page
			// whatever the child order.
			if (page.getLeft() == position * pager.getWidth()) {
				return ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(10, 10);
			}
		}
		throw new AssertionError("no page at " + position);
	}

	private Bitmap cropAndSet(CropActivity crop, float frameRatio) {
		int w = main.getResources().getDisplayMetrics().widthPixels;
		int h = main.getResources().getDisplayMetrics().heightPixels;
		RectF frame = ((CropImageView) crop.findViewById(R.id.CropImageView)).getActualCropRect();
		// The crop frame has the screen's shape, widened by frameRatio: 1 for a fixed wallpaper
		// and 2 for a scrolling one, within 0.02.
		assertEquals(frameRatio * w / h, frame.width() / frame.height(), 0.02);
		WallpaperShadow.wallpaper = null;
		shadowOf(crop).clickMenuItem(R.id.menu_yes);
		TestApp.idle();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = WallpaperShadow.wallpaper;
		assertEquals(h, wallpaper.getHeight());
		// The wallpaper is one screen tall and frameRatio screens wide; on a 480 x 800 screen, for
		// example, a ratio of 2 gives 960 x 800.
		assertEquals((int) frameRatio * w, wallpaper.getWidth());
		return wallpaper;
	}

	@Test
	public void galleryOpensAtTheTappedImage() {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		GalleryActivity gallery = follow(main, GalleryActivity.class);
		ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
		// Opening at item 1 also loads the next page, so page 2 is checked as well.
		assertEquals(colorOf(1), pageColor(pager, 1));
		assertEquals(colorOf(2), pageColor(pager, 2));

		shadowOf(gallery).clickMenuItem(R.id.menu_livewall);
		assertEquals("动态壁纸功能请及时更新到最新版哦~", ShadowToast.getTextOfLatestToast());
		shadowOf(gallery).clickMenuItem(R.id.menu_full);
		assertTrue((gallery.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Item 0 of the long-press menu opens the gallery at the pressed cell.
		TestApp.longPress(main, 2, 0);
		gallery = follow(main, GalleryActivity.class);
		pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void galleryMenuCropsTheCurrentImageIntoAWallpaper() {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		GalleryActivity gallery = follow(main, GalleryActivity.class);

		shadowOf(gallery).clickMenuItem(R.id.menu_noscrolewall);
		Bitmap wallpaper = cropAndSet(follow(gallery, CropActivity.class), 1);
		assertEquals(colorOf(1), wallpaper.getPixel(5, 5));

		shadowOf(gallery).clickMenuItem(R.id.menu_scrolewall);
		wallpaper = cropAndSet(follow(gallery, CropActivity.class), 2);
		assertEquals(colorOf(1), wallpaper.getPixel(5, 5));
	}

	@Test
	public void gridMenuCropsThePressedImage() {
		// Item 1 of the long-press menu crops for a scrolling wallpaper, and item 2 for a fixed
		// one.
		TestApp.longPress(main, 2, 1);
		Bitmap wallpaper = cropAndSet(follow(main, CropActivity.class), 2);
		assertEquals(colorOf(2), wallpaper.getPixel(5, 5));

		// After a gallery and a search, the pressed cell 0 of the new list is crop's image.
		String other = DataHolder.adapter.mItems.getItem(1).text;
		int otherColor = colorOf(1);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		follow(main, GalleryActivity.class);
		// Searching for the other image's name narrows the list to that image, so cell 0 is it.
		TestApp.searchView(main).setQuery(other, true);
		TestApp.idle();
		TestApp.longPress(main, 0, 2);
		wallpaper = cropAndSet(follow(main, CropActivity.class), 1);
		assertEquals(otherColor, wallpaper.getPixel(5, 5));
	}

	@Test
	public void cropScreenClosesOnNoAndHome() {
		TestApp.longPress(main, 0, 2);
		CropActivity crop = follow(main, CropActivity.class);
		// Both the no item and home finish the crop screen.
		shadowOf(crop).clickMenuItem(R.id.menu_no);
		assertTrue(crop.isFinishing());

		TestApp.longPress(main, 0, 2);
		crop = follow(main, CropActivity.class);
		shadowOf(crop).clickMenuItem(android.R.id.home);
		assertTrue(crop.isFinishing());
	}
}
