/*
 * Wraps an existing SQLite file in an OrmLite helper that shares one read-write connection, and
 * provides static routines to read the version of, migrate and replace the city-guide database.
 * The constructor opens the file directly and routes ORM access through a connection source built
 * on that handle; the savepoint methods work on the same connection. A replacement first dumps
 * user tables from the current database as INSERT OR IGNORE statements. It then extracts a fresh
 * copy from assets under a timestamped name, replays the statements into it, and points
 * preferences at the new file before deleting the old one. Most failures are printed and
 * swallowed, giving null or false results.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.helpers.PreferenceHelper;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Stays null unless the constructor opened an existing file; until then getConnectionSource
     * builds a new source on each call.
     */
    private AndroidConnectionSource mConnectionSource;
    public SQLiteDatabase mSqliteDatabase;
    /**
     * Null when opening failed; setSavePoint, commit and rollback dereference it, so they require
     * a successful constructor.
     */
    public AndroidDatabaseConnection mDb = null;
    public File mDbPathName;

    /**
     * The file is opened at the given path, not through SQLiteOpenHelper's own naming. A missing
     * file makes openDatabase throw, which lands in the catch and leaves mDb null.
     */
    public DatabaseHelper(Context context, String databaseName, File databasePathName, int versionNumber) {
        super(context, databaseName, null, versionNumber);

        try {
            mDbPathName = databasePathName;
            mSqliteDatabase = SQLiteDatabase.openDatabase(mDbPathName.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            if (mDbPathName != null && mDbPathName.exists()) {
                //Below code necessary to make ormlite respect singleton by same db connection.
                mConnectionSource = (AndroidConnectionSource) getConnectionSource();
                mDb = (AndroidDatabaseConnection) mConnectionSource.getReadWriteConnection();
            }
        } catch(Exception e) {
            e.printStackTrace();
            mDb = null;
        }
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return (mConnectionSource == null) ? new AndroidConnectionSource(mSqliteDatabase) : mConnectionSource;
    }

    /**
     * No schema is created here; the tables must already exist in the opened file.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    /**
     * Version changes are not handled here; migration goes through the static routines below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Returns null instead of throwing when the DAO cannot be created, so callers must check.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        D dao = null;
        try {
            dao = (D) super.getDao(clazz);
        } catch(Exception e) {
            e.printStackTrace();
            dao = null;
        }

        return dao;
    }

    /**
     * Closes the shared connection and then its source before the base helper; an SQLException
     * from either skips the rest of the try but not super.close().
     */
    @Override
    public void close() {
        try {
            if (mDb != null) {
                mDb.close();
            }
            if (mConnectionSource != null) {
                mConnectionSource.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.close();
    }

    /**
     * Every call uses the same savepoint name "savePoint"; null means the savepoint could not be
     * set.
     */
    public Savepoint setSavePoint() {
        Savepoint ret = null;
        try {
            ret = mDb.setSavePoint("savePoint");
        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    public void commit(Savepoint savePoint) {
        try {
            mDb.commit(savePoint);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void rollback(Savepoint savePoint) {
        try {
            mDb.rollback(savePoint);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*UTILITY METHODS*/
    public static Integer getDatabaseVersion(File dbPath) {
        // Returns the file's stored user version, or null when the file cannot be opened. The file
        // is opened read-write.
        Integer databaseVersion = null;
        SQLiteDatabase tempDatabase = null;
        try {
            tempDatabase = SQLiteDatabase.openDatabase(dbPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            databaseVersion = tempDatabase.getVersion();
            tempDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return databaseVersion;
    }

    /*
     * When upgrading from database version 8, creates the "UserPointOfInterests" table and copies the user
     * points of interest from "PointOfInterests" into it.
     */
    public static void checkForDatabaseMigrationIssue(File oldDatabasePath, int oldDatabaseVersion, int currentDatabaseVersion) {
        SQLiteDatabase tempDatabase = null;
        // Runs only for an old version of exactly 8 moving to a higher one; any other pair does
        // nothing.
        if (oldDatabaseVersion == 8 && currentDatabaseVersion > 8) {
            ArrayList<String> userPoiInserts = new ArrayList<String>();
            try {
                tempDatabase = SQLiteDatabase.openDatabase(oldDatabasePath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                // No IF NOT EXISTS, so a second run throws here, is caught, and copies nothing.
                tempDatabase.execSQL("CREATE TABLE 'UserPointOfInterests' ('userPointOfInterestId' INTEGER PRIMARY KEY  NOT NULL ,'pointOfInterestServerId' INTEGER, 'name' TEXT, 'address' TEXT, 'latitude' DOUBLE, 'longitude' DOUBLE);");
                String query = "SELECT pointOfInterestId, pointOfInterestServerId, name, latitude, longitude, address " +
                               "FROM PointOfInterests poi LEFT OUTER JOIN LocationDetails ld ON poi.locationDetailId = ld.locationDetailId " +
                               "WHERE pointOfInterestType=131072";
                Cursor userPoiCursor = tempDatabase.rawQuery(query, null);
                while (userPoiCursor.moveToNext()) {
                    String sql = "INSERT OR IGNORE INTO UserPointOfInterests (";
                    // Column names pass through except pointOfInterestId, which is renamed to the
                    // new table's key column.
                    for (int i = 0; i < userPoiCursor.getColumnCount(); i++) {
                        String name = userPoiCursor.getColumnName(i);
                        if ("pointOfInterestId".equals(name)) {
                            name = "userPointOfInterestId";
                        }
                        sql += name + ",";
                    }
                    sql = sql.substring(0,sql.length()-1);
                    sql += ") VALUES (";
                    for (int i = 0; i < userPoiCursor.getColumnCount(); i++) {
                        // Every value is written as a quoted string with quotes escaped; SQLite's
                        // column affinity turns numeric text back into INTEGER or REAL in the new
                        // table.
                        String value = userPoiCursor.getString(i);
                        if (value == null) {
                            sql += "NULL,";
                        } else {
                            sql += "'" + StringEscapeUtils.escapeSql(value) + "',";
                        }
                    }
                    sql = sql.substring(0,sql.length()-1);
                    sql += ");";

                    userPoiInserts.add(sql);
                }
                userPoiCursor.close();

                // Inserts run one by one outside a transaction, so a failure midway keeps the rows
                // already inserted.
                for (String userPoiInsert : userPoiInserts) {
                    tempDatabase.execSQL(userPoiInsert);
                }

                tempDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (tempDatabase != null) {
                    try {
                        tempDatabase.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The old file is deleted only after the new database has been imported and the user data
     * restored into it, so a failed import leaves the old file in place.
     */
    public static void importDBFromAssetAndMergeDataFromOldDB(Context context) {
        CGContext cgContext = CGContext.getInstance();
        File oldDB = cgContext.mStorageManager.getDatabasePath(cgContext.mContext, cgContext.getCityGuideDbName());
        List<String> userData;
        try {
            /*Collect the old user data as insert statements*/
            userData = dumpUserDataFromMainDatabaseToFile(true);
        } catch (Exception e) {
            // If the dump fails, nothing has been created yet and the old database stays in use.
            e.printStackTrace();
            return;
        }

        /*Import the new database*/
        String newDBName = "city_guide_" + System.currentTimeMillis() + ".sqlite";
        // The timestamp keeps the new file name distinct from the current database's name.
        File newFile = cgContext.mStorageManager.getDatabasePath(cgContext.mContext, newDBName);
        // The boolean result is ignored. If extraction failed, openDatabase below throws and the
        // catch removes the partial file.
        DatabaseHelper.importDbFromAssets(context, newFile, newDBName);
        try {
            /*Import the old user data in the new database file*/
            SQLiteDatabase newDB = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // OR IGNORE skips rows whose keys already exist in the shipped data.
            for (String userDataInsert : userData) {
                newDB.execSQL(userDataInsert);
            }
            userData.clear();
            if (newDB != null) {
                newDB.close();
            }

            /*Set preferences for new database and last updated time to null*/
            PreferenceHelper.set(context, "DB_NAME", newDBName);
            // Clearing the last-updated time together with the new name happens only after every
            // statement succeeded.
            PreferenceHelper.set(context, "DB_LAST_UPDATED_TIME", null);
            oldDB.delete();
        } catch (Exception e) {
            // On failure only the new file is removed; the preferences and the old file stay
            // unchanged.
            if (newFile != null && newFile.exists()) {
                newFile.delete();
            }
            e.printStackTrace();
        }
    }

    /**
     * The asset read is the one named by the config key DB_NAME; newDBName is used only to find
     * the target directory.
     */
    public static boolean importDbFromAssets(Context context, File databaseFile, String newDBName) {
        File backupDB = null;
        InputStream myInput;
        try {
            myInput = context.getResources().getAssets().open("databases/" + CGContext.getInstance().mConfig.getProperty("DB_NAME"));
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        try {
            // Stripping the file name from the path leaves its directory, e.g.
            // ".../databases/city_guide_1.sqlite" becomes ".../databases/".
            File backupDBPath = new File(databaseFile.getAbsolutePath().replace(newDBName, ""));
            backupDBPath.mkdirs();
            backupDB = databaseFile;
            OutputStream myOutput = new FileOutputStream(backupDB);
            FileUtils.extractFileToDestination(myInput, myOutput);
            return true;
        } catch (Exception e) {
            // A partly written target file is deleted so no truncated database remains.
            if (backupDB != null && backupDB.exists()) {
                backupDB.delete();
            }
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The asset and the target share the name newDBName, and the target lies in the app's standard
     * database directory.
     */
    public static boolean importCatalogDbFromAssets(Context context, String newDBName) {
        InputStream myInput;
        try {
            myInput = context.getResources().getAssets().open("databases/" + newDBName);
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        File oldDatabase = context.getDatabasePath(newDBName);
        try {
            File backupDBPath = new File(oldDatabase.getAbsolutePath().replace(newDBName, ""));
            backupDBPath.mkdirs();
            // append=false truncates any existing file of that name before copying.
            OutputStream myOutput = new FileOutputStream(oldDatabase, false);
            FileUtils.copyFile(myInput, myOutput);
            return true;
        } catch (Exception e) {
            if (oldDatabase != null && oldDatabase.exists()) {
                oldDatabase.delete();
            }
            e.printStackTrace();
        }

        return false;
    }

    /*
     * Create queries to insert User added data using old database info.
     */
    public static List<String> dumpUserDataFromMainDatabaseToFile(boolean migrationMode) throws Exception {
        // Statements are gathered in memory and returned; nothing is written to a file here. The
        // source database is opened read-only.
        List<String> queries = new ArrayList<String>();
        CGContext cgContext = CGContext.getInstance();
        String oldDbName = cgContext.getCityGuideDbName();
        File oldDbPath = cgContext.mStorageManager.getDatabasePath(cgContext.mContext,oldDbName);
        Log.i("", "Opening database: " + oldDbPath.getAbsolutePath());
        SQLiteDatabase oldDatabase = SQLiteDatabase.openDatabase(oldDbPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

        /*
         * Queries to be made to user set values in the database
         */
        Cursor c = oldDatabase.rawQuery("SELECT * FROM Bookmarks", null);
        while (c.moveToNext()) {
            dumpTableToList(c, queries, "Bookmarks");
        }
        c.close();

        c = oldDatabase.rawQuery("SELECT * FROM Recents", null);
        while (c.moveToNext()) {
            dumpTableToList(c, queries, "Recents");
        }
        c.close();

        try {
            c = oldDatabase.rawQuery("SELECT * FROM RecentKeywordContexts", null);
            while (c.moveToNext()) {
                dumpTableToList(c, queries, "RecentKeywordContexts");
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            c = oldDatabase.rawQuery("SELECT * FROM UserReviews", null);
            while (c.moveToNext()) {
                dumpTableToList(c, queries, "UserReviews");
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        String userId = UserLoginHelper.getUserId();
        if (userId != null) {
            // Only the current user's row is copied, matched by LIKE against the escaped id; at
            // most the first match is kept.
            c = oldDatabase.rawQuery("SELECT * FROM Users WHERE userId LIKE '" + StringEscapeUtils.escapeSql(userId) +
                    "'", null);
            if (c.moveToNext()) {
                dumpTableToList(c, queries, "Users");
            }
            c.close();
        }

        // Migration mode also copies shares, check-ins, user points of interest and some media
        // rows; each table is optional and skipped if reading it fails.
        if (migrationMode) {
            try {
                c = oldDatabase.rawQuery("SELECT * FROM Shares", null);
                while (c.moveToNext()) {
                    dumpTableToList(c, queries, "Shares");
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                c = oldDatabase.rawQuery("SELECT * FROM CheckIns", null);
                while (c.moveToNext()) {
                    dumpTableToList(c, queries, "CheckIns");
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                c = oldDatabase.rawQuery("SELECT * FROM UserPointOfInterests", null);
                while (c.moveToNext()) {
                    dumpTableToList(c, queries, "UserPointOfInterests");
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                c = oldDatabase.rawQuery("SELECT * FROM Medias WHERE entityType=7", null);
                while (c.moveToNext()) {
                    // The first column is left out of these media inserts, so the target table
                    // supplies its value.
                    dumpTableToList(c, queries, "Medias",true);
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldDatabase != null) {
            oldDatabase.close();
        }
        return queries;
    }

    private static void dumpTableToList(Cursor c, List<String> queries, String tableName) throws Exception {
        dumpTableToList(c, queries, tableName, false);
    }

    /**
     * Builds one statement for the cursor's current row. Both loops apply the same skip rule, so
     * names and values stay aligned. Example: row (1, Bob's, null) gives INSERT OR IGNORE INTO T
     * (a,b,c) VALUES ('1','Bob''s',NULL);.
     */
    private static void dumpTableToList(Cursor c, List<String> queries, String tableName, boolean ignoreId) throws Exception {
        String sql = "INSERT OR IGNORE INTO " + tableName + " (";
        for (int i = 0; i < c.getColumnCount(); i++) {
            if (!ignoreId || i != 0) {
                sql += c.getColumnName(i) + ",";
            }
        }
        // Drops the trailing comma left by the loop.
        sql = sql.substring(0,sql.length()-1);
        sql += ") VALUES (";
        for (int i = 0; i < c.getColumnCount(); i++) {
            if (!ignoreId || i != 0) {
                String value = c.getString(i);
                if (value == null) {
                    sql += "NULL,";
                } else {
                    sql += "'" + StringEscapeUtils.escapeSql(value) + "',";
                }
            }
        }
        sql = sql.substring(0,sql.length()-1);
        sql += ");";

        queries.add(sql);
    }

}
