/*
 * Resolves the MCID string the app sends with its meta requests and keeps it in the default shared
 * preferences. setMCID() seeds the stored value once from a system file, falling back to the
 * resource MCID. getMCID() prefers a temporary value over the permanent one, and
 * getPermanentMCID() lets a debug-menu value win in debuggable builds. setMCID(String) writes only
 * while the permanent value still equals the resource default, so a seeded file value is never
 * overwritten.
 */
package com.fendario.android.lib.cityguide.meta;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.common.helpers.DebugHelper;
import com.fendario.android.lib.common.utils.TALog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MCID {

  /**
   * Device file whose first line may hold an integer MCID; only that first line is read.
   */
  private static final String FILE_NAME = "/system/etc/tamcid";
  /**
   * Preference key for the permanent MCID, shared by the setters, getPermanentMCID() and
   * isMCIDKey().
   */
  private static final String CURRENT_MCID = "MCID";
  /**
   * Preference key for the debug-menu override; it is written and read only when the app is
   * debuggable.
   */
  private static final String DEBUG_MENU_MCID = "DEBUG_MCID";
  private static final String TEMP_MCID = "MCID_TEMP";
  public static final String SAMSUNG_API_MCID = "16447";
  public static final Set<String> SAMSUNG_PREINSTALL_MCIDS;

  static {
    Set<String> sMCIDs = new HashSet<String>();
    sMCIDs.add("16688");
    sMCIDs.add("18060");
    // Wrapped as unmodifiable so callers can test membership but cannot change the set that
    // isSamsungBuild() checks.
    SAMSUNG_PREINSTALL_MCIDS = Collections.unmodifiableSet(sMCIDs);
  }

  /**
   * Returns the default MCID if the file doesn't exist or holds no valid MCID,
   * and null if reading or closing the file fails.
   */
  private static String _readMCIDFromFile() {
    BufferedReader reader = null;
    FileReader fileReader = null;

    Context ctx = CGContext.getInstance().getContext();
    final String sDefaultMCID = ctx.getResources().getString(R.string.MCID);
    String defaultMCID = sDefaultMCID;

    // This behavior is for debug build only
    if (DebugHelper.isApplicationDebuggable(ctx)) {
      // Prefer DEBUG_PREINSTALL_MCID over the resource MCID
      String debugPreinstallMCID = ctx.getResources().getString(R.string.DEBUG_PREINSTALL_MCID);
      // Stays 0 when the debug string is not a number, which fails the range check below and keeps
      // the resource default.
      int nDebugPreinstallMCID = 0;

      try {
        nDebugPreinstallMCID = Integer.parseInt(debugPreinstallMCID);
      } catch (NumberFormatException e) {
        // This should be ignored
      }

      // Both bounds are exclusive, so 999999 itself is rejected here, while the file check below
      // accepts it.
      if ((nDebugPreinstallMCID > 0) && (nDebugPreinstallMCID < 999999)) {
        defaultMCID = String.valueOf(nDebugPreinstallMCID);
      }
    }

    try {
      fileReader = new FileReader(FILE_NAME);
      reader = new BufferedReader(fileReader);
      String sFileMCID = reader.readLine();

      // An empty or missing first line counts as "no MCID" and yields the default rather than
      // null.
      if (sFileMCID == null || sFileMCID.length() == 0) {
        return defaultMCID;
      }

      // A non-numeric line throws NumberFormatException, which the generic catch below turns into
      // a null result.
      int nFileMCID = Integer.valueOf(sFileMCID);

      if (nFileMCID <= 0 || nFileMCID > 999999) {
        return defaultMCID;
      }

      // Re-formatting normalises the text, for example "007" parses to 7 and is returned as "7".
      sFileMCID = String.valueOf(nFileMCID);
      TALog.d("Parsed MCID ", sFileMCID);

      return sFileMCID;
    } catch (FileNotFoundException e) {
      // No MCID file; fall back to the default
    } catch (Exception e) {
      TALog.e("MCID not loaded from file: ", e.getStackTrace());
      return null;
    } finally {
      // A return in this finally block replaces any value the try already returned, so a close
      // failure always yields null.
      try {
        if (reader != null) {
          reader.close();
        }
        if (fileReader != null) {
          fileReader.close();
        }
      } catch (IOException e) {
        TALog.e("Error closing MCID files: ", e.getStackTrace());
        return null;
      }
    }

    return defaultMCID;
  }

  public static void setMCID() {
    final Context ctx = CGContext.getInstance().getContext();
    SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(ctx);

    /* Write MCID from file if there is no MCID already set */
    if (!storage.contains(CURRENT_MCID)) {
      String mcid = _readMCIDFromFile();

      // A null read leaves the key absent, so the next call tries the file again.
      if (mcid != null) {
        Editor edit = storage.edit();
        edit.putString(CURRENT_MCID, mcid);
        edit.commit();
      }
    }
  }

  public static boolean setMCID(String sMcid) {
    // Example: resource MCID "1" with stored "16688" makes canOverwriteMCID() false, so nothing is
    // written and false is returned.
    if (canOverwriteMCID()) {
      final SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(CGContext.getInstance().getContext());
      final Editor edit = storage.edit();

      edit.putString(CURRENT_MCID, sMcid);
      edit.commit();
      return true;
    } else {
      return false;
    }
  }

  public static void setDebugMCID(String sMcid) {
    Context ctx = CGContext.getInstance().getContext();
    SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(ctx);
    Editor edit = storage.edit();

    // The permanent key is written in every build, so the value persists even where the debug key
    // is not.
    edit.putString(CURRENT_MCID, sMcid);

    if (DebugHelper.isApplicationDebuggable(ctx)) {
      edit.putString(DEBUG_MENU_MCID, sMcid);
    }

    edit.commit();
  }

  /*
   * Stores a temporary MCID that takes precedence over the permanent one until it is cleared.
   */
  public static void setTempMCID(String sTempMcid) {
    final SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(CGContext.getInstance().getContext());
    final Editor edit = storage.edit();
    edit.putString(TEMP_MCID, sTempMcid);
    edit.commit();
  }

  public static void clearTempMCID() {
    final SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(CGContext.getInstance().getContext());
    final Editor edit = storage.edit();
    edit.remove(TEMP_MCID);
    edit.commit();
  }

  public static String getMCID() {
    // An empty-string temporary value counts as unset because TextUtils.isEmpty covers both null
    // and "".
    String tempMCID = getTempMCID();
    if (TextUtils.isEmpty(tempMCID)) {
      return getPermanentMCID();
    } else {
      return tempMCID;
    }
  }

  public static String getPermanentMCID() {
    final Context ctx = CGContext.getInstance().getContext();
    final SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(ctx);
    final String defaultMcid = ctx.getResources().getString(R.string.MCID);
    // Without a stored value this falls back to the resource MCID, so the result is never the file
    // value unless setMCID() stored it first.
    String mcid = storage.getString(CURRENT_MCID, defaultMcid);

    if (DebugHelper.isApplicationDebuggable(ctx)) {
      String debugMcid = storage.getString(DEBUG_MENU_MCID, null);

      if (!TextUtils.isEmpty(debugMcid)) {
        TALog.d("MCID", "Overrode MCID with debug mcid ", debugMcid);
        mcid = debugMcid;
      }
    }

    TALog.d("getMCID=" + mcid);
    return mcid;
  }

  public static String getTempMCID() {
    final SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(CGContext.getInstance().getContext());
    String sTempMcid = storage.getString(TEMP_MCID, null);

    TALog.d("TempMCID", "got temp mcid=" + sTempMcid);
    return sTempMcid;
  }

  public static String getResourceMCID() {
    final Context ctx = CGContext.getInstance().getContext();
    return ctx.getResources().getString(R.string.MCID);
  }

  public static boolean canOverwriteMCID() {
    // True when nothing else is stored, or the stored or debug value equals the resource MCID.
    return getResourceMCID().equals(getPermanentMCID());
  }

  public static boolean isMCIDKey(String key) {
    // The debug-menu key is not matched, only the permanent and temporary keys.
    return CURRENT_MCID.equals(key) || TEMP_MCID.equals(key);
  }

  public static boolean isSamsungBuild() {
    // Uses the permanent MCID, so a temporary MCID does not change the result.
    final String sMCID = getPermanentMCID();

    if (TextUtils.isEmpty(sMCID)) {
      return false;
    } else {
      return SAMSUNG_PREINSTALL_MCIDS.contains(sMCID);
    }
  }
}
