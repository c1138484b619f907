/* Stand-in for Fresco's drawee controller: once set on a view it fetches the URI on a worker
   thread (URLConnection, so HttpURLConnection for http), decodes it with BitmapFactory, and on the
   main thread shows the bitmap and calls the listener's onFinalImageSet, or onFailure. */
package com.facebook.drawee.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class AbstractDraweeController {
    private final Uri uri;
    private final ControllerListener<? super ImageInfo> listener;

    protected AbstractDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        this.uri = uri;
        this.listener = listener;
    }

    /**
     * Unlike Fresco, there is no cache or cancelling: each call starts its own thread and
     * download, and if loads overlap the last one to finish sets the view.
     */
    public void onAttach(final ImageView view) {
        final String id = String.valueOf(uri);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onSubmit(id, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    InputStream in = new URL(uri.toString()).openConnection().getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) {
                        error = new IOException("not an image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap image = bitmap;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null) {
                            view.setImageBitmap(image);
                            if (listener != null) {
                                // Fresco passes the decoded image's info here; this stub passes
                                // null.
                                listener.onFinalImageSet(id, null, null);
                            }
                        } else if (listener != null) {
                            listener.onFailure(id, failure);
                        }
                    }
                });
            }
        }).start();
    }
}
