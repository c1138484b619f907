/*
 * Puts images into ImageViews in two ways. displayImage hands the work to Universal Image Loader,
 * using the instance's DisplayImageOptions. asyncLoadImage downloads a bitmap itself on a new
 * thread, keeps it in a process-wide map keyed by URL, and passes it back through a Handler that
 * updates the view and notifies the listener. init builds the default options used by the
 * two-argument displayImage, and newInstance().init(dir) chains.
 */
package com.bratara.meisdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bratara.meisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoaderTools {

    /**
     * Static and synchronized because worker threads write it while callers read it, and every
     * instance shares it. Only non-null bitmaps are ever put in.
     */
    private static Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private File cacheDirFile = new File(Environment.getExternalStorageDirectory() + "/icon");
    private DisplayImageOptions options;

    public static AsyncImageLoaderTools newInstance() {
        AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();
        return asyncImageLoaderTools;
    }

    /**
     * An empty argument keeps the default external-storage /icon directory. mkdir creates only the
     * last path level, so the parent must already exist.
     */
    public  AsyncImageLoaderTools init(String iconCacheDir) {

        if (!iconCacheDir.equals(""))
            this.cacheDirFile = new File(iconCacheDir);
        if (!cacheDirFile.exists())
            cacheDirFile.mkdir();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return this;
    }

    /**
     * Overwrites the shared options field, so later two-argument displayImage calls on this
     * instance also use errorBitmapId.
     */
    public void displayImage(final ImageView imageView, String url, int errorBitmapId) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(errorBitmapId)
                .showImageForEmptyUri(errorBitmapId)
                .showImageOnFail(errorBitmapId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        displayImage(imageView, url);
    }

    public void displayImage(final ImageView imageView, String url) {
        imageView.setTag(url);
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }


    public void asyncLoadImage(final ImageView imageView, final String url, final ImageLoaderListener callBack) {

        // A Handler built without a Looper binds to the calling thread's Looper, so asyncLoadImage
        // must be called from a Looper thread, normally the main thread. All view and listener
        // work in handleMessage runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (callBack != null) {
                    // A null bitmap means the download or decode failed. Only listeners that
                    // implement ImageLoaderListener1 hear about the failure; a plain
                    // ImageLoaderListener gets no call.
                    if (msg.obj != null)
                        callBack.staticMapImageLoad(imageView, (Bitmap) msg.obj);
                    else {
                        if (callBack instanceof ImageLoaderListener1)
                            ((ImageLoaderListener1) callBack).loadFailed();
                    }

                }
                if (imageView != null) {
                    if (msg.obj != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                    }
                    // The view is shown even on failure, keeping whatever drawable it already had,
                    // such as the placeholder set by the four-argument overload.
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        };

        // On a cache hit the bitmap is set at once, and a message is still posted so the listener
        // is called asynchronously, the same way as after a download.
        if (mCache.containsKey(url)) {
            Bitmap bitmap = mCache.get(url);
            if (bitmap != null) {
                if (imageView != null)
                    imageView.setImageBitmap(bitmap);
                Message msg = handler.obtainMessage(0, bitmap);
                handler.sendMessage(msg);
                return;
            }
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = getHttpBitmap(url);
                if (bitmap != null) {
                    // Keeps a bitmap already cached for this URL instead of replacing it. The
                    // freshly downloaded one is still delivered to this caller.
                    if (!mCache.containsKey(url) && bitmap != null)
                        mCache.put(url, bitmap);
                }
                Message msg = handler.obtainMessage(0, bitmap);
                handler.sendMessage(msg);
            }
        };
        thread.start();

    }

    /**
     * The placeholder drawable stays if loading fails, because handleMessage only replaces the
     * image when a bitmap arrives.
     */
    public void asyncLoadImage(final ImageView imageView, final String url, int errorBitmapId, ImageLoaderListener callBack) {
        if (imageView != null)
            imageView.setImageDrawable(imageView.getResources().getDrawable(errorBitmapId));
        asyncLoadImage(imageView, url, callBack);
    }

    /**
     * Returns null on any exception, and BitmapFactory also yields null when the response isn't a
     * decodable image. Only the connect timeout is set, at 4000 ms. Caching is turned off, so each
     * cache miss goes to the network again.
     */
    private Bitmap getHttpBitmap(String url) {
        try {
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestProperty("Authorization", "YOUR_AUTHORIZATION_TOKEN");
            conn.setConnectTimeout(4000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ImageLoaderListener {
        void staticMapImageLoad(ImageView imageView, Bitmap bitmap);
    }

    /**
     * Adds a failure callback to ImageLoaderListener; asyncLoadImage checks for this subtype
     * before reporting a failed load.
     */
    public interface ImageLoaderListener1 extends ImageLoaderListener {
        void loadFailed();
    }


}
