/*
 * Receives a loaded bitmap with the path it was requested for; the bitmap may be null.
 */
package com.garrorio.aa_sdbrowser;

import android.graphics.Bitmap;

public interface IAsyncCallback {
    void callBack(String str, Bitmap bitmap);
}
