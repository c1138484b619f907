/*
 * Runs the avatar picture flow through other apps. showDialog starts the camera or the gallery;
 * the host activity passes a gallery result to selectImage, then a picture file to doCropPhoto,
 * and the crop writes its square output into the file that getPhotoFile returns. photoFile is the
 * shared state: the camera choice points it at the file the camera fills, and doCropPhoto repoints
 * it at the crop output. Files go to the app's external cache directory and are shared with other
 * apps through a FileProvider from Android N on.
 */
package com.bratara.meisdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bratara.meisdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a square picture for an avatar: asks camera or gallery, then has the picture cropped. The
 * activity gets the results: camera 3023, gallery 5558 (then selectImage and doCropPhoto), crop
 * 3022; the picture is then in getPhotoFile().
 */
public class PhotoTools {
    /**
     * The host activity must compare against these request codes in onActivityResult to tell the
     * three results apart.
     */
    private static final int REQUEST_CAMERA = 3023;
    private static final int REQUEST_GALLERY = 5558;
    private static final int REQUEST_CROP = 3022;

    private Activity activity;
    private File photoFile;
    private AlertDialog dialog;

    public PhotoTools(Activity activity) {
        this.activity = activity;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public void showDialog() {
        String[] items = {activity.getString(R.string.photo_take), activity.getString(R.string.photo_pick)};
        dialog = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    // The file is chosen before the camera starts, so the camera writes the full
                    // picture there and getPhotoFile finds it afterwards.
                    photoFile = newPhotoFile("camera_");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile));
                    // Write permission lets the camera app fill the content URI given in
                    // EXTRA_OUTPUT.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startForResult(intent, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startForResult(intent, REQUEST_GALLERY);
                }
            }
        }).show();
    }

    public void hideDialog() {
        // dialog is null until showDialog has run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Copies the picture the gallery returned into a file of this app and gives its path.
     */
    public String selectImage(Intent data) {
        // The copy gives a real file, which doCropPhoto needs because it builds its URI from a
        // File.
        File file = newPhotoFile("gallery_");
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The loop copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Has the picture cropped to a square; the cropped one becomes the photo file.
     */
    public void doCropPhoto(File photo) {
        // photoFile is replaced before the crop starts, so from here on it names the crop output,
        // not the picture being cropped.
        photoFile = newPhotoFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(photo), "image/*");
        // Read permission lets the crop app open the source, and write permission lets it fill the
        // output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect of 1:1 and a 300 by 300 output make the result square. With return-data false,
        // the picture comes back in the EXTRA_OUTPUT file rather than in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile));
        startForResult(intent, REQUEST_CROP);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // If no app handles the intent, the user gets a toast instead of the activity failing.
            MessageTools.showToastTextShort(R.string.photo_no_app, activity);
        }
    }

    private File newPhotoFile(String prefix) {
        // Names are the prefix, the current milliseconds and .jpg, so calls in different
        // milliseconds get different files.
        return new File(activity.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri getUri(File file) {
        // From Android N on, passing a file URI to another app throws, so a content URI is used.
        // Its authority is the package name plus .fileprovider, which must match the provider the
        // app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, SystemTools.getAppName(activity) + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
