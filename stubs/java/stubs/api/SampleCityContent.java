/*
 * Stand-in for the guide's web API (part of stubs/api/CityGuideApiServer): the city content that
 * the content calls answer (getHotels, getRestaurants, getAttractions, getTours, getInformation,
 * getNeighborhoods, getTransitLines, getTripIdeas, getCurrencies, getATMs,
 * getCityGuideRecommendations). It is read once, at start, from the city's SQLite database that
 * the build makes (tables as the ORMLite models in cityguide/models declare them) and turned back
 * into the Thrift structs those models are built from. It also makes the plain pages that stand in
 * for the outside sites the content names (mPages).
 */
package stubs.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.map.osm.GeoPoint;
import com.fendario.android.lib.cityguide.services.thrift.gen.ATM;
import com.fendario.android.lib.cityguide.services.thrift.gen.Audio;
import com.fendario.android.lib.cityguide.services.thrift.gen.CategoryType;
import com.fendario.android.lib.cityguide.services.thrift.gen.CommercePartner;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.Currency;
import com.fendario.android.lib.cityguide.services.thrift.gen.EncodedTrack;
import com.fendario.android.lib.cityguide.services.thrift.gen.ExternalLink;
import com.fendario.android.lib.cityguide.services.thrift.gen.Hours;
import com.fendario.android.lib.cityguide.services.thrift.gen.InformationCategory;
import com.fendario.android.lib.cityguide.services.thrift.gen.InformationSection;
import com.fendario.android.lib.cityguide.services.thrift.gen.Location;
import com.fendario.android.lib.cityguide.services.thrift.gen.LocationRecommendation;
import com.fendario.android.lib.cityguide.services.thrift.gen.Media;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaSource;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.Menu;
import com.fendario.android.lib.cityguide.services.thrift.gen.Neighborhood;
import com.fendario.android.lib.cityguide.services.thrift.gen.Options;
import com.fendario.android.lib.cityguide.services.thrift.gen.Partner;
import com.fendario.android.lib.cityguide.services.thrift.gen.Picture;
import com.fendario.android.lib.cityguide.services.thrift.gen.StopLevel;
import com.fendario.android.lib.cityguide.services.thrift.gen.StopType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TABookableExperience;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAImage;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.services.thrift.gen.TARatingHistogram;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdea;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdeaSection;
import com.fendario.android.lib.cityguide.services.thrift.gen.Tour;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourDifficulty;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourDuration;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourRating;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourStop;
import com.fendario.android.lib.cityguide.services.thrift.gen.Track;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitLine;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitStop;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitType;
import com.fendario.android.lib.cityguide.services.thrift.gen.User;
import com.fendario.android.lib.cityguide.services.thrift.gen.Video;
import com.fendario.android.lib.cityguide.services.thrift.gen.WikipediaArticle;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SampleCityContent {

	// PointOfInterests.pointOfInterestType bits (cityguideConstants.SEARCH_ENTITY_TYPE_*)
	static final long LODGING_MASK = 1L | 0x80000L | 0x100000L;
	static final long RESTAURANT_MASK = 2L;
	// attraction, tour attraction, bookable attraction, shopping, nightlife
	static final long ATTRACTION_MASK = 4L | 8L | 0x800L | 0x1000L | 0x2000L;

	// Medias.entityType values the models save under
	private static final int MEDIA_OF_TOUR = 1;
	private static final int MEDIA_TOUR_OVERVIEW = 2;
	private static final int MEDIA_OF_TOUR_STOP = 3;
	private static final int MEDIA_OF_POI = 4;
	private static final int MEDIA_TRIP_IDEA_OVERVIEW = 6;

	final int mCityGuideId;
	/** Ordered by ranking (unranked last), then by id. */
	final Map<Integer, TALocation> mLocations = new LinkedHashMap<Integer, TALocation>();
	final Map<Integer, Long> mLocationTypes = new LinkedHashMap<Integer, Long>();
	final Map<Integer, Tour> mTours = new LinkedHashMap<Integer, Tour>();
	final Map<Integer, ATM> mAtms = new LinkedHashMap<Integer, ATM>();
	final List<InformationCategory> mInformation = new ArrayList<InformationCategory>();
	final List<Neighborhood> mNeighborhoods = new ArrayList<Neighborhood>();
	final List<TransitLine> mTransitLines = new ArrayList<TransitLine>();
	final List<TATripIdea> mTripIdeas = new ArrayList<TATripIdea>();
	final List<Currency> mCurrencies = new ArrayList<Currency>();
	final List<LocationRecommendation> mRecommendations = new ArrayList<LocationRecommendation>();
	/** By URL path, a plain HTML page for each outside site the content names: its name and what the content says of it. */
	final Map<String, String> mPages = new LinkedHashMap<String, String>();

	private final SQLiteDatabase mDb;
	private final Set<String> mTables = new HashSet<String>();

	private SampleCityContent(SQLiteDatabase db, int cityGuideId) {
		mDb = db;
		mCityGuideId = cityGuideId;
	}

	static SampleCityContent load(SQLiteDatabase db, int cityGuideId) {
		SampleCityContent content = new SampleCityContent(db, cityGuideId);
		content.readAll();
		return content;
	}

	private void readAll() {
		for (ContentValues table : query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
			mTables.add(table.getAsString("name"));
		}
		readLocations();
		readTours();
		readInformation();
		readNeighborhoods();
		readTransitLines();
		readTripIdeas();
		readPages("SELECT website AS url, name, description AS text FROM PointOfInterests", "PointOfInterests");
		readPages("SELECT w.url, p.name, w.overview AS text FROM WikipediaArticles w JOIN PointOfInterests p"
				+ " ON p.pointOfInterestServerId = w.pointOfInterestServerId", "WikipediaArticles", "PointOfInterests");
		readPages("SELECT b.url, b.name, p.name || ': ' || p.description AS text FROM BookableExperiences b"
				+ " JOIN PointOfInterestsBookableExperiences j ON j.bookableId = b.bookableId JOIN PointOfInterests p"
				+ " ON p.pointOfInterestServerId = j.pointOfInterestServerId",
				"BookableExperiences", "PointOfInterestsBookableExperiences", "PointOfInterests");
		readPages("SELECT url, title AS name, overview AS text FROM Tours", "Tours");
		readPages("SELECT website AS url, name, NULL AS text FROM Partners", "Partners");
		for (ContentValues row : rows("Currencies", null, "currencyId")) {
			Currency currency = new Currency();
			currency.setCurrencyCode(row.getAsString("currencyCode"));
			currency.setName(row.getAsString("name"));
			currency.setSymbol(row.getAsString("symbol"));
			if (row.get("exchangeRate") != null) currency.setExchangeRate(row.getAsDouble("exchangeRate"));
			mCurrencies.add(currency);
		}
		for (ContentValues row : rows("Atms", null, "atmServerId")) {
			ATM atm = new ATM();
			atm.setObjId(row.getAsInteger("atmServerId"));
			atm.setName(row.getAsString("name"));
			atm.setLocation(location(null, row.getAsDouble("latitude"), row.getAsDouble("longitude")));
			if (atm.location != null) atm.location.setAddress(row.getAsString("address"));
			if (row.get("atmCount") != null) atm.setNum_machines(row.getAsInteger("atmCount"));
			if (row.get("atmFacility") != null) atm.setFeatures(row.getAsInteger("atmFacility"));
			mAtms.put(atm.objId, atm);
		}
	}

	// ---------------------------------------------------------------- points of interest

	private void readLocations() {
		for (ContentValues row : rows("PointOfInterests", null,
				"ranking IS NULL, ranking, pointOfInterestServerId")) {
			int id = row.getAsInteger("pointOfInterestServerId");
			long type = row.get("pointOfInterestType") == null ? 0L : row.getAsLong("pointOfInterestType");
			String[] byId = { String.valueOf(id) };

			TALocation loc = new TALocation();
			loc.setLocationId(id);
			loc.setName(row.getAsString("name"));
			loc.setDesc(row.getAsString("description"));
			Location where = location(row.getAsInteger("locationDetailId"), row.getAsDouble("latitude"),
					row.getAsDouble("longitude"));
			if (where != null) loc.setLocation(where);
			if (row.get("numReviews") != null) loc.setNumReviews(row.getAsInteger("numReviews"));
			if (row.get("ranking") != null) loc.setRanking(row.getAsInteger("ranking"));
			if (row.get("rating") != null) loc.setRating(row.getAsDouble("rating"));
			if (row.get("minPrice") != null) loc.setMinPrice(row.getAsDouble("minPrice"));
			if (row.get("maxPrice") != null) loc.setMaxPrice(row.getAsDouble("maxPrice"));
			if (row.get("mealType") != null) loc.setMealTypes(row.getAsInteger("mealType"));
			if (row.get("hotelClass") != null) loc.setHotelClass(row.getAsShort("hotelClass"));
			loc.setPhone(row.getAsString("phoneNumber"));
			loc.setWebsite(row.getAsString("website"));
			loc.setSubcategory(row.getAsString("subcategory"));

			if (row.get("ratingHistogramId") != null) {
				for (ContentValues h : rows("RatingHistograms", "ratingHistogramId = ?", null,
						row.getAsString("ratingHistogramId"))) {
					TARatingHistogram histogram = new TARatingHistogram();
					if (h.get("numExcellent") != null) histogram.setNumExcellent(h.getAsInteger("numExcellent"));
					if (h.get("numVeryGood") != null) histogram.setNumVeryGood(h.getAsInteger("numVeryGood"));
					if (h.get("numAverage") != null) histogram.setNumAverage(h.getAsInteger("numAverage"));
					if (h.get("numPoor") != null) histogram.setNumPoor(h.getAsInteger("numPoor"));
					if (h.get("numTerrible") != null) histogram.setNumTerrible(h.getAsInteger("numTerrible"));
					loc.setHistogram(histogram);
				}
			}

			List<TAReview> reviews = new ArrayList<TAReview>();
			for (ContentValues r : rows("Reviews", "pointOfInterestServerId = ?", "reviewId", byId)) {
				TAReview review = new TAReview();
				review.setObjId(r.getAsInteger("reviewId"));
				review.setTitle(r.getAsString("title"));
				review.setText(r.getAsString("text"));
				if (r.get("rating") != null) review.setRating(r.getAsShort("rating"));
				review.setPublishedDate(r.getAsString("publishedDate"));
				String userId = r.getAsString("userId");
				if (userId != null) {
					review.setUsername(userName(userId, "TA_"));
				}
				reviews.add(review);
			}
			loc.setReviews(reviews);

			List<TAPhoto> photos = new ArrayList<TAPhoto>();
			for (ContentValues m : medias(MEDIA_OF_POI, id)) {
				if (intOr(m, "mediaType", MediaType.PICTURE.getValue()) != MediaType.PICTURE.getValue()) continue;
				TAPhoto photo = new TAPhoto();
				if (m.get("mediaServerId") != null) photo.setObjId(m.getAsInteger("mediaServerId"));
				photo.setTitle(m.getAsString("title"));
				photo.setSmall(image(m.getAsString("smallPicture")));
				photo.setMedium(image(m.getAsString("mediumPicture")));
				photo.setLarge(image(m.getAsString("largePicture")));
				photo.setPublishedDate(m.getAsString("publishedDate"));
				photos.add(photo);
			}
			loc.setPhotos(photos);

			loc.setAmenities(names("SELECT a.name FROM Amenities a JOIN PointOfInterestsAmenities p"
					+ " ON p.amenityId = a.amenityId WHERE p.pointOfInterestServerId = ?", byId,
					"Amenities", "PointOfInterestsAmenities"));
			loc.setCuisines(names("SELECT c.name FROM Cuisines c JOIN PointOfInterestsCuisines p"
					+ " ON p.cuisineId = c.cuisineId WHERE p.pointOfInterestServerId = ?", byId,
					"Cuisines", "PointOfInterestsCuisines"));
			loc.setAttractionTypes(names("SELECT t.name FROM AttractionTypes t JOIN PointOfInterestsAttractionTypes p"
					+ " ON p.attractionTypeId = t.attractionTypeId WHERE p.pointOfInterestServerId = ?", byId,
					"AttractionTypes", "PointOfInterestsAttractionTypes"));

			for (ContentValues n : rows("PointOfInterestsNeighbourhoods", "pointOfInterestServerId = ?", null, byId)) {
				if (n.get("neighbourhoodId") != null) loc.setNeighborhoodId(n.getAsInteger("neighbourhoodId"));
			}

			if (mTables.contains("BookableExperiences") && mTables.contains("PointOfInterestsBookableExperiences")) {
				List<TABookableExperience> experiences = new ArrayList<TABookableExperience>();
				for (ContentValues b : query("SELECT b.* FROM BookableExperiences b JOIN PointOfInterestsBookableExperiences p"
						+ " ON p.bookableId = b.bookableId WHERE p.pointOfInterestServerId = ?", byId)) {
					if ((type & RESTAURANT_MASK) != 0 && b.getAsString("url") != null) {
						loc.setReserveUrl(b.getAsString("url"));
					} else if ((type & LODGING_MASK) != 0) {
						loc.setCheckRatesAvailable(true);
					} else {
						TABookableExperience experience = new TABookableExperience();
						experience.setObjId(intOr(b, "bookableServerId", 0));
						experience.setName(b.getAsString("name"));
						experience.setUrl(b.getAsString("url"));
						CommercePartner partner = b.get("partnerId") == null ? null
								: CommercePartner.findByValue(b.getAsInteger("partnerId"));
						// MBookableExperience reads partnerId without a null check
						experience.setPartnerId(partner != null ? partner : CommercePartner.VIATOR);
						experiences.add(experience);
					}
				}
				if (!experiences.isEmpty()) loc.setBookableExperiences(experiences);
			}

			List<WikipediaArticle> articles = new ArrayList<WikipediaArticle>();
			for (ContentValues w : rows("WikipediaArticles", "pointOfInterestServerId = ?", "articleId", byId)) {
				WikipediaArticle article = new WikipediaArticle();
				article.setObjId(w.getAsInteger("articleId"));
				article.setTitle(w.getAsString("title"));
				article.setOverview(w.getAsString("overview"));
				article.setUrl(w.getAsString("url"));
				articles.add(article);
			}
			if (!articles.isEmpty()) loc.setWikipediaArticles(articles);

			for (ContentValues menu : rows("RestaurantMenus", "pointOfInterestServerId = ?", null, byId)) {
				Menu m = new Menu();
				m.setKey(menu.getAsString("key"));
				loc.setMenu(m);
			}

			List<Hours> openHours = new ArrayList<Hours>();
			for (ContentValues h : rows("Hours", "pointOfInterestServerId = ?", "hourId", byId)) {
				Hours hours = new Hours();
				hours.setDayOfWeek(intOr(h, "dayOfWeek", 0));
				hours.setOpen(intOr(h, "open", 0));
				hours.setClose(intOr(h, "closed", 0));
				openHours.add(hours);
			}
			if (!openHours.isEmpty()) loc.setOpenHours(openHours);

			mLocations.put(id, loc);
			mLocationTypes.put(id, type);

			// MPointOfInterest keeps the server's recommendations in its serialized extraData map
			Object extra = deserialize(row.getAsByteArray("extraData"));
			if (extra instanceof Map && ((Map<?, ?>) extra).get("recommendations") instanceof Map
					&& !((Map<?, ?>) ((Map<?, ?>) extra).get("recommendations")).isEmpty()) {
				LocationRecommendation recommendation = new LocationRecommendation();
				recommendation.setLocationId(id);
				@SuppressWarnings("unchecked")
				Map<String, List<Integer>> byType = (Map<String, List<Integer>>) ((Map<?, ?>) extra).get("recommendations");
				recommendation.setRecommendations(byType);
				mRecommendations.add(recommendation);
			}
		}
	}

	// ---------------------------------------------------------------- tours

	private void readTours() {
		for (ContentValues row : rows("Tours", null, "ranking IS NULL, ranking, tourId")) {
			int id = row.getAsInteger("tourId");
			String[] byId = { String.valueOf(id) };
			Tour tour = new Tour();
			tour.setObjId(id);
			tour.setTitle(row.getAsString("title"));
			tour.setSubtitle(row.getAsString("subtitle"));
			tour.setOverview(row.getAsString("overview"));
			tour.setTips(row.getAsString("tips"));
			tour.setUrl(row.getAsString("url"));
			tour.setCopyright(row.getAsString("copyright"));
			if (row.get("difficulty") != null) tour.setDifficulty(TourDifficulty.findByValue(row.getAsInteger("difficulty")));
			TourDuration duration = TourDuration.findByValue(intOr(row, "duration", 0));
			tour.setDuration(duration != null ? duration : TourDuration.UNKNOWN);
			if (row.get("length") != null) tour.setLength(row.getAsDouble("length"));
			if (row.get("rating") != null || row.get("ratingVotes") != null) {
				TourRating rating = new TourRating();
				if (row.get("rating") != null) rating.setAvg(row.getAsDouble("rating"));
				if (row.get("ratingVotes") != null) rating.setCount(row.getAsInteger("ratingVotes"));
				tour.setRating(rating);
			}
			if (row.get("priceTier") != null) tour.setPriceTier(row.getAsShort("priceTier"));
			if (row.get("ranking") != null) tour.setRanking(row.getAsInteger("ranking"));
			Location where = location(row.getAsInteger("locationDetailId"), row.getAsDouble("latitude"),
					row.getAsDouble("longitude"));
			if (where != null) tour.setLocation(where);

			String userId = row.getAsString("userId");
			if (userId != null && userId.startsWith("ET_")) {
				try {
					User author = new User();
					author.setObjId(Integer.parseInt(userId.substring(3)));
					author.setUsername(userName(userId, "ET_"));
					tour.setAuthor(author);
				} catch (NumberFormatException e) {
					// not an id this API hands out: no author
				}
			}

			for (ContentValues m : medias(MEDIA_TOUR_OVERVIEW, id)) {
				tour.setOverviewPicture(picture(m));
			}
			tour.setMedia(mediaList(medias(MEDIA_OF_TOUR, id)));

			List<Track> tracks = new ArrayList<Track>();
			for (ContentValues t : rows("Tracks", "tourId = ?", "position", byId)) {
				Track track = new Track();
				track.setObjId(t.getAsInteger("trackId"));
				track.setColor(t.getAsString("hexColor"));
				if (t.get("length") != null) track.setLength(t.getAsDouble("length"));
				if (t.get("encodedTrackId") != null) {
					for (ContentValues e : rows("EncodedTracks", "encodedTrackId = ?", null, t.getAsString("encodedTrackId"))) {
						EncodedTrack encoded = new EncodedTrack();
						encoded.setZoomFactor(intOr(e, "zoomFactor", 0));
						encoded.setNumLevels(intOr(e, "numLevels", 0));
						encoded.setEncodedLevels(e.getAsString("encodedLevels"));
						encoded.setEncodedPoints(e.getAsString("encodedPoints"));
						encoded.setElevationAndTime(e.getAsString("elevationAndTime"));
						track.setEncodedTrack(encoded);
					}
				}
				tracks.add(track);
			}
			tour.setTracks(tracks);

			List<TourStop> stops = new ArrayList<TourStop>();
			for (ContentValues s : rows("TourStops", "tourId = ?", "position", byId)) {
				TourStop stop = new TourStop();
				stop.setObjId(s.getAsInteger("tourStopId"));
				stop.setTitle(s.getAsString("title"));
				stop.setOverview(s.getAsString("overview"));
				if (s.get("stopLevel") != null) stop.setLevel(StopLevel.findByValue(s.getAsInteger("stopLevel")));
				if (s.get("latitude") != null && s.get("longitude") != null) {
					stop.setCoordinate(new Coordinate(s.getAsDouble("latitude"), s.getAsDouble("longitude")));
				}
				if (s.get("tourStopTypeId") != null) {
					for (ContentValues st : rows("TourStopTypes", "tourStopTypeId = ?", null, s.getAsString("tourStopTypeId"))) {
						StopType stopType = new StopType();
						stopType.setObjId(st.getAsInteger("tourStopTypeId"));
						stopType.setName(st.getAsString("name"));
						stop.setType(stopType);
					}
				}
				if (s.get("pointOfInterestServerId") != null) {
					TALocation poi = mLocations.get(s.getAsInteger("pointOfInterestServerId"));
					if (poi != null) stop.setTaLocation(poi.deepCopy());
				}
				stop.setMedia(mediaList(medias(MEDIA_OF_TOUR_STOP, stop.objId)));
				stops.add(stop);
			}
			tour.setStops(stops);

			if (mTables.contains("ToursPartners") && mTables.contains("Partners")) {
				for (ContentValues p : query("SELECT p.* FROM Partners p JOIN ToursPartners t ON t.partnerId = p.partnerId"
						+ " WHERE t.tourId = ?", byId)) {
					Partner partner = new Partner();
					partner.setObjId(p.getAsInteger("partnerId"));
					partner.setName(p.getAsString("name"));
					partner.setLogoUrl(p.getAsString("logoUrl"));
					ExternalLink website = new ExternalLink();
					website.setUrl(p.getAsString("website"));
					partner.setWebsite(website);
					tour.setPartner(partner);
				}
			}
			mTours.put(id, tour);
		}
	}

	private List<Media> mediaList(List<ContentValues> rows) {
		List<Media> list = new ArrayList<Media>();
		for (ContentValues m : rows) {
			MediaType type = MediaType.findByValue(intOr(m, "mediaType", MediaType.PICTURE.getValue()));
			if (type == null) continue;
			Media media = new Media();
			media.setType(type);
			if (type == MediaType.PICTURE) {
				media.setPicture(picture(m));
			} else if (type == MediaType.VIDEO) {
				Video video = new Video();
				video.setObjId(intOr(m, "mediaServerId", 0));
				video.setTitle(m.getAsString("title"));
				video.setDesc(m.getAsString("description"));
				video.setMediaUrl(m.getAsString("url"));
				video.setThumbnail(m.getAsString("smallPicture"));
				video.setCaptureTime(m.getAsString("captureTime"));
				if (m.get("duration") != null) video.setDuration(m.getAsShort("duration"));
				if (m.get("source") != null) video.setSource(MediaSource.findByValue(m.getAsInteger("source")));
				video.setCoordinate(coordinate(m.getAsInteger("coordinateId")));
				media.setVideo(video);
			} else {
				Audio audio = new Audio();
				audio.setObjId(intOr(m, "mediaServerId", 0));
				audio.setTitle(m.getAsString("title"));
				audio.setDesc(m.getAsString("description"));
				audio.setMediaUrl(m.getAsString("url"));
				audio.setCaptureTime(m.getAsString("captureTime"));
				if (m.get("duration") != null) audio.setDuration(m.getAsShort("duration"));
				if (m.get("source") != null) audio.setSource(MediaSource.findByValue(m.getAsInteger("source")));
				audio.setCoordinate(coordinate(m.getAsInteger("coordinateId")));
				media.setAudio(audio);
			}
			list.add(media);
		}
		return list;
	}

	private Picture picture(ContentValues m) {
		Picture picture = new Picture();
		picture.setObjId(intOr(m, "mediaServerId", 0));
		picture.setTitle(m.getAsString("title"));
		picture.setDesc(m.getAsString("description"));
		picture.setCaptureTime(m.getAsString("captureTime"));
		picture.setThumbnail(m.getAsString("smallPicture"));
		picture.setFullsize(m.getAsString("largePicture"));
		picture.setIsPublic(true);
		picture.setCoordinate(coordinate(m.getAsInteger("coordinateId")));
		return picture;
	}

	// ---------------------------------------------------------------- the other content

	private void readInformation() {
		Map<Integer, InformationCategory> byType = new LinkedHashMap<Integer, InformationCategory>();
		for (ContentValues row : rows("InformationSections", null, "categoryType, informationSectionId")) {
			// Only the category numbers the IDL lists can be sent; others have no Thrift value
			CategoryType type = CategoryType.findByValue(intOr(row, "categoryType", CategoryType.UNKNOWN.getValue()));
			if (type == null) continue;
			InformationSection section = new InformationSection();
			section.setObjId(intOr(row, "informationSectionServerId", 0));
			section.setCategoryType(type);
			section.setTitle(row.getAsString("title"));
			section.setText(row.getAsString("text"));
			InformationCategory category = byType.get(type.getValue());
			if (category == null) {
				category = new InformationCategory(type);
				category.setSections(new ArrayList<InformationSection>());
				byType.put(type.getValue(), category);
			}
			category.sections.add(section);
		}
		mInformation.addAll(byType.values());
	}

	private void readNeighborhoods() {
		for (ContentValues row : rows("Neighbourhoods", null, "name")) {
			Neighborhood neighborhood = new Neighborhood();
			neighborhood.setObjId(row.getAsInteger("neighbourhoodId"));
			neighborhood.setName(row.getAsString("name"));
			// polygonPoints: the Java-serialized list of map GeoPoints that MNeighbourhood stores
			Object points = deserialize(row.getAsByteArray("polygonPoints"));
			if (points instanceof List) {
				List<Coordinate> polygon = new ArrayList<Coordinate>();
				for (Object point : (List<?>) points) {
					if (point instanceof GeoPoint) {
						polygon.add(new Coordinate(((GeoPoint) point).getLatitudeE6() / 1E6,
								((GeoPoint) point).getLongitudeE6() / 1E6));
					}
				}
				neighborhood.setPolygon(polygon);
			}
			mNeighborhoods.add(neighborhood);
		}
	}

	/** The neighborhoods, with their polygons or without. */
	List<Neighborhood> neighborhoods(boolean polygons) {
		List<Neighborhood> list = new ArrayList<Neighborhood>();
		for (Neighborhood neighborhood : mNeighborhoods) {
			Neighborhood answer = neighborhood.deepCopy();
			if (!polygons) answer.setPolygon(null);
			list.add(answer);
		}
		return list;
	}

	private void readTransitLines() {
		for (ContentValues row : rows("TransitLines", null, "lineId")) {
			TransitLine line = new TransitLine();
			line.setObjId(row.getAsInteger("lineId"));
			line.setName(row.getAsString("name"));
			line.setLocalName(row.getAsString("localName"));
			line.setIconUrl(row.getAsString("iconUrl"));
			line.setColor(row.getAsString("color"));
			line.setOperator(row.getAsString("operator"));
			if (row.get("type") != null) line.setType(TransitType.findByValue(row.getAsInteger("type")));
			List<TransitStop> stops = new ArrayList<TransitStop>();
			if (mTables.contains("TransitStops") && mTables.contains("TransitStopsLines")) {
				for (ContentValues s : query("SELECT s.* FROM TransitStops s JOIN TransitStopsLines l ON l.stopId = s.stopId"
						+ " WHERE l.lineId = ? ORDER BY l.stopLineId", row.getAsString("lineId"))) {
					TransitStop stop = new TransitStop();
					stop.setObjId(s.getAsInteger("stopId"));
					stop.setName(s.getAsString("name"));
					stop.setLocalName(s.getAsString("localName"));
					if (s.get("latitude") != null && s.get("longitude") != null) {
						stop.setCoordinate(new Coordinate(s.getAsDouble("latitude"), s.getAsDouble("longitude")));
					}
					stops.add(stop);
				}
			}
			line.setStops(stops);
			mTransitLines.add(line);
		}
	}

	private void readTripIdeas() {
		for (ContentValues row : rows("TripIdeas", null, "position, tripIdeaId")) {
			int id = row.getAsInteger("tripIdeaId");
			TATripIdea idea = new TATripIdea();
			idea.setObjId(id);
			idea.setTitle(row.getAsString("title"));
			idea.setOverview(row.getAsString("overview"));
			for (ContentValues m : medias(MEDIA_TRIP_IDEA_OVERVIEW, id)) {
				idea.setPhotoUrl(m.getAsString("largePicture"));
				idea.setThumbnailUrl(m.getAsString("smallPicture"));
			}
			List<TATripIdeaSection> sections = new ArrayList<TATripIdeaSection>();
			for (ContentValues s : rows("TripIdeaSections", "tripIdeaId = ?", "position", String.valueOf(id))) {
				TATripIdeaSection section = new TATripIdeaSection();
				section.setObjId(s.getAsInteger("tripIdeaSectionId"));
				section.setTitle(s.getAsString("title"));
				List<Integer> locationIds = new ArrayList<Integer>();
				for (ContentValues p : rows("TripIdeaSectionsPointOfInterests", "tripIdeaSectionId = ?", "position",
						s.getAsString("tripIdeaSectionId"))) {
					if (p.get("pointOfInterestServerId") != null) locationIds.add(p.getAsInteger("pointOfInterestServerId"));
				}
				section.setLocationIds(locationIds);
				sections.add(section);
			}
			idea.setSections(sections);
			mTripIdeas.add(idea);
		}
	}

	/** A page for each row's url (by its path), from the row's name and text; the tables must all be there. */
	private void readPages(String sql, String... tables) {
		for (String table : tables) {
			if (!mTables.contains(table)) return;
		}
		for (ContentValues row : query(sql)) {
			String path = row.getAsString("url") == null ? null : Uri.parse(row.getAsString("url")).getPath();
			if (path == null || mPages.containsKey(path)) continue;
			String name = TextUtils.htmlEncode(String.valueOf(row.getAsString("name")));
			String text = row.getAsString("text") == null ? "" : "<p>" + TextUtils.htmlEncode(row.getAsString("text")) + "</p>";
			mPages.put(path, "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>" + text + "</body></html>");
		}
	}

	// ---------------------------------------------------------------- answers

	/** The locations whose type has a bit of the mask, one page of them. */
	List<TALocation> locations(long typeMask, Options options) {
		List<TALocation> all = new ArrayList<TALocation>();
		for (Map.Entry<Integer, TALocation> entry : mLocations.entrySet()) {
			if ((mLocationTypes.get(entry.getKey()) & typeMask) != 0) all.add(entry.getValue());
		}
		return page(all, options);
	}

	/** Options' offset and limit; no options, or no limit, gives everything from the offset on. */
	static <T> List<T> page(List<T> all, Options options) {
		int offset = options != null && options.isSetOffset() ? Math.max(0, options.getOffset()) : 0;
		int limit = options != null && options.isSetLimit() && options.getLimit() > 0 ? options.getLimit() : Integer.MAX_VALUE;
		if (offset >= all.size()) return Collections.emptyList();
		return new ArrayList<T>(all.subList(offset, (int) Math.min(all.size(), (long) offset + limit)));
	}

	// ---------------------------------------------------------------- reading helpers

	private List<ContentValues> medias(int entityType, int entityId) {
		return rows("Medias", "entityType = ? AND entityTypeId = ?", "mediaId", String.valueOf(entityType),
				String.valueOf(entityId));
	}

	private Location location(Integer locationDetailId, Double latitude, Double longitude) {
		Location location = null;
		if (locationDetailId != null) {
			for (ContentValues d : rows("LocationDetails", "locationDetailId = ?", null, String.valueOf(locationDetailId))) {
				location = new Location();
				location.setAddress(d.getAsString("address"));
				location.setStreet(d.getAsString("street"));
				location.setCity(d.getAsString("city"));
				location.setRegion(d.getAsString("region"));
				location.setCountry(d.getAsString("country"));
				location.setDisplayName(d.getAsString("displayName"));
				location.setGeoname(d.getAsString("geoname"));
			}
		}
		if (latitude != null && longitude != null) {
			if (location == null) location = new Location();
			location.setCoordinate(new Coordinate(latitude, longitude));
		}
		return location;
	}

	private Coordinate coordinate(Integer coordinateId) {
		if (coordinateId == null) return null;
		for (ContentValues c : rows("Coordinates", "coordinateId = ?", null, String.valueOf(coordinateId))) {
			return new Coordinate(c.getAsDouble("latitude"), c.getAsDouble("longitude"));
		}
		return null;
	}

	private static TAImage image(String url) {
		if (url == null) return null;
		TAImage image = new TAImage();
		image.setUrl(url);
		return image;
	}

	/** The user name stored for a user id ("TA_name" / "ET_id"); the id's own name part without one. */
	private String userName(String userId, String prefix) {
		for (ContentValues u : rows("Users", "userId = ?", null, userId)) {
			if (u.getAsString("username") != null) return u.getAsString("username");
		}
		return prefix.equals("TA_") && userId.startsWith(prefix) ? userId.substring(prefix.length()) : null;
	}

	private List<String> names(String sql, String[] args, String... tables) {
		List<String> names = new ArrayList<String>();
		for (String table : tables) {
			if (!mTables.contains(table)) return names;
		}
		for (ContentValues row : query(sql, args)) {
			if (row.getAsString("name") != null) names.add(row.getAsString("name"));
		}
		return names;
	}

	private static int intOr(ContentValues row, String column, int fallback) {
		Integer value = row.getAsInteger(column);
		return value != null ? value : fallback;
	}

	private static Object deserialize(byte[] bytes) {
		if (bytes == null || bytes.length == 0) return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Rows of a table (none when the database has no such table). */
	private List<ContentValues> rows(String table, String where, String orderBy, String... args) {
		if (!mTables.contains(table)) return Collections.emptyList();
		return query("SELECT * FROM " + table + (where != null ? " WHERE " + where : "")
				+ (orderBy != null ? " ORDER BY " + orderBy : ""), args);
	}

	private List<ContentValues> query(String sql, String... args) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cursor = mDb.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
