/*
 * Stores Thrift structs in binary-protocol files named "DBCache_<key>" under the cache path. A
 * list is written as its records one after another with no count. It is read back by creating one
 * struct per record until hasNext reaches the end of the file. The open stream and protocol live
 * in fields, so each read or write replaces those left by the previous call, and close() must
 * follow each use to release the file.
 */
package com.fendario.android.lib.cityguide.services.thrift;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * ThriftCacheManager.java
 *
 * UTILITY: Reads/Writes the cache to File system.
 */
public class ThriftCacheManager {

	/**
	 * Prefix of every cache file name; the caller's key follows an underscore.
	 */
	private final static String DB_CACHE_FILE = "DBCache";
	private BufferedOutputStream mBufferedOutputStream = null;
	private BufferedInputStream mBufferedInputStream = null;
	private TBinaryProtocol protocol = null;
	private String mCachePath;


	/**
	 *
	 * ThriftCacheManager
	 *
	 * Gets the cache path from the application.
	 *
	 * @param path       {@link String}
	 */
	public ThriftCacheManager(String path) {
		mCachePath = path;
	}

	/**
	 * Only existence is checked, not size or age, so an empty or partly written file still counts
	 * as a hit; any exception gives false.
	 */
	public boolean isReadFromCache(String dbkey) {
		boolean returnValue = false;
		try {
			File dbCacheFile = new File(mCachePath, DB_CACHE_FILE + "_"
					+ dbkey);
			if (dbCacheFile.exists()) {
				System.out.println("Retreiving data from local file - "
						+ dbCacheFile.getAbsolutePath());
				returnValue = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return returnValue;
	}

	public TBinaryProtocol getFileInputProtocol(String fileName) {
		try {
			// Uses a 2048-byte buffer. On failure protocol becomes null, and the caller's read
			// then fails inside its own catch.
			mBufferedInputStream = new BufferedInputStream(
					new FileInputStream(new File(fileName)), 2048);
			protocol = new TBinaryProtocol(new TIOStreamTransport(
					mBufferedInputStream));
		} catch (Exception ex) {
			ex.printStackTrace();
			protocol = null;
		}

		return protocol;
	}

	public TBinaryProtocol getFileOutputProtocol(String fileName) {
		try {
			mBufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(new File(fileName)), 2048);
			protocol = new TBinaryProtocol(new TIOStreamTransport(
					mBufferedOutputStream));
		} catch (Exception ex) {
			ex.printStackTrace();
			protocol = null;
		}

		return protocol;
	}

	// Peeks one byte of the BufferedInputStream to see whether more data remains
	public boolean hasNext() throws IOException {
		boolean returnVal = false;
		// mark(1) lets reset() put back the one byte just read, so the next struct read starts at
		// its first byte; -1 means end of file. This relies on the stream opened by the latest
		// getFileInputProtocol.
		mBufferedInputStream.mark(1);
		int c = mBufferedInputStream.read();
		mBufferedInputStream.reset();
		returnVal = (c != -1);
		return returnVal;
	}

	public void readObjectFromFile(TBase input, String dbKey) {

		try {
			File dbCacheFile = new File(mCachePath, DB_CACHE_FILE + "_"
					+ dbKey);
			input.read(getFileInputProtocol(dbCacheFile.getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public <T> ArrayList<T> readObjectsFromFile(Class<T> t, String dbKey) {

		ArrayList<T> resultList = new ArrayList<T>();

		try {
			File dbCacheFile = new File(mCachePath, DB_CACHE_FILE + "_"
					+ dbKey);
			TBinaryProtocol tBinaryProtocol = getFileInputProtocol(dbCacheFile
					.getAbsolutePath());
			while (hasNext()) {
				// T needs a public no-argument constructor and must be a TBase; each read consumes
				// exactly one record from the stream.
				T object = t.newInstance();
				((TBase) object).read(tBinaryProtocol);
				resultList.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	public void writeObjectToFile(TBase object, String dbKey) {

		try {
			File dbCacheFile = new File(mCachePath, DB_CACHE_FILE + "_"
					+ dbKey);
			// Write data to BufferedOutputStream using TBinaryProtocol
			object.write(getFileOutputProtocol(dbCacheFile.getAbsolutePath()));
			// Pushes the buffered bytes into the file now; the stream itself stays open until
			// close().
			mBufferedOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void writeObjectToFile(List objects, String dbKey) {

		try {
			File dbCacheFile = new File(mCachePath, DB_CACHE_FILE + "_"
					+ dbKey);
			TBinaryProtocol tBinaryProtocol = getFileOutputProtocol(dbCacheFile
					.getAbsolutePath());
			// An empty list still creates or truncates the file, leaving it empty, so later reads
			// return an empty list.
			for (Object t : objects) {
				// Write data to BufferedOutputStream using TBinaryProtocol
				((TBase) t).write(tBinaryProtocol);
				mBufferedOutputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void close() {
		// Either stream is null if no read or write has happened yet; after closing, the fields
		// still refer to the closed streams.
		if (mBufferedInputStream != null) {
			try {
				mBufferedInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mBufferedOutputStream != null) {
			try {
				mBufferedOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
