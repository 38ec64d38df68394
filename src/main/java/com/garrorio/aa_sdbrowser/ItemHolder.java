/*
 * Builds a list of Items from resource ids, asset names, SD paths or URLs. type records the source
 * of the last batch added, and getBitmap uses it to pick which field of each item to load. Item
 * texts are text plus the running counter i, except for SD items, which use the file name. size is
 * refreshed after each add, and getBitmap reads every item with the current type.
 */
package com.garrorio.aa_sdbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garrorio.util.IoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemHolder {
    /**
     * Source kinds for type; BITMAP has no branch in getBitmap, so it yields null.
     */
    public static final int BITMAP = 2;
    public static final int FILE = 3;
    public static final int RESID = 0;
    public static final int SD = 4;
    public static final int URL = 1;
    public int index;
    public ArrayList<Item> mItems;
    public String text;
    public int size = 0;
    public int type = 0;
    // Running number appended to item texts
    public int i = 1;

    /**
     * Only the field that matches the holder's type is filled in for each item.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1;
        public String file;
        public String path;
        public int resId;
        public String text;
        public String url;
    }

    public ItemHolder() {
        this.text = "";
        this.index = 0;
        this.mItems = new ArrayList<>();
    }

    public Item getItem(int index) {
        return this.mItems.get(index);
    }

    /**
     * With text "img", i at 1 and three ids, the texts are "img1", "img2" and "img3", and i ends
     * at 4.
     */
    public void addItemsResid(int[] arr) {
        this.type = RESID;
        for (int i : arr) {
            Item item = new Item();
            item.text = this.text + this.i;
            item.resId = i;
            this.i++;
            this.mItems.add(item);
        }
        this.size = this.mItems.size();
    }

    public void addItemsAsset(ArrayList<String> arr) {
        this.type = FILE;
        Iterator<String> it = arr.iterator();
        while (it.hasNext()) {
            final String str = it.next();
            Item item = new Item();
            item.text = this.text + this.i;
            item.file = str;
            this.i++;
            this.mItems.add(item);
            Log.w("bing", str);
        }
        this.size = this.mItems.size();
    }

    public void addItemsSD(ArrayList<String> arr) {
        this.type = SD;
        Iterator<String> it = arr.iterator();
        while (it.hasNext()) {
            final String str = it.next();
            Item item = new Item();
            // Keeps the part after the last '/': "/sdcard/a/b.jpg" gives "b.jpg". A path with no
            // slash gives -1+1=0, so the whole string is kept. i still advances.
            item.text = str.substring(str.lastIndexOf("/") + 1);
            item.path = str;
            this.i++;
            this.mItems.add(item);
        }
        this.size = this.mItems.size();
    }

    public void addItemsNet(ArrayList<String> arr) {
        this.type = URL;
        Iterator<String> it = arr.iterator();
        while (it.hasNext()) {
            final String str = it.next();
            Item item = new Item();
            item.text = this.text + this.i;
            item.url = str;
            this.i++;
            this.mItems.add(item);
        }
        this.size = this.mItems.size();
    }

    /**
     * Appends the same Item objects, leaving type and i unchanged.
     */
    public void addItemsItems(ArrayList<Item> arr) {
        Iterator<Item> it = arr.iterator();
        while (it.hasNext()) {
            Item i = it.next();
            this.mItems.add(i);
        }
        this.size = this.mItems.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the list directly, whereas the size field is only updated by the add methods.
     */
    public int getSize() {
        return this.mItems.size();
    }

    /**
     * Returns null for BITMAP or an unknown type. The position must be within mItems, or get throws
     * IndexOutOfBoundsException.
     */
    public Bitmap getBitmap(Context context, int position) {
        Item item = getItem(position);
        Bitmap b = null;
        switch (this.type) {
            case RESID:
                b = BitmapFactory.decodeResource(context.getResources(), item.resId);
                break;
            case URL:
                b = IoUtil.readBitmapInternet(item.url);
                break;
            case FILE:
                b = IoUtil.readBitmapAsset(context, item.file);
                break;
            case SD:
                b = IoUtil.readBitmapSD(item.path);
                break;
        }
        return b;
    }
}
