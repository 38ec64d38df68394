/*
 * Exercises ItemHolder's four sources, DiskLruCache's eviction order and RoundedImageView's load
 * path on images written by TestApp. Bitmaps are checked by size and by one pixel's colour, which
 * works because each image is filled with a single colour.
 */
package com.garrorio.aa_sdbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.jalnotra.image.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library parts: bitmaps read by source type, and the rounded image view. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void itemHolderReadsBitmapsByType() throws Exception {
		File file = TestApp.putImage("a.png", 40, 30, Color.RED);

		ItemHolder sd = new ItemHolder();
		sd.addItemsSD(new ArrayList<String>(Arrays.asList(file.getPath(), file.getPath() + ".missing")));
		// The missing path decodes to null rather than throwing.
		assertEquals(Color.RED, sd.getBitmap(context, 0).getPixel(20, 15));
		assertNull(sd.getBitmap(context, 1));

		ItemHolder res = new ItemHolder();
		res.addItemsResid(new int[] { R.drawable.ic_launcher });
		// The resource's decoded width of 48 depends on the screen density the runner uses.
		assertEquals(48, res.getBitmap(context, 0).getWidth());

		ItemHolder net = new ItemHolder();
		// A file URI works as a URL. A missing file and a string that isn't a URL both give null.
		net.addItemsNet(new ArrayList<String>(Arrays.asList(file.toURI().toString(), "file:/no/such.png", "no url")));
		assertEquals(40, net.getBitmap(context, 0).getWidth());
		assertNull(net.getBitmap(context, 1));
		assertNull(net.getBitmap(context, 2));

		ItemHolder asset = new ItemHolder();
		asset.addItemsAsset(new ArrayList<String>(Arrays.asList("no-such.png")));
		assertNull(asset.getBitmap(context, 0));
	}

	@Test
	public void diskCacheDropsTheLeastRecentlyUsedPastItsSize() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		File probeDir = new File(context.getCacheDir(), "probe");
		// One put with no limit measures a single file's size, so the cache below holds exactly
		// two files.
		DiskLruCache.openCache(context, probeDir, Long.MAX_VALUE).put("/p", bitmap);
		long one = probeDir.listFiles()[0].length();

		DiskLruCache cache = DiskLruCache.openCache(context, new File(context.getCacheDir(), "c"), 2 * one);
		cache.put("/sd/a.png", bitmap);
		// The 20 ms pauses keep the modification times apart, since the cache orders files by
		// them.
		Thread.sleep(20);
		cache.put("/sd/b.png", bitmap);
		Thread.sleep(20);
		// Reading a refreshes its time. So when c makes three files, b is the oldest and is the
		// one deleted.
		assertEquals(50, cache.get("/sd/a.png").getWidth());
		Thread.sleep(20);
		cache.put("/sd/c.png", bitmap);
		assertNull(cache.get("/sd/b.png"));
		assertEquals(50, cache.get("/sd/a.png").getWidth());
		assertEquals(50, cache.get("/sd/c.png").getWidth());
	}

	/**
	 * Polls up to 200 times at 10 ms, running the looper each time so the handler's message is
	 * delivered.
	 */
	private static Bitmap loadedBackground(RoundedImageView view, String path) throws Exception {
		view.loadBitmap(path);
		for (int i = 0; i < 200 && view.getBackground() == null; i++) {
			Thread.sleep(10);
			TestApp.idle();
		}
		return ((BitmapDrawable) view.getBackground()).getBitmap();
	}

	@Test
	public void roundedImageViewShowsLoadedBitmapScaledAndRounded() throws Exception {
		String path = TestApp.putImage("a.png", 40, 30, Color.RED).getPath();

		RoundedImageView plain = new RoundedImageView(context);
		Bitmap shown = loadedBackground(plain, path);
		assertEquals(40, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(0, 0));

		RoundedImageView rounded = new RoundedImageView(context);
		rounded.scaleWidth = 80;
		rounded.scaleHeight = 60;
		rounded.roundCorners = true;
		final Bitmap[] handed = new Bitmap[1];
		rounded.listener = new RoundedImageView.OnLoadListener() {
			@Override
			public void onLoad(Bitmap bitmap) {
				handed[0] = bitmap;
			}
		};
		shown = loadedBackground(rounded, path);
		assertEquals(80, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// 80 x 60 is the scaled size. The corner pixel is transparent from the rounding, while the
		// centre keeps the red.
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(Color.RED, shown.getPixel(40, 30));
		assertEquals(shown, rounded.bitmapRef.get());
		assertEquals(shown, handed[0]);
	}
}
