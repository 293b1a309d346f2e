package com.fendario.android.lib.cityguide;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * The device's media store, as far as taking and picking photos needs it (Robolectric has none):
 * it indexes image files (MediaStore.scanFile, which the platform calls for a camera intent of an
 * app that targets an old SDK) and answers an image's columns, its file among them.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * An image's URI id is its position in the list plus 1. Ids start at 1 and are never reused,
     * since nothing is removed.
     */
    private final List<File> mImages = new ArrayList<File>();

    /** Installs a media store under MediaStore.AUTHORITY. */
    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A photo of the gallery: its content URI, as a picker answers it. */
    public synchronized Uri add(File image) {
        mImages.add(image);
        // The id equals the list size after the add, so the first image gets id 1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImages.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // Only "scan_file" indexes a file. Any other method gets an empty bundle.
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File image = image(uri);
        // With no projection, the query returns the file path and the display name.
        String[] columns = projection != null ? projection
                : new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME };
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Columns other than these three stay null. An orientation of 0 means the image is not
            // rotated.
            if (MediaStore.Images.Media.DATA.equals(columns[i])) row[i] = image.getAbsolutePath();
            else if (MediaStore.Images.ImageColumns.DISPLAY_NAME.equals(columns[i])) row[i] = image.getName();
            else if (MediaStore.Images.ImageColumns.ORIENTATION.equals(columns[i])) row[i] = 0;
        }
        cursor.addRow(row);
        return cursor;
    }

    /** A photo of one colour, as a camera writes it: JPEG bytes. */
    public static byte[] jpeg(int rgb) throws IOException {
        // JPEG is lossy, so decoded pixels may differ slightly from rgb.
        BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 320; x++) photo.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", out);
        return out.toByteArray();
    }

    /** The file of a media URI, from its data column. */
    public static File file(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        try {
            // Only the first row is read. Every query here returns exactly one row.
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    private synchronized File image(Uri uri) {
        // An id that no add returned throws IndexOutOfBoundsException.
        return mImages.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Images come in only through add or scan_file.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
