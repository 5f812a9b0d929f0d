// Stand-in for the mediation host's PictureLoader (the host program is not rebuilt here): decodes
// the image at a URL that this machine can open (file: URLs) and answers on the main looper.
package com.vimedia.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class PictureLoader {

    public interface PictureBitmapListener {
        void onLoadFail(String imgUrl, String msg);

        void onLoadSuccess(String imgUrl, Bitmap bitmap);
    }

    private static final PictureLoader instance = new PictureLoader();

    public static PictureLoader getInstance() {
        return instance;
    }

    public void getPictureBitmap(Context context, String url, PictureBitmapListener listener) {
        Bitmap bitmap = null;
        String error = "not an image";
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            error = e.toString();
        }
        Bitmap loaded = bitmap;
        String message = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded != null) {
                listener.onLoadSuccess(url, loaded);
            } else {
                listener.onLoadFail(url, message);
            }
        });
    }
}
