package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.CacheDirHelper;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves downloaded update packages from the cache folder to the installer, read-only (declared in the manifest
 * under the app's package name + ".update.provider").
 */
public class UpdateProvider extends ContentProvider {
    private final CacheDirHelper cacheDirHelper = new CacheDirHelper();

    /** The file of that name in the update cache folder. */
    public static File getLocalFile(Context context, String name) {
        CacheDirHelper helper = new CacheDirHelper();
        helper.setContext(context);
        return helper.getCacheFile(name);
    }

    /** The content Uri this provider serves a cache file under. */
    public static Uri getUriForFile(Context context, File file) {
        CacheDirHelper helper = new CacheDirHelper();
        helper.setContext(context);
        return helper.buildUri(file, context.getPackageName() + ".update.provider");
    }

    @Override
    public boolean onCreate() {
        cacheDirHelper.setContext(getContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = cacheDirHelper.getFileFromUri(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
