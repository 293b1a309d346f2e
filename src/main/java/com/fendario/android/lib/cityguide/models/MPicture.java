/*
 * Stores pictures as rows of the shared "Medias" table, with mediaType set to PICTURE. The
 * constructors translate three server shapes: an app picture, a TAPhoto with three sizes, and a
 * check-in picture marked with entityType 7. The static helpers fetch media rows by id in
 * different ways or count check-in pictures that have no server id yet. Each query helper catches
 * the exception, prints it and returns what it has so far.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.constants.MediaEntityTypeConst;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckInPicture;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.Picture;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Medias")
public class MPicture extends MMedia {

    private static final long serialVersionUID = 1L;

    public MPicture() {
        super();
        this.mediaType = MediaType.PICTURE.getValue();
    }

    /**
     * Copies the server object id into mediaServerId, and wraps the coordinate only when one is
     * present, leaving mCoordinate untouched otherwise.
     */
    public MPicture(Picture pic) {
        super();

        mediaServerId = pic.objId;
        this.mediaType = MediaType.PICTURE.getValue();
        this.captureTime = pic.captureTime;
        this.description = pic.desc;
        this.title = pic.title;
        this.largePicture = pic.fullsize;
        this.smallPicture = pic.thumbnail;
        if (pic.coordinate != null) {
            this.mCoordinate = new MCoordinate(pic.coordinate);
        }

    }

    /**
     * Takes URLs from the large, small and medium sizes; no mediaServerId is copied for this
     * source.
     */
    public MPicture(TAPhoto photo) {
        super();

        this.mediaType = MediaType.PICTURE.getValue();
        this.title = photo.title;
        this.largePicture = photo.large.url;
        this.smallPicture = photo.small.url;
        this.mediumPicture = photo.medium.url;
        this.publishedDate = photo.publishedDate;
    }

    public MPicture(CheckInPicture photo) {
        super();
        this.mediaType = MediaType.PICTURE.getValue();
        // 7 marks a check-in picture
        this.entityType = 7;
        this.largePicture = photo.fullsizeUrl;
        this.smallPicture = photo.thumbnailUrl;
        this.title = photo.caption;
        this.captureTime = photo.captureTime;
        this.mediaServerId = photo.objId;
    }


    public static MPicture getById(int primaryKeyId) {
        return Model.getById(MPicture.class, primaryKeyId);
    }

    /**
     * Runs a single IN query over ids, so rows come back in database order rather than ids order,
     * and ids with no row are simply absent. A SQLException leaves the empty list.
     */
    public static List<MMedia> getPictures(List<Integer> ids) {
        List<MMedia> pictures = new ArrayList<MMedia>();

        MMedia p = new MMedia();
        try {
            QueryBuilder<MMedia, Integer> queryBuilder = p.queryBuilder();
            Where<MMedia, Integer> where = queryBuilder.where();
            where.in("mediaId", ids);
            pictures = p.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * Runs one query per id so the result follows the order of ids. Each fetchFirst result is
     * appended as returned, and a SQLException stops the loop and returns the entries gathered so
     * far.
     */
    public static List<MMedia> getPicturesByOrder(List<Integer> ids) {
        List<MMedia> pictures = new ArrayList<MMedia>();

        MMedia p = new MMedia();
        try {
            for (Integer id : ids) {
                QueryBuilder<MMedia, Integer> queryBuilder = p.queryBuilder();
                Where<MMedia, Integer> where = queryBuilder.where();
                where.in("mediaId", id);
                MMedia picture = p.fetchFirst(queryBuilder.prepare());
                pictures.add(picture);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * Works like getPicturesByOrder but also requires entityType CHECK_IN and skips ids with no
     * matching row, so the list can be shorter than ids.
     */
    public static List<MMedia> getPicturesForAllCheckInsByIds(List<Integer> ids) {
        List<MMedia> pictures = new ArrayList<MMedia>();

        MMedia p = new MMedia();
        try {
            for (Integer id : ids) {
                QueryBuilder<MMedia, Integer> queryBuilder = p.queryBuilder();
                Where<MMedia, Integer> where = queryBuilder.where();
                where.eq("mediaId", id).and().eq("entityType", MediaEntityTypeConst.CHECK_IN);

                MMedia picture = p.fetchFirst(queryBuilder.prepare());
                if (picture != null) pictures.add(picture);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * Counts picture rows with entityType 7 whose mediaServerId is null or 0. It returns -1 when
     * the query throws or yields no row.
     */
    public static long countPendingCheckInPhotos() {
        long pendingPhotoCount = -1;
        try {
            String query = "SELECT COUNT(*) FROM medias WHERE mediaType=" + MediaType.PICTURE.getValue() +
                    " and entityType = 7 and (mediaServerId is null or mediaServerId = 0) ";
            // This instance is used only to run the raw SQL; the table is named in the query
            // string.
            MPointOfInterest poi = new MPointOfInterest();

            GenericRawResults<String[]> result = poi.queryRaw(query);
            for (String[] resultArray : result) {
                // there should only be one row with one column
                pendingPhotoCount = new Long(resultArray[0]);
                System.out.println("Count = " + pendingPhotoCount);
            }
            result.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingPhotoCount;
    }


    protected MPicture getInstance() {
        return this;
    }


}
