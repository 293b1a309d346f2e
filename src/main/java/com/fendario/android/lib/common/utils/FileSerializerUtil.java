/*
 * Saves and loads objects with Java serialization, in two pairs: witeObjectToFile and
 * readObjectFromFile use the app's private files area by name, while store and get take any File.
 * store serializes the whole object to a byte array through getBytes before writing it. Every
 * method catches its own exceptions and prints them, so failure shows only as a null result or a
 * false return.
 */
package com.fendario.android.lib.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * Use this for writing and reading from Object.
 * (Special Note: Objects have to implement Serializable)
 *
 */
public class FileSerializerUtil {
	/**
	 * Mode 0 is private mode, so an existing file of that name is replaced; failures are printed
	 * and not reported to the caller.
	 */
	public static void witeObjectToFile(Context oContext, Object oData, String sFileName) {
		ObjectOutputStream oObjectOutputStream = null;

		try {
			FileOutputStream oFileOutStream = oContext.openFileOutput(sFileName, 0);

			oObjectOutputStream = new ObjectOutputStream(oFileOutStream);

			oObjectOutputStream.writeObject(oData);

			oFileOutStream.getFD().sync();
		} catch (Exception oException) {
			oException.printStackTrace();
		} finally {
			if (oObjectOutputStream != null) {
				try {
					// Closing the object stream also closes the file stream under it.
					oObjectOutputStream.close();
				} catch (Exception oException) {
					// ignore error when closing stream
				}
			}
		}
	}
	
	/**
	 * Returns null when the file does not exist, without printing anything, or when reading fails;
	 * the caller must cast the result to the stored type.
	 */
	public static Object readObjectFromFile(Context oContext, String sFileName) {

		Object oData = null;

		ObjectInputStream oObjectInputStream = null;

		try {
			FileInputStream oFileInputStream = oContext.openFileInput(sFileName);

			oObjectInputStream = new ObjectInputStream(oFileInputStream);

			oData = oObjectInputStream.readObject();

		} catch (FileNotFoundException e) {
			oData = null;
		} catch (Exception oException) {
			oException.printStackTrace();
		} finally {
			if (oObjectInputStream != null) {
				try {
					oObjectInputStream.close();
				} catch (Exception oException) {
					// ignore errors when closing stream
				}
			}
		}

		return oData;
	} 
	  /**
     * IO functions for the class
     * @param f The file
     * @param obj The object to store
     * @return boolean true if no exception
     */
    public static boolean store(File f, Object obj){
        // Stays false if serialization or writing throws.
        boolean ret = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            FileOutputStream out = new FileOutputStream(f);
            byte data[] = getBytes(obj);
            bos.write(data);
            if (out != null) out.close();
            if (bos != null) bos.close();
            ret = true;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Deserialize Object from File 
     * @param f
     * @return the deserialized object
     */
    public static Object get(File f){
    	try {
	    	Object ret = null;
	    	// A null or absent file yields null without touching the disk; otherwise the read time
	    	// is logged in milliseconds.
	    	if (f != null && f.exists()){
	    		FileInputStream fis = new FileInputStream(f);
                BufferedInputStream bis = new BufferedInputStream(fis, 8192);
                long timeNow = Calendar.getInstance().getTimeInMillis(); 
                ObjectInputStream is = new ObjectInputStream(bis);
                ret = is.readObject();
                Long totalTime = Calendar.getInstance().getTimeInMillis() - timeNow;
                Log.i("Deserialization", "File to Object time= "+totalTime+"ms");

                if (bis != null) bis.close();
                if (fis != null) fis.close();
                if (is != null) is.close();
	    	}
	    	
    	return ret;
    	 }catch (Exception e){
				e.printStackTrace();
				return null;
		 }
    }
    
    /**
     * Writes obj into an in-memory buffer; flushing and closing before toByteArray makes sure all
     * buffered bytes are in the array. A non-serializable object makes this throw to the caller.
     */
    public static byte[] getBytes(Object obj) throws IOException {
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(obj);
      oos.flush();
      oos.close();
      bos.close();
      byte[] data = bos.toByteArray();
      return data;
  }
}
