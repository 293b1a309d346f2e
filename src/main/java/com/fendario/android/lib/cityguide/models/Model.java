/*
 * Base for the ORMLite models: each instance takes the app-wide DatabaseHelper and a DAO for its
 * subclass's class when it is built, and its instance methods forward to that DAO. getModelClass
 * and getInstance let the base hand the concrete class and object to the DAO. Most methods catch
 * SQLException, print it and return a fallback value (0, null, -1, false or an empty list) instead
 * of throwing. The static getById overloads fetch a DAO themselves, so no instance is needed for a
 * lookup.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class Model<T, ID> implements Serializable {
	/**
	 * Transient, so after deserialization both fields are null until initDatabaseConnection is
	 * called again.
	 */
	protected transient DatabaseHelper mDb;
	protected transient Dao<T, ID> mDao;

	protected Model() {
		// This runs before subclass fields are set, so getModelClass must not depend on subclass
		// state.
		initDatabaseConnection();
	}

	protected void initDatabaseConnection() {
		this.mDb = getDb();
		this.mDao = mDb.getDao(getModelClass());
	}

	public static DatabaseHelper getDb() {
		// The helper has to be set on CGContext before any model is constructed or looked up.
		return CGContext.getInstance().mDatabaseHelper;
	}

	public static <T> T getById(Class<T> modelClass, int id) {
		T object;

		try {
			// Unchecked cast: this overload fits only tables whose key type is Integer, and the
			// long overload below is for Long keys.
			Dao<T, Integer> dao = (Dao<T, Integer>) getDb().getDao(modelClass);
			object = dao.queryForId(id);

		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

	public static <T> T getById(Class<T> modelClass, long id) {
		T object;

		try {
			Dao<T, Long> dao = (Dao<T, Long>) getDb().getDao(modelClass);
			object = dao.queryForId(id);

		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

	public static <T> T getById(Class<T> modelClass, T object) {
		T result;

		try {
			Dao<T, Integer> dao = (Dao<T, Integer>) getDb().getDao(modelClass);
			// The lookup uses the key value held in the given object.
			result = dao.queryForSameId(object);

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	protected abstract T getInstance();

	protected abstract Class<T> getModelClass();

	/**
	 * Returns the number of rows inserted, or 0 on error.
	 */
	public int create() {
		int result;
		try {
			result = this.mDao.create(getInstance());

		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * createOrUpdate picks an insert or an update from the key; 0 is returned on error or when no
	 * status comes back.
	 */
	public int save() {
		try {
			Dao.CreateOrUpdateStatus status = this.mDao
					.createOrUpdate(getInstance());
			if (status != null) {
				return status.getNumLinesChanged();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int update() {
		int result;
		try {
			result = this.mDao.update(getInstance());
		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public int refresh() {
		int result;
		try {
			// Overwrites this object's fields with the stored row.
			result = this.mDao.refresh(getInstance());
		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * null means either no matching row or an error.
	 */
	public T fetchFirst(PreparedQuery<T> preparedQuery) {
		T result;
		try {
			result = this.mDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public List<T> fetchAll() {
		List<T> result = new ArrayList<T>();
		try {
			result = this.mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<T> fetchAll(PreparedQuery<T> preparedQuery) {
		List<T> result = new ArrayList<T>();
		try {
			result = this.mDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public QueryBuilder<T, ID> queryBuilder() {
		return this.mDao.queryBuilder();
	}

	/**
	 * Behaves the same as fetchAll with a prepared query.
	 */
	public List<T> query(PreparedQuery<T> preparedQuery) {
		List<T> result = new ArrayList<T>();
		try {
			result = this.mDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * null is returned on error, so callers must check for it before iterating, and must close the
	 * results they get.
	 */
	public GenericRawResults<String[]> queryRaw(String query,
			String... arguments) {
		GenericRawResults<String[]> result;
		try {
			result = this.mDao.queryRaw(query, arguments);
		} catch (SQLException e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	public GenericRawResults<Object[]> queryRaw(String query,
			DataType[] dataType) {
		GenericRawResults<Object[]> result;
		try {
			result = this.mDao.queryRaw(query, dataType);
		} catch (SQLException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public DeleteBuilder<T, ID> deleteBuilder() {
		return this.mDao.deleteBuilder();
	}

	public void delete() {
		try {
			this.mDao.delete(getInstance());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(PreparedDelete<T> preparedDelete) {
		try {
			this.mDao.delete(preparedDelete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * -1 on error, so it cannot be mistaken for an empty table.
	 */
	public long countOf() {
		long result;
		try {
			result = this.mDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	public void executeStatement(String statement) {
		try {
			this.mDao.executeRaw(statement);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public abstract ID getPrimaryKeyValue();

	/**
	 * An error returns false, which looks the same as a missing id.
	 */
	public boolean idExists(ID id) {
		boolean result;
		try {
			result = this.mDao.idExists(id);
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
