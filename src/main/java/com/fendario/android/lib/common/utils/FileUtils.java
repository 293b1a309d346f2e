package com.fendario.android.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import com.fendario.android.lib.common.helpers.URLConnectionHelper;

/**
 * File and stream copying, gunzipping and downloading.
 */
public class FileUtils {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * Copies everything from in to out and closes both streams, whatever the outcome.
	 *
	 * @return true if the whole stream was copied, false if reading or writing failed
	 */
	public static boolean copyFile(InputStream in, OutputStream out) {
		try {
			copy(in, out);
			// Flushing here means buffered bytes that fail to write return false, not just a
			// logged close error.
			out.flush();
			return true;
		} catch (IOException e) {
			TALog.e("FileUtils copyFile failed: ", e);
			return false;
		} finally {
			StreamUtils.close(in);
			StreamUtils.close(out);
		}
	}

	/**
	 * Gunzips the gzip stream into out and closes both streams. Errors are thrown as they come, so
	 * a full disk arrives as the IOException whose message says "No space left on device".
	 */
	public static void extractFileToDestination(InputStream gzipInputStream, OutputStream out) throws IOException {
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(gzipInputStream, BUFFER_SIZE);
			copy(in, out);
			out.flush();
		} finally {
			StreamUtils.close(in);
			// Closed separately because in is null when the GZIPInputStream constructor failed.
			StreamUtils.close(gzipInputStream);
			StreamUtils.close(out);
		}
	}

	/**
	 * The whole content of the file.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readBytes(in);
		} finally {
			StreamUtils.close(in);
		}
	}

	/**
	 * Reads an html (or any UTF-8 text) stream to its end and closes it.
	 */
	public static String getStringFromHtmlFile(InputStream in) throws IOException {
		try {
			// Decoding after reading everything keeps multi-byte UTF-8 characters from being split
			// at buffer edges.
			return new String(readBytes(in), "UTF-8");
		} finally {
			StreamUtils.close(in);
		}
	}

	/**
	 * Downloads the url into the directory destDir, creating it when needed. The file is named after
	 * the url the same way the image caches name their files (the name-based UUID of the url's
	 * bytes), so a later cache lookup for that url finds it. The body goes to a temporary file that
	 * is renamed only once complete, so a broken download never leaves a partial file under that
	 * name. Failures are logged, not thrown.
	 */
	public static void downloadFile(String url, String destDir) {
		if (url == null || destDir == null) {
			return;
		}
		HttpURLConnection connection = null;
		File tmpFile = null;
		try {
			File dir = new File(destDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name must match the caches' naming exactly, or the file is downloaded but never
			// found.
			File target = new File(dir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
			tmpFile = new File(dir, target.getName() + ".part");

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(URLConnectionHelper.DEFAULT_REQUEST_TIMEOUT);
			connection.setReadTimeout(URLConnectionHelper.DEFAULT_REQUEST_TIMEOUT);
			int status = connection.getResponseCode();
			// Any status other than 200 writes nothing; finally still disconnects.
			if (status != HttpURLConnection.HTTP_OK) {
				TALog.w("FileUtils downloadFile: HTTP " + status + " for " + url);
				return;
			}
			// tmpFile set to null marks success so finally keeps the file; after a failed copy or
			// rename the partial file is deleted.
			if (copyFile(connection.getInputStream(), new FileOutputStream(tmpFile)) && tmpFile.renameTo(target)) {
				tmpFile = null;
			}
		} catch (Exception e) {
			TALog.e("FileUtils downloadFile failed: " + url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.delete();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		return bytes.toByteArray();
	}
}
