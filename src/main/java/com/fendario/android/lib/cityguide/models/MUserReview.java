/*
 * Stores user reviews in the UserReviews table through the shared Model base, with static helpers
 * that count, list and delete rows by status. A review refers to its author by userId, and the
 * author object in mUser is linked only when saveUser or fetchUser is called, so saveUser has to
 * run before the review is saved for the copied userId to be stored. getUserReviewsDrafts loads
 * draft and queued reviews, loads their points of interest in one batch and hands back each place
 * with its review attached. Deleting a single review first removes its share rows.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.ShareEntityTypeConst;
import com.fendario.android.lib.cityguide.map.ILocationObject;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReviewStatusType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "UserReviews")
public class MUserReview extends Model<MUserReview, Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Local key assigned on insert, separate from userReviewServerId; MShare rows are tied to this
	 * value.
	 */
	@DatabaseField(generatedId = true)
	public int userReviewId;

	@DatabaseField
	public int userReviewServerId;

	@DatabaseField
	public String userId;
	/**
	 * Not a column, so it is null on loaded reviews until fetchUser runs.
	 */
	public MTAUser mUser;

	@DatabaseField
	public String text;

	@DatabaseField
	public Integer entityType;

	@DatabaseField
	public Integer entityTypeId;

	@DatabaseField
	public String title;

	@DatabaseField
	public Integer status;

	@DatabaseField
	public Short rating;

	@DatabaseField
	public String dateOfVisit;

	// date when it has been added to the db.
	@DatabaseField
	public String userReviewDate;

	@DatabaseField
	public String visitType;

	/**
	 * Not a column, so the flag lives only on this instance and is false on any review read back
	 * from the table.
	 */
	public boolean mIsFbShareOn = false;

	public void saveUser() {
		if (this.mUser != null) {
			mUser.save();
			// The id is copied after the author is saved so the review's userId column names the
			// stored user.
			this.userId = this.mUser.userId;
		}
	}

	public static MUserReview getById(int id) {
		return getById(MUserReview.class, id);
	}

	public void fetchUser() {
		this.mUser = MTAUser.getById(this.userId);
	}

	public static long countOf(String userId, int status) {
		// -1 is returned when the query fails or yields no row, so callers can tell failure from a
		// real count of 0.
		long result = -1;
		try {
			// status is an int joined into the SQL text, while userId is passed as the bound ?
			// argument.
			String rawQuery = "SELECT COUNT(*) FROM UserReviews WHERE status="
					+ status + " and userId = ?";

			// A throwaway instance is built only to reach the DAO, since queryRaw is an instance
			// method.
			MUserReview poi = new MUserReview();
			GenericRawResults<String[]> rawResults = poi.queryRaw(rawQuery, userId);

			Iterator<String[]> resultIterator = rawResults.iterator();
			if (resultIterator.hasNext()) {
				String[] resultArray = resultIterator.next();
				// COUNT(*) comes back as text, so a row of "3" is parsed to 3.
				result = new Long(resultArray[0]);
			}
			rawResults.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same count as above without the user filter, again -1 on failure.
	 */
	public static long countOf(int status) {
		long result = -1;
		try {
			String rawQuery = "SELECT COUNT(*) FROM UserReviews WHERE status="
					+ status;

			MUserReview poi = new MUserReview();
			GenericRawResults<String[]> rawResults = poi.queryRaw(rawQuery);

			Iterator<String[]> resultIterator = rawResults.iterator();
			if (resultIterator.hasNext()) {
				String[] resultArray = resultIterator.next();
				result = new Long(resultArray[0]);
			}
			rawResults.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<MUserReview> getByUsernameAndStatus(String userId,
			int status) {
		List<MUserReview> userReviews;
		try {
			MUserReview userReviewRecord = new MUserReview();
			QueryBuilder<MUserReview, Integer> queryBuilder = userReviewRecord
					.queryBuilder();

			Where<MUserReview, Integer> where = queryBuilder.where();
			where.eq("status", status);
			where.and();
			where.eq("userId", userId);
			// Rows are ordered by SQLite's datetime() of the stored date text, oldest first.
			queryBuilder.orderByRaw(" datetime(userReviewDate) asc, status asc");
			userReviews = userReviewRecord.query(queryBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			// On a query error an empty list is returned, never null.
			userReviews = new ArrayList<MUserReview>();
		}
		return userReviews;
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return this.userReviewId;
	}

	@Override
	protected Class<MUserReview> getModelClass() {
		return MUserReview.class;
	}

	@Override
	protected MUserReview getInstance() {
		return this;
	}

	/**
	 * Only reviews with entity type 0 whose point of interest is found locally are returned,
	 * newest first.
	 */
	public static List<ILocationObject> getUserReviewsDrafts() {
		List<ILocationObject> result = new ArrayList<ILocationObject>();
		List<MUserReview> userReviews = new ArrayList<MUserReview>();
		try {
			MUserReview rec = new MUserReview();
			QueryBuilder<MUserReview, Integer> statementBuilder = rec
					.queryBuilder();

			Where<MUserReview, Integer> where = statementBuilder.where();

			where.in(
					"status",
					ReviewStatusType.DRAFT.getValue(),
					ReviewStatusType.QUEUED_TO_SEND.getValue());
			statementBuilder.orderByRaw("datetime(userReviewDate) desc");

			userReviews = rec.fetchAll(statementBuilder.prepare());
			if (userReviews == null) {
				return result;
			} else if (userReviews.size() == 0) {
				return result;
			}

		} catch (Exception e) {
			// On failure userReviews stays the empty list, so the next block adds nothing.
			e.printStackTrace();
		}

		/*
		 * Create user review drafts using server params
		 */

		try {
			// Ids are gathered first so all places load in one call rather than one per review.
			List<Integer> poiIds = new ArrayList<Integer>();
			for (MUserReview userReview : userReviews) {
				// entity type 0 marks a point of interest
				if (userReview.entityType.intValue() == 0) {
					poiIds.add(userReview.entityTypeId);
				}
			}

			List<MPointOfInterest> pois = MPointOfInterest
					.getPointOfInterests(poiIds);
			MPointOfInterest.fetchBookmarkForPOIs(pois);
			MPointOfInterest.fetchBookableExperiencesForPOIs(pois);

			// Looping over reviews keeps their newest-first order, and the break adds at most one
			// place per review; if two reviews share a place, the same object is added twice and
			// its mUserReview ends up as the later review.
			for (MUserReview userReview : userReviews) {
				for (MPointOfInterest poi : pois) {
					if (poi.pointOfInterestServerId == userReview.entityTypeId) {
						poi.mUserReview = userReview;
						result.add(poi);
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Rows are removed with one SQL delete, so the delete() override below and its share cleanup
	 * do not run for them; drafts are kept.
	 */
	public static void deleteQueued() {
		try {
			MUserReview userReview = new MUserReview();
			DeleteBuilder<MUserReview, Integer> deleteBuilder = userReview
					.deleteBuilder();
			Where<MUserReview, Integer> where = deleteBuilder.where();
			where.eq("status", ReviewStatusType.QUEUED_TO_SEND.getValue());
			deleteBuilder.setWhere(where);
			userReview.delete(deleteBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete() {
		// Share rows for this review's local id are removed before the review row, so none are
		// left naming a deleted id.
		MShare.deleteAllById(this.userReviewId, ShareEntityTypeConst.UPLOAD_REVIEWS);
		super.delete();
	}
}
