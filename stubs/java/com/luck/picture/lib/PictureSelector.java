// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks through the system picker. The result Intent is read by obtainMultipleResult as:
 * the extra EXTRA_RESULT_SELECTION (an ArrayList of LocalMedia) if present, else the Uris in its
 * ClipData and its data Uri: a file:// Uri or a plain path is the file itself, a content:// Uri
 * is copied into the cache dir. With compress(true) each image is also written as a JPEG
 * (quality 70) in the app's cache dir, whose path is getCompressPath().
 */
public final class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    static PictureSelectionModel lastModel;
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.getSerializableExtra(EXTRA_RESULT_SELECTION) != null) {
            return (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        int max = lastModel == null ? Integer.MAX_VALUE : lastModel.maxSelectNum;
        boolean compress = lastModel != null && lastModel.compress;
        for (Uri uri : uris) {
            if (uri == null || result.size() >= max) {
                continue;
            }
            String path = toPath(uri);
            if (path == null) {
                continue;
            }
            LocalMedia media = new LocalMedia(path);
            if (compress) {
                media.setCompressPath(compress(path));
            }
            result.add(media);
        }
        return result;
    }

    private static File cacheDir() {
        File dir = appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        return dir;
    }

    private static String toPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        File out = new File(cacheDir(), "picked_" + System.currentTimeMillis() + ".img");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The compressed JPEG's path, or null when the file is no readable image. */
    private static String compress(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        File out = new File(cacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os) ? out.getPath() : null;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
