/*
 * Resolves content and document URIs to file-system paths or display names, and copies a URI's
 * content into the app cache directory as a CachedFileInfo. getPathFromUri either maps a document
 * id directly (below Android R, for one authority) or splits a tree document id into a volume id
 * and a relative path, then uses getVolumePath and getVolumeFilePath, which find the volume's root
 * by reflection. copyUriToFile uses getFileName to name the cache file, checks it with
 * isInsideDirectory, copies the stream, and can load the bytes via loadFileBytes. Failures are
 * logged and turned into null or false instead of being thrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UriFileUtils {


	public static boolean clearCache(Context p_context)
	{

		try {

			File cacheFolderFile = new File(p_context.getCacheDir() + StringDecryptor._se_v1("").intern());

			File[] fileList = cacheFolderFile.listFiles();
			// listFiles returns null when the folder is missing, so nothing is deleted and true is
			// still returned; each delete result is ignored, so true only means no exception was
			// thrown.
			if (fileList != null) {
				for (File file : fileList) file.delete();
			}
			return true;

		} catch (Exception excFile) {

			String etxtMain = StringDecryptor._se_v1("").intern();
			String errLog = StringDecryptor._se_v1("").intern() + excFile.toString();

			Log.e(etxtMain, errLog);

		}

		return false;
	}


	/**
	 * Calls a no-argument getter on the volume by reflection: below Android R it returns the path
	 * string, from R on a File whose path is used; a null File or any reflective failure gives
	 * null.
	 */
	public static String getVolumeFilePath(Class<?> volClass, Object volume) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				// Using hidden API
				Method path = volClass.getMethod(StringDecryptor._se_v1("").intern());
				return (String) path.invoke(volume);

			}else {
				File file = (File) volClass.getMethod(StringDecryptor._se_v1("").intern()).invoke(volume);
				if (file != null) {
					return file.getPath();
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	
	
	/**
	 * Returns the second part of the tree document id, or the separator if there is none.
	 * @param uri uri
	 * @return String
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getTreeRelativePath(Uri uri) {
		String fullPath = DocumentsContract.getTreeDocumentId(uri);

		String[] parts = fullPath.split(StringDecryptor._se_v1("").intern());
		// String.split drops trailing empty strings, so an id with nothing after its first piece
		// yields one part and maps to File.separator, which stands for the volume root.
		if (parts.length < 2 || parts[1] == null)
			return File.separator;
		return parts[1];
	}

	
	public static String getFileName(Uri uri, Context context) {

		String fileName = null;
		String columnName = StringDecryptor._se_v1("").intern();
		try {

			// Only URIs with this scheme are queried through the content resolver, for a single
			// column; getColumnIndexOrThrow throws if that column is absent, which the outer catch
			// logs.
			if (uri.getScheme().equals(StringDecryptor._se_v1("").intern())) {
				Cursor cursor = context.getContentResolver()
					.query(uri, new String[]{columnName}, null, null, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						fileName = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// Falls back to the last path segment, e.g. "/a/b/c.txt" gives "c.txt"; a path without
			// '/' is kept whole, and a null path throws and is logged, leaving null.
			if (fileName == null) {
				fileName = uri.getPath();
				int cut = fileName.lastIndexOf('/');
				if (cut != -1) {
					fileName = fileName.substring(cut + 1);
				}
			}
			return fileName;
		}
		catch (Exception excFile)
		{

			String etxtMain = StringDecryptor._se_v1("").intern();
			String errLog = StringDecryptor._se_v1("").intern() + excFile.toString();

			Log.e(etxtMain, errLog);

		}

		return fileName;
	}

	public static String getPathFromUri(Uri uri, Context context) {
		if (uri == null)
		{
			return null;
		}

		// The direct document-id mapping is used only below Android R for URIs whose authority
		// hasHasExpectedAuthority accepts; every other URI is treated as a tree URI.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
				&& hasExpectedAuthority(uri))
		{
			String docId = DocumentsContract.getDocumentId(uri);
			final String dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
			if (docId.equals(StringDecryptor._se_v1("").intern())) {
				return dirDownload;
			}
			// Ids matching this pattern are resolved by joining the downloads directory and the
			// display name from getFileName.
			if (docId.matches(StringDecryptor._se_v1("").intern())) {
				String fileName = getFileName(uri, context);
				return dirDownload + StringDecryptor._se_v1("").intern() + fileName;
			}
			if (docId.startsWith(StringDecryptor._se_v1("").intern())) {
				return docId.split(StringDecryptor._se_v1("").intern())[1];
			}
			// Unrecognised ids in this branch give null; they are not passed on to the tree-path
			// logic below.
			return null;
		}

		String vid = getTreeVolumeId(uri);
		String basePath =getVolumePath(vid, context);
		CachedFileInfo.CachedFileBuilder basic = new CachedFileInfo.CachedFileBuilder();

		// An unknown volume yields File.separator rather than null.
		if (basePath == null)
		{
			return File.separator;
		}
		// Trailing separators are trimmed from both parts so the join adds exactly one, e.g. base
		// "/storage/x/" and relative "Music/" give "/storage/x/Music"; a relative path of just
		// File.separator becomes empty and the base alone is returned.
		if (basePath.endsWith(File.separator))
		{
			basePath = basePath.substring(0, basePath.length() - 1);
		}

		String rPath = getTreeRelativePath(uri);
		if (rPath.endsWith(File.separator))
		{
			rPath = rPath.substring(0, rPath.length() - 1);
		}

		if (rPath.length() > 0) {
			if (rPath.startsWith(File.separator))
			{
				return basePath + rPath;
			} else {
				return basePath + File.separator + rPath;
			}
		}
		return basePath;
	}

	/**
	 * Maps file extensions to MIME types, skipping extensions without a known type.
	 */
	public static String[] getMimeTypes(ArrayList<String> extensions) {
		// Null or empty input gives null, not an empty array.
		if (extensions == null || extensions.isEmpty()) {
			return null;
		}
		String eMain = StringDecryptor._se_v1("").intern();
		ArrayList<String> mimeTypes = new ArrayList<>();
		for (String extension : extensions) {
			// Extensions without a known MIME type are logged and dropped, so the result can be
			// shorter than the input or empty.
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (mimeType == null) {
				Log.w(eMain, StringDecryptor._se_v1("").intern() + extension + StringDecryptor._se_v1("").intern());
			} else {
				mimeTypes.add(mimeType);
			}
		}
		Log.d(eMain, StringDecryptor._se_v1("").intern() + mimeTypes);
		return mimeTypes.toArray(new String[0]);
	}



	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getTreeVolumeId(Uri uri) {
		String[] parts = DocumentsContract.getTreeDocumentId(uri)
			.split(StringDecryptor._se_v1("").intern());
		if (parts.length > 0) {
			return parts[0];
		}
		return null;
	}


	/**
	 * Looks up the storage volume matching the given id and returns its path.
	 */
	@SuppressLint("ObsoleteSdkInt")
	public static String getVolumePath(String volumeId, Context context) {
		// Walks the storage volume list by reflection, reading each volume's id and a flag through
		// getters looked up once before the loop.
		try {
			StorageManager storageManager = (StorageManager)
				context.getSystemService(StringDecryptor._se_v1("").intern());
			Class<?> volumeClass = Class.forName(StringDecryptor._se_v1("").intern());
			Method listMethod = storageManager.getClass().getMethod(StringDecryptor._se_v1("").intern());
			Method idMethod = volumeClass.getMethod(StringDecryptor._se_v1("").intern());
			Method flagMethod = volumeClass.getMethod(StringDecryptor._se_v1("").intern());
			Object result = listMethod.invoke(storageManager);

			if (result == null) {
				return null;
			}

			// java.lang.reflect.Array is used because the list's element type is only known at run
			// time.
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object volume = Array.get(result, i);
				String id = (String) idMethod.invoke(volume);
				Boolean flag = (Boolean) flagMethod.invoke(volume);

				// This test does not use the volume's id: once volumeId equals the fixed string,
				// the first volume whose flag getter returns non-null matches.
				if (flag != null && StringDecryptor._se_v1("").intern().equals(volumeId))
				{
					return getVolumeFilePath(volumeClass, volume);
				}

				if (id != null && id.equals(volumeId))
				{
					return getVolumeFilePath(volumeClass, volume);
				}
			}
		} catch (Exception ignored) {
		}



		return null;
	}

	public static boolean hasExpectedAuthority(Uri uri) {
		// Calling equals on the constant means a null authority gives false instead of throwing.
		return StringDecryptor._se_v1("").intern().equals(uri.getAuthority());
	}

	public static void loadFileBytes(File filetmp, CachedFileInfo.CachedFileBuilder cachedFileBuilder) {

		String eMain = StringDecryptor._se_v1("").intern();

		try {
			// The buffer is sized from the file length; on an open or read error the error is
			// logged and the array is still handed to the builder.
			int size = (int) filetmp.length();
			byte[] bytes = new byte[size];
			try {
				BufferedInputStream buf = new BufferedInputStream(new FileInputStream(filetmp));
				buf.read(bytes, 0, bytes.length);
				buf.close();
			} catch (FileNotFoundException e) {

				Log.e(eMain, StringDecryptor._se_v1("").intern() + e.getMessage(), null);

			} catch (IOException e) {

				Log.e(eMain, StringDecryptor._se_v1("").intern() + e.getMessage(), null);
			}

			cachedFileBuilder.bytes(bytes);
		}
		catch (Exception excFile)
		{
			Log.e(eMain, StringDecryptor._se_v1("").intern() + excFile.toString() + StringDecryptor._se_v1("").intern());
		}
	}

	public static CachedFileInfo copyUriToFile(Context context, Uri uri, boolean readBytes) {
		String uriLog = StringDecryptor._se_v1("").intern() + uri.toString();
		String eMain =StringDecryptor._se_v1("").intern();

		Log.i(eMain, uriLog);

		CachedFileInfo.CachedFileBuilder cachedFileBuilder = new CachedFileInfo.CachedFileBuilder();



		String fileName = getFileName(uri, context);
		String filePathTmp = context.getCacheDir().getAbsolutePath()
				+ StringDecryptor._se_v1("").intern() + (fileName != null? fileName : System.currentTimeMillis());
		File file = new File(filePathTmp);
		// Canonical paths are compared, so a name with parent-directory steps that resolves
		// outside the cache directory gives null before anything is written.
		if (!isInsideDirectory(file, context.getCacheDir())) {
			return null;
		}
		// a file of the same name is another or an older document: it is copied anew
		file.delete();
		// After the delete this is true unless the delete failed, in which case the existing file
		// is described without copying.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			FileOutputStream outputStream = null;
			try {
				try {
					outputStream = new FileOutputStream(filePathTmp);
					BufferedOutputStream out = new BufferedOutputStream(outputStream);
					InputStream ins = context.getContentResolver().openInputStream(uri);

					byte[] buf = new byte[1024 * 8];
					int len;
					// read returns -1 at end of stream, ending the loop; each pass writes up to 8
					// KB.
					while ((len = ins.read(buf)) >= 0) {
						out.write(buf, 0, len);
					}
					out.flush();
					ins.close();

				} finally {
					if (outputStream != null) {
						// Runs in finally so the written data is synced to storage even if the
						// copy threw, before the stream is closed.
						outputStream.getFD().sync();
					}
				}
				outputStream.close();
			} 
			catch (Exception excFile)
			{
				// The partial file is removed, and both close outcomes log the error and return
				// null.
				file.delete();
				// The stream is null when it could not be opened
				try {
					outputStream.close();
				}
				catch (IOException | NullPointerException ex)
				{

					Log.e(eMain, StringDecryptor._se_v1("").intern() + excFile.getMessage(), null);

					return null;
				}

				Log.e(eMain, StringDecryptor._se_v1("").intern() + excFile.getMessage(), null);

				return null;
			}

		}

		Log.d(eMain, StringDecryptor._se_v1("").intern() + filePathTmp);
		if (readBytes) {
			loadFileBytes(file, cachedFileBuilder);
		}
		cachedFileBuilder.path(filePathTmp).name(fileName).uri(uri)
				.size(Long.parseLong(String.valueOf(file.length())));
		return cachedFileBuilder.build();
	}

	private static boolean isInsideDirectory(File file, File directory) {
		try {
			String base = directory.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Appending the separator stops a sibling with a shared prefix from matching, e.g.
			// "/c/cache2/f" fails against base "/c/cache"; the directory itself also fails, and an
			// IOException gives false.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	


}
