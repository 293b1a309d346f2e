/*
 * Review row in the Reviews table, keyed by the review's server id, whose author is kept
 * separately as an MTAUser in the Users table. The constructor builds the author in memory only.
 * saveUser must run before the review is saved so that userId is filled in, and fetchUser reloads
 * the author from userId after a review is read back.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Reviews")
public class MReview extends Model<MReview, Integer> {

    private static final long serialVersionUID = 1L; // This class implements Serializable

    @DatabaseField(id = true)
    public int reviewId;

    @DatabaseField
    public Integer pointOfInterestServerId;

    @DatabaseField
    public String userId;

    @DatabaseField
    public String publishedDate;

    @DatabaseField
    public Short rating;

    @DatabaseField
    public String text;

    @DatabaseField
    public String title;

    // This object is not persisted in this object, but in its own Table
    public MTAUser mUser;

    public MReview() {}

    /**
     * pointOfInterestServerId is not set here, so the caller must assign it before saving;
     * otherwise getBypointOfInterestServerId will not find the review. The author is built from
     * username and memberId, and MTAUser derives its userId from the username.
     */
    public MReview(final TAReview aReview) {
        this();
        reviewId = aReview.objId;
        publishedDate = aReview.publishedDate;
        rating = aReview.rating;
        text = aReview.text;
        title = aReview.title;
        User user = new User();
        user.username = aReview.username;
        user.objId = aReview.memberId;
        mUser = new MTAUser(user);
    }

    public void saveUser() {
        if (mUser != null) {
            // This object is not persisted in this object, but in its own Table
            mUser.save();
            // userId is copied only after the user is saved, so the review row points at the
            // stored user record.
            userId = mUser.userId;
        }
    }

    public static MReview getById(final int id) {
        return getById(MReview.class, id);
    }

    /**
     * If userId is null, or no user row has that id, the outcome is whatever MTAUser.getById
     * returns for that lookup.
     */
    public void fetchUser() {
        mUser = MTAUser.getById(userId);
    }

    /**
     * Returns a place's reviews sorted by publishedDate in descending order, compared as text
     * because the column is a String. A maxRowCount of 0 or less means no limit, while 5 returns
     * at most five rows. On a database error it returns an empty list rather than null.
     */
    public static List<MReview> getBypointOfInterestServerId(final int aPointOfInterestServerId, final int maxRowCount) {
        List<MReview> result;
        try {
            MReview aReview = new MReview();
            QueryBuilder<MReview, Integer> queryBuilder = aReview.queryBuilder();
            Where<MReview, Integer> whereClause = queryBuilder.where();
            whereClause.eq("pointOfInterestServerId", aPointOfInterestServerId);
            queryBuilder.orderBy("publishedDate", false);
            if (maxRowCount > 0) {
                queryBuilder.limit((long) maxRowCount);
            }
            PreparedQuery<MReview> query = queryBuilder.prepare();
            result = aReview.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
            result = new ArrayList<MReview>();
        }
        return result;
    }

    @Override
    public Integer getPrimaryKeyValue() {
        return reviewId;
    }

    @Override
    protected Class<MReview> getModelClass() {
        return MReview.class;
    }

    @Override
    protected MReview getInstance() {
        return this;
    }
}
