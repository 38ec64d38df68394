/*
 * Static fields that screens share to pass bitmaps, adapters, the current index and the item list
 * without arguments; any code can overwrite them.
 */
package com.garrorio.aa_sdbrowser;

import android.graphics.Bitmap;

import com.garrorio.gallerytouch.SamplePagerAdapter;

import java.util.ArrayList;

import me.garrorio.squaregrid.GridAdapter;

public class DataHolder {
    public static Bitmap bit = null;
    public static Bitmap bit2 = null;
    public static GridAdapter adapter = null;
    public static SamplePagerAdapter adapter2 = null;
    public static int index = 0;
    public static ArrayList<ItemHolder.Item> items = null;
    public static Boolean isPanning = false;
}
