/*
 * Caches Wikipedia articles in the WikipediaArticles table, keyed by the service's object id, and
 * lists the articles that belong to one point of interest, optionally capped in number.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.WikipediaArticle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "WikipediaArticles")
public class MWikipediaArticle extends Model<MWikipediaArticle, Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated: the key comes from objId, so save() on an article already stored updates that
	 * row instead of adding a second one.
	 */
	@DatabaseField(id = true)
	public int articleId;

	@DatabaseField
	public int pointOfInterestServerId;

	@DatabaseField
	public String overview;

	@DatabaseField
	public String url;

	public MWikipediaArticle() {
	}

	/**
	 * pointOfInterestServerId is not set here and stays 0 unless the caller fills it, and
	 * getBypointOfInterestServerId only finds rows where it matches.
	 */
	public MWikipediaArticle(WikipediaArticle wikipediaArticle) {
		this.articleId = wikipediaArticle.objId;
		this.overview = wikipediaArticle.overview;
		this.url = wikipediaArticle.url;
	}

	public static MWikipediaArticle getById(int id) {
		return getById(MWikipediaArticle.class, id);
	}

	public static List<MWikipediaArticle> getBypointOfInterestServerId(
			int pointOfInterestServerId, int limit) {
		List<MWikipediaArticle> articles;
		try {
			MWikipediaArticle article = new MWikipediaArticle();
			QueryBuilder<MWikipediaArticle, Integer> queryBuilder = article
					.queryBuilder();
			queryBuilder.where().eq("pointOfInterestServerId",
					pointOfInterestServerId);

			// A limit of 0 or less means no cap; with limit 3 at most 3 rows come back.
			if (limit > 0) {
				queryBuilder.limit(new Long(limit));
			}

			articles = article.query(queryBuilder.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			// An empty list is returned on error, never null.
			articles = new ArrayList<MWikipediaArticle>();
		}
		return articles;
	}

	@Override
	public Integer getPrimaryKeyValue() {
		return this.articleId;
	}

	@Override
	protected Class<MWikipediaArticle> getModelClass() {
		return MWikipediaArticle.class;
	}

	@Override
	protected MWikipediaArticle getInstance() {
		return this;
	}
}
