/*
 * Loads bitmaps for file paths through two cache levels: memory first, then disk, then a
 * background BitmapWorkerTask that reads the file. Results go to the IAsyncCallback, straight away
 * on a cache hit or from onPostExecute after a load. Full images are keyed by path and thumbnails
 * by path plus "zoom", so both can be cached for the same file. taskCollection holds the started
 * tasks so that cancelAllTasks can reach them.
 */
package com.garrorio.aa_sdbrowser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.garrorio.util.IoUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@TargetApi(9)
public class ImageLoaderLruDisklru {
    /**
     * 20971520 = 20 * 1024 * 1024.
     */
    private static final int DISK_CACHE_SIZE = 20971520;
    private static final String DISK_CACHE_SUBDIR = "thumbnails";
    IAsyncCallback icallback;
    private MyLruCache<String, Bitmap> mMemoryCache;
    public DiskLruCache mDiskCache;
    private Set<BitmapWorkerTask> taskCollection;

    public ImageLoaderLruDisklru(Context context, IAsyncCallback callback) {
        this.icallback = callback;
        this.taskCollection = new HashSet<>();
        // For example, a 256 MB heap gives a cacheSize of 33554432, one eighth of the heap in
        // bytes.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        this.mMemoryCache = new MyLruCache<String, Bitmap>(cacheSize);
        File cacheDir = DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR);
        this.mDiskCache = DiskLruCache.openCache(context, cacheDir, DISK_CACHE_SIZE);
    }

    /**
     * Uses the external cache directory when media is mounted or external storage is not
     * removable, and the internal cache directory otherwise.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * An entry that already exists for the key is kept rather than replaced.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(key) == null) {
            this.mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return this.mMemoryCache.get(key);
    }

    /**
     * A positive length makes a square thumbnail of side length under the key path+"zoom"; zero or
     * a negative length loads the full image under the plain path.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        Boolean isZoom = false;
        int length;
        private String imageUrl;

        public BitmapWorkerTask(String imageUrl, int length) {
            this.imageUrl = imageUrl;
            this.length = length;
            if (length <= 0) {
                this.isZoom = false;
            } else {
                this.isZoom = true;
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            if (this.isZoom) {
                try {
                    bitmap = getImageThumbnail(this.imageUrl, this.length, this.length);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    // The work runs on the background thread, and the bitmap is stored in both
                    // caches before it is returned, so later calls hit a cache.
                    ImageLoaderLruDisklru.this.addBitmapToMemoryCache(this.imageUrl + "zoom", bitmap);
                    ImageLoaderLruDisklru.this.mDiskCache.put(this.imageUrl + "zoom", bitmap);
                }
            } else {
                try {
                    bitmap = IoUtil.readBitmapSD(this.imageUrl);
                } catch (Exception e2) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    ImageLoaderLruDisklru.this.addBitmapToMemoryCache(this.imageUrl, bitmap);
                    ImageLoaderLruDisklru.this.mDiskCache.put(this.imageUrl, bitmap);
                }
            }
            return bitmap;
        }

        /**
         * The first decode only reads the bounds. The sample factor is the smaller of the two
         * ratios: a 4000x3000 image with length 200 gives 20 and 15, so be is 15. An image smaller
         * than the target gives 0, which becomes 1, meaning no subsampling.
         */
        private Bitmap getImageThumbnail(String imagePath, int width, int height) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;
            int h = options.outHeight;
            int w = options.outWidth;
            int beWidth = w / width;
            int beHeight = h / height;
            int be = beWidth < beHeight ? beWidth : beHeight;
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;
            Bitmap tempbitmap = BitmapFactory.decodeFile(imagePath, options);
            // The result is center-cropped to width x height, and tempbitmap is recycled.
            return ThumbnailUtils.extractThumbnail(tempbitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread; a failed load passes null. The task then takes itself out
            // of taskCollection.
            ImageLoaderLruDisklru.this.icallback.callBack(this.imageUrl, bitmap);
            ImageLoaderLruDisklru.this.taskCollection.remove(this);
        }
    }

    /**
     * Reads only the memory cache and shows the launcher icon on a miss; it does not start a load.
     */
    public void setImageView(String imageUrl, ImageView imageView) {
        Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * A disk hit is passed to the callback but is not copied into the memory cache. A full miss
     * starts a task and returns, so the callback comes later.
     */
    public void loadBitmap(String imageUrl) {
        Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
        if (bitmap == null) {
            bitmap = this.mDiskCache.get(imageUrl);
            if (bitmap == null) {
                BitmapWorkerTask task = new BitmapWorkerTask(imageUrl, -1);
                this.taskCollection.add(task);
                task.execute(imageUrl);
                return;
            }
        }
        this.icallback.callBack(imageUrl, bitmap);
    }

    public void loadZoomBitmap(String imageUrl, int length) {
        Bitmap bitmap = getBitmapFromMemoryCache(imageUrl + "zoom");
        if (bitmap == null) {
            bitmap = this.mDiskCache.get(imageUrl + "zoom");
            if (bitmap == null) {
                BitmapWorkerTask task = new BitmapWorkerTask(imageUrl, length);
                this.taskCollection.add(task);
                task.execute(imageUrl);
                return;
            }
        }
        // The callback gets the plain imageUrl, not the "zoom" key, just as onPostExecute does.
        this.icallback.callBack(imageUrl, bitmap);
    }

    public void cancelAllTasks() {
        if (this.taskCollection != null) {
            for (BitmapWorkerTask task : this.taskCollection) {
                // With false, running tasks are allowed to finish; the set is not cleared here.
                task.cancel(false);
            }
        }
    }
}
