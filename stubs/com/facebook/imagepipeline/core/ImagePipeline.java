/*
 * Fetches run one at a time on a single worker thread; a non-file uri is cached under the
 * 40-hex-digit SHA-1 of its text, written to a .part file and then renamed, while a file uri is
 * read where it is.
 */
package com.facebook.imagepipeline.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Fresco's image pipeline (see Fresco): images are downloaded with OkHttp (content and
 * android.resource uris: read through the ContentResolver) into a disk cache under the app's cache
 * folder and decoded with BitmapFactory, on a background thread.
 */
public class ImagePipeline {
    private final File cacheDir;
    private final ContentResolver resolver;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public ImagePipeline(Context context) {
        cacheDir = new File(context.getCacheDir(), "image_cache");
        resolver = context.getContentResolver();
    }

    public boolean isInDiskCacheSync(Uri uri) {
        return cacheFile(uri).isFile();
    }

    public DataSource<Void> prefetchToDiskCache(ImageRequest request, Object callerContext) {
        DataSource<Void> source = new DataSource<>();
        worker.execute(() -> {
            try {
                download(request.getSourceUri());
                source.setResult(null);
            } catch (Exception e) {
                source.setFailure(e);
            }
        });
        return source;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return fetchDecodedImage(request, callerContext, ImageRequest.RequestLevel.FULL_FETCH);
    }

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(
            ImageRequest request, Object callerContext, ImageRequest.RequestLevel lowestPermittedRequestLevel) {
        DataSource<CloseableReference<CloseableImage>> source = new DataSource<>();
        worker.execute(() -> {
            try {
                File file = cacheFile(request.getSourceUri());
                if ("file".equals(request.getSourceUri().getScheme())) file = download(request.getSourceUri());
                if (!file.isFile()) {
                    // Any level below FULL_FETCH is answered from the disk file alone, with a null
                    // result on a miss; Fresco would also consult its memory caches.
                    if (lowestPermittedRequestLevel != ImageRequest.RequestLevel.FULL_FETCH) {
                        source.setResult(null);
                        return;
                    }
                    file = download(request.getSourceUri());
                }
                // There is no memory cache: every call decodes the file anew.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) throw new IOException("cannot decode " + request.getSourceUri());
                source.setResult(CloseableReference.of(new CloseableStaticBitmap(bitmap)));
            } catch (Exception e) {
                source.setFailure(e);
            }
        });
        return source;
    }

    private File download(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File file = cacheFile(uri);
        if (file.isFile()) return file;
        boolean local = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
        try (Response response = local ? null : client.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
            if (!local && !response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + uri);
            cacheDir.mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = local ? resolver.openInputStream(uri) : response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            if (!part.renameTo(file)) throw new IOException("cannot store " + file);
        }
        return file;
    }

    private File cacheFile(Uri uri) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(uri.toString().getBytes("UTF-8"));
            return new File(cacheDir, String.format("%040x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
