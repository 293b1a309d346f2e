/*
 * Stand-in for the guide's web API (part of stubs/api/CityGuideApiServer): the
 * CityGuideService.Iface that the server's Thrift processor calls. Users are known by the access
 * tokens registered with registerToken; their check-ins, trip journals, custom places, saves,
 * reviews, photos, Facebook shares and reports are kept in memory. Content calls are answered from
 * the sample city's database (SampleCityContent), configuration from the server's own settings
 * (stubs/api/cityguide_api.properties).
 */
package stubs.api;

import com.fendario.android.lib.cityguide.services.thrift.gen.ATM;
import com.fendario.android.lib.cityguide.services.thrift.gen.AppConfig;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckIn;
import com.fendario.android.lib.cityguide.services.thrift.gen.CheckInPicture;
import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigGroup;
import com.fendario.android.lib.cityguide.services.thrift.gen.ConfigOption;
import com.fendario.android.lib.cityguide.services.thrift.gen.Coordinate;
import com.fendario.android.lib.cityguide.services.thrift.gen.Currency;
import com.fendario.android.lib.cityguide.services.thrift.gen.CustomLocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.ErrorResolution;
import com.fendario.android.lib.cityguide.services.thrift.gen.FacebookApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.IncorrectMenuReason;
import com.fendario.android.lib.cityguide.services.thrift.gen.InformationCategory;
import com.fendario.android.lib.cityguide.services.thrift.gen.Location;
import com.fendario.android.lib.cityguide.services.thrift.gen.LocationRecommendation;
import com.fendario.android.lib.cityguide.services.thrift.gen.Neighborhood;
import com.fendario.android.lib.cityguide.services.thrift.gen.Options;
import com.fendario.android.lib.cityguide.services.thrift.gen.PictureUpload;
import com.fendario.android.lib.cityguide.services.thrift.gen.Platform;
import com.fendario.android.lib.cityguide.services.thrift.gen.ReportOptions;
import com.fendario.android.lib.cityguide.services.thrift.gen.Save;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareEvent;
import com.fendario.android.lib.cityguide.services.thrift.gen.ShareType;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAImage;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhoto;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAPhotoList;
import com.fendario.android.lib.cityguide.services.thrift.gen.TAReview;
import com.fendario.android.lib.cityguide.services.thrift.gen.TATripIdea;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TaApiExceptionErrorCode;
import com.fendario.android.lib.cityguide.services.thrift.gen.Tour;
import com.fendario.android.lib.cityguide.services.thrift.gen.TourSave;
import com.fendario.android.lib.cityguide.services.thrift.gen.TransitLine;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournal;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalException;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalExceptionErrorCode;
import com.fendario.android.lib.cityguide.services.thrift.gen.TripJournalOptions;
import com.fendario.android.lib.cityguide.services.thrift.gen.TypeOfVisit;
import com.fendario.android.lib.cityguide.services.thrift.gen.WriteReviewException;
import com.fendario.android.lib.cityguide.services.thrift.gen.WriteReviewExceptionErrorCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

class CityGuideApiService implements CityGuideService.Iface {

	private static final int REVIEW_TITLE_MAX = 120;
	private static final int REVIEW_TEXT_MIN = 100;
	private static final int REVIEW_TEXT_MIN_LODGING = 200;
	/** Visits of this month and the 11 before it may be reviewed. */
	private static final int REVIEW_MONTHS_BACK = 11;

	/** A signed-in user's own data. */
	private static final class Member {
		final int mUserId;
		String mUsername;
		final Map<Integer, CheckIn> mCheckIns = new LinkedHashMap<Integer, CheckIn>();
		final Map<Integer, Integer> mCheckInCities = new HashMap<Integer, Integer>();
		final Map<Integer, TripJournal> mJournals = new LinkedHashMap<Integer, TripJournal>(); // by city
		final Map<Integer, CustomLocation> mCustomLocations = new LinkedHashMap<Integer, CustomLocation>();
		final Map<Integer, Integer> mCustomLocationCities = new HashMap<Integer, Integer>();
		final Set<Integer> mSavedLocations = new LinkedHashSet<Integer>();
		final Set<Integer> mSavedTours = new LinkedHashSet<Integer>();

		Member(int userId) {
			mUserId = userId;
		}
	}

	/** A user report about a place (hours, menu, article, closed, wrong position). */
	static final class Report {
		final String mKind;
		final int mLocationId;
		final String mDetail;

		Report(String kind, int locationId, String detail) {
			mKind = kind;
			mLocationId = locationId;
			mDetail = detail;
		}
	}

	private final Properties mSettings;
	/** Each city guide's own options from the catalog of guides (CITY_NAME, bounds, pictures ...), by app id. */
	private final Map<Integer, Map<String, String>> mCatalog;
	private final Map<Integer, SampleCityContent> mContent;
	private final Map<String, byte[]> mFiles;
	private String mBaseUrl = "";
	private int mNextId = 100001;

	private final Map<String, Integer> mTokens = new HashMap<String, Integer>();
	private final Map<Integer, Member> mMembers = new HashMap<Integer, Member>();
	private final Map<Integer, List<TAReview>> mReviews = new HashMap<Integer, List<TAReview>>();
	private final Map<Integer, List<TAPhoto>> mPhotos = new HashMap<Integer, List<TAPhoto>>();
	final List<ShareEvent> mFacebookShares = new ArrayList<ShareEvent>();
	final List<Report> mReports = new ArrayList<Report>();

	/**
	 * @param settings the server's settings
	 * @param catalog  each city guide's options from the catalog, by app id
	 * @param content  the content of each city, by city guide id
	 * @param files    the files the server serves under /files/, by name; uploads are added to it
	 */
	CityGuideApiService(Properties settings, Map<Integer, Map<String, String>> catalog,
			Map<Integer, SampleCityContent> content, Map<String, byte[]> files) {
		mSettings = settings;
		mCatalog = catalog;
		mContent = content;
		mFiles = files;
	}

	synchronized void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	synchronized void registerToken(String token, int userId, String username) {
		mTokens.put(token, userId);
		if (!mMembers.containsKey(userId)) mMembers.put(userId, new Member(userId));
		if (username != null) mMembers.get(userId).mUsername = username;
	}

	/** Sets an option of the city appId's configuration (${base} in the value becomes the server's URL). */
	synchronized void setOption(int appId, String key, String value) {
		mSettings.setProperty("app." + appId + ".option." + key, value);
	}

	// ================================================================ check-ins and trip journals

	@Override
	public synchronized CheckIn checkIn(String accessToken, int locationId, String actionTime, boolean isPublic,
			String comment, Coordinate coordinate, TripJournalOptions options)
			throws TaApiException, TripJournalException, FacebookApiException {
		Member member = member(accessToken);
		SampleCityContent city = cityOfLocation(locationId);
		if (city == null) throw apiError("Unknown location " + locationId, "This place is not known.");
		TALocation place = city.mLocations.get(locationId);
		TALocation where = new TALocation();
		where.setLocationId(locationId);
		where.setName(place.name);
		if (place.location != null) where.setLocation(place.location.deepCopy());
		return addCheckIn(member, city.mCityGuideId, where, null, actionTime, isPublic, comment, options);
	}

	@Override
	public synchronized CheckIn customCheckIn(String accessToken, int customLocationId, String actionTime,
			boolean isPublic, String comment, Coordinate coordinate, TripJournalOptions options)
			throws TaApiException, TripJournalException, FacebookApiException {
		Member member = member(accessToken);
		CustomLocation place = member.mCustomLocations.get(customLocationId);
		if (place == null) throw journalError(TripJournalExceptionErrorCode.ERROR_UNKNOWN,
				"Unknown custom location " + customLocationId);
		return addCheckIn(member, member.mCustomLocationCities.get(customLocationId), null, place.deepCopy(),
				actionTime, isPublic, comment, options);
	}

	private CheckIn addCheckIn(Member member, int cityGuideId, TALocation location, CustomLocation customLocation,
			String actionTime, boolean isPublic, String comment, TripJournalOptions options) throws TaApiException {
		if (actionTime == null || actionTime.length() == 0) throw apiError("actionTime is missing", null);
		if (options != null && options.isRetry) {
			// a retried call whose first try got through answers the check-in made then
			for (CheckIn earlier : member.mCheckIns.values()) {
				boolean samePlace = location != null
						? earlier.location != null && earlier.location.locationId == location.locationId
						: earlier.customLocation != null && earlier.customLocation.objId == customLocation.objId;
				if (samePlace && actionTime.equals(earlier.actionTime)) return earlier.deepCopy();
			}
		}
		TripJournal journal = member.mJournals.get(cityGuideId);
		if (journal == null) {
			journal = new TripJournal();
			journal.setObjId(nextId());
			journal.setCityGuideId(cityGuideId);
			journal.setTaMemberId(member.mUserId);
			member.mJournals.put(cityGuideId, journal);
		}
		CheckIn checkIn = new CheckIn();
		checkIn.setObjId(nextId());
		checkIn.setTripJournalId(journal.objId);
		checkIn.setTaMemberId(member.mUserId);
		checkIn.setLocation(location);
		checkIn.setCustomLocation(customLocation);
		checkIn.setActionTime(actionTime);
		checkIn.setComment(comment);
		checkIn.setIsPublic(isPublic);
		checkIn.setPictures(new ArrayList<CheckInPicture>());
		checkIn.setShareEvents(new ArrayList<ShareEvent>());
		member.mCheckIns.put(checkIn.objId, checkIn);
		member.mCheckInCities.put(checkIn.objId, cityGuideId);
		return checkIn.deepCopy();
	}

	@Override
	public synchronized CheckIn updateCheckIn(String accessToken, CheckIn checkIn)
			throws TaApiException, TripJournalException, FacebookApiException {
		Member member = member(accessToken);
		if (checkIn == null) throw apiError("checkIn is missing", null);
		CheckIn stored = ownCheckIn(member, checkIn.objId);
		// the app sends the whole comment: an unset one clears it
		stored.setComment(checkIn.comment);
		if (checkIn.actionTime != null) stored.setActionTime(checkIn.actionTime);
		if (checkIn.isSetIsPublic()) stored.setIsPublic(checkIn.isPublic);
		return stored.deepCopy();
	}

	@Override
	public synchronized List<CheckIn> getCheckIns(String accessToken, int cityGuideId)
			throws TaApiException, TripJournalException {
		return checkInsOf(member(accessToken), cityGuideId);
	}

	private List<CheckIn> checkInsOf(Member member, int cityGuideId) {
		List<CheckIn> list = new ArrayList<CheckIn>();
		for (CheckIn checkIn : member.mCheckIns.values()) {
			if (member.mCheckInCities.get(checkIn.objId) == cityGuideId) list.add(checkIn.deepCopy());
		}
		Collections.sort(list, new Comparator<CheckIn>() {
			@Override
			public int compare(CheckIn a, CheckIn b) {
				return a.actionTime.compareTo(b.actionTime);
			}
		});
		return list;
	}

	@Override
	public synchronized boolean removeCheckIn(String accessToken, int checkInId)
			throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		CheckIn removed = ownCheckIn(member, checkInId);
		for (CheckInPicture picture : removed.pictures) dropUpload(picture);
		member.mCheckIns.remove(checkInId);
		member.mCheckInCities.remove(checkInId);
		return true;
	}

	@Override
	public synchronized CheckInPicture addPictureToCheckIn(String accessToken, int checkInId, PictureUpload picture,
			boolean isPublic, TripJournalOptions options) throws TaApiException, TripJournalException, FacebookApiException {
		Member member = member(accessToken);
		CheckIn checkIn = ownCheckIn(member, checkInId);
		byte[] data = picture == null ? null : picture.getData();
		if (data == null || data.length == 0) throw apiError("The picture is empty", "The picture could not be read.");
		if (options != null && options.isRetry) {
			for (CheckInPicture earlier : checkIn.pictures) {
				if (Arrays.equals(data, mFiles.get(fileName(earlier.fullsizeUrl)))) return earlier.deepCopy();
			}
		}
		int id = nextId();
		CheckInPicture stored = new CheckInPicture();
		stored.setObjId(id);
		stored.setCaption(picture.caption);
		stored.setFullsizeUrl(upload("checkin_" + id + extension(data), data));
		// no scaling here: the thumbnail is the same picture under its own name
		stored.setThumbnailUrl(upload("checkin_" + id + "_thumb" + extension(data), data));
		stored.setCaptureTime(now());
		checkIn.pictures.add(stored);
		return stored.deepCopy();
	}

	@Override
	public synchronized void removeCheckInPicture(String accessToken, int pictureId)
			throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		for (CheckIn checkIn : member.mCheckIns.values()) {
			for (CheckInPicture picture : checkIn.pictures) {
				if (picture.objId == pictureId) {
					checkIn.pictures.remove(picture);
					dropUpload(picture);
					return;
				}
			}
		}
		throw journalError(TripJournalExceptionErrorCode.INVALID_PICTURE_ID, "Unknown picture " + pictureId);
	}

	@Override
	public synchronized ShareEvent shareCheckInToFacebook(String fbAccessToken, int checkInId)
			throws TaApiException, TripJournalException, FacebookApiException {
		checkFacebookToken(fbAccessToken);
		CheckIn checkIn = null;
		for (Member member : mMembers.values()) {
			if (checkIn == null) checkIn = member.mCheckIns.get(checkInId);
		}
		if (checkIn == null) throw journalError(TripJournalExceptionErrorCode.INVALID_CHECKIN_ID,
				"Unknown check-in " + checkInId);
		ShareEvent share = facebookShare(checkInId);
		checkIn.shareEvents.add(share);
		return share.deepCopy();
	}

	@Override
	public synchronized List<TripJournal> getTripJournals(String accessToken, int cityGuideId)
			throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		TripJournal journal = member.mJournals.get(cityGuideId);
		if (journal == null) throw journalError(TripJournalExceptionErrorCode.ERROR_UNKNOWN,
				"No trip journal for city guide " + cityGuideId);
		List<TripJournal> list = new ArrayList<TripJournal>();
		TripJournal answer = journal.deepCopy();
		answer.setCheckIns(checkInsOf(member, cityGuideId));
		list.add(answer);
		return list;
	}

	private CheckIn ownCheckIn(Member member, int checkInId) throws TripJournalException {
		CheckIn checkIn = member.mCheckIns.get(checkInId);
		if (checkIn == null) throw journalError(TripJournalExceptionErrorCode.INVALID_CHECKIN_ID,
				"Unknown check-in " + checkInId);
		return checkIn;
	}

	// ================================================================ custom places

	@Override
	public synchronized CustomLocation createCustomLocation(String accessToken, String name, String address,
			Coordinate coordinate, int cityGuideId, TripJournalOptions options) throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		if (name == null || name.trim().length() == 0) throw apiError("name is missing", "The place needs a name.");
		if (coordinate == null) throw apiError("coordinate is missing", null);
		if (options != null && options.isRetry) {
			for (CustomLocation earlier : member.mCustomLocations.values()) {
				if (name.equals(earlier.name) && coordinate.equals(earlier.location.coordinate)) return earlier.deepCopy();
			}
		}
		CustomLocation place = new CustomLocation();
		place.setObjId(nextId());
		place.setName(name);
		Location location = new Location();
		location.setCoordinate(coordinate.deepCopy());
		if (address != null && address.length() > 0) location.setAddress(address);
		place.setLocation(location);
		member.mCustomLocations.put(place.objId, place);
		member.mCustomLocationCities.put(place.objId, cityGuideId);
		return place.deepCopy();
	}

	@Override
	public synchronized List<CustomLocation> getCustomLocations(String accessToken, int cityGuideId)
			throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		List<CustomLocation> list = new ArrayList<CustomLocation>();
		for (CustomLocation place : member.mCustomLocations.values()) {
			if (member.mCustomLocationCities.get(place.objId) == cityGuideId) list.add(place.deepCopy());
		}
		return list;
	}

	@Override
	public synchronized void removeCustomLocation(String accessToken, int customLocationId)
			throws TaApiException, TripJournalException {
		Member member = member(accessToken);
		if (member.mCustomLocations.remove(customLocationId) == null) {
			throw journalError(TripJournalExceptionErrorCode.ERROR_UNKNOWN, "Unknown custom location " + customLocationId);
		}
		member.mCustomLocationCities.remove(customLocationId);
	}

	// ================================================================ saves

	@Override
	public synchronized List<Save> getSaves(String accessToken, int cityGuideId) throws TaApiException, TripJournalException {
		List<Save> list = new ArrayList<Save>();
		for (int locationId : member(accessToken).mSavedLocations) {
			SampleCityContent city = cityOfLocation(locationId);
			if (city != null && city.mCityGuideId == cityGuideId) {
				Save save = new Save();
				save.setLocationId(locationId);
				list.add(save);
			}
		}
		return list;
	}

	@Override
	public synchronized List<TourSave> getTourSaves(String accessToken, int cityGuideId)
			throws TaApiException, TripJournalException {
		List<TourSave> list = new ArrayList<TourSave>();
		for (int tourId : member(accessToken).mSavedTours) {
			SampleCityContent city = cityOfTour(tourId);
			if (city != null && city.mCityGuideId == cityGuideId) {
				TourSave save = new TourSave();
				save.setTourId(tourId);
				list.add(save);
			}
		}
		return list;
	}

	@Override
	public synchronized boolean saveLocation(String accessToken, int locationId) throws TaApiException {
		Member member = member(accessToken);
		knownLocation(locationId);
		member.mSavedLocations.add(locationId);
		return member.mSavedLocations.contains(locationId);
	}

	@Override
	public synchronized boolean unsaveLocation(String accessToken, int locationId) throws TaApiException {
		Member member = member(accessToken);
		knownLocation(locationId);
		member.mSavedLocations.remove(locationId);
		return !member.mSavedLocations.contains(locationId);
	}

	@Override
	public synchronized boolean saveTour(String accessToken, int tourId) throws TaApiException {
		Member member = member(accessToken);
		knownTour(tourId);
		member.mSavedTours.add(tourId);
		return member.mSavedTours.contains(tourId);
	}

	@Override
	public synchronized boolean unsaveTour(String accessToken, int tourId) throws TaApiException {
		Member member = member(accessToken);
		knownTour(tourId);
		member.mSavedTours.remove(tourId);
		return !member.mSavedTours.contains(tourId);
	}

	@Override
	public synchronized boolean shareSaveToFacebook(String fbAccessToken, int locationId)
			throws TaApiException, FacebookApiException {
		checkFacebookToken(fbAccessToken);
		knownLocation(locationId);
		facebookShare(locationId);
		return true;
	}

	@Override
	public synchronized boolean shareTourSaveToFacebook(String fbAccessToken, int tourId)
			throws TaApiException, FacebookApiException {
		checkFacebookToken(fbAccessToken);
		knownTour(tourId);
		facebookShare(tourId);
		return true;
	}

	// ================================================================ photos and reviews

	@Override
	public synchronized TAPhoto addPhoto(String accessToken, int locationId, PictureUpload picture) throws TaApiException {
		member(accessToken);
		knownLocation(locationId);
		byte[] data = picture == null ? null : picture.getData();
		if (data == null || data.length == 0) throw apiError("The picture is empty", "The picture could not be read.");
		int id = nextId();
		String url = upload("photo_" + id + extension(data), data);
		TAPhoto photo = new TAPhoto();
		photo.setObjId(id);
		photo.setTitle(picture.caption);
		TAImage image = new TAImage();
		image.setUrl(url);
		photo.setSmall(image);
		photo.setMedium(image.deepCopy());
		photo.setLarge(image.deepCopy());
		photo.setPublishedDate(now());
		listOf(mPhotos, locationId).add(photo);
		return photo.deepCopy();
	}

	@Override
	public synchronized TAReview writeReview(String clientId, String accessToken, int locationId, String title,
			String text, short rating, String visitDate, TypeOfVisit typeOfVisit, String lang, Platform platform)
			throws TaApiException, WriteReviewException {
		if (clientId == null || !Arrays.asList(mSettings.getProperty("clientIds", "").split(",")).contains(clientId)) {
			throw apiError("Unknown client " + clientId, null);
		}
		Member member = member(accessToken);
		SampleCityContent city = knownLocation(locationId);

		if (title == null || title.trim().length() == 0) {
			throw reviewError(WriteReviewExceptionErrorCode.REVIEW_TITLE_EMPTY, "The title is empty.");
		}
		if (title.trim().length() > REVIEW_TITLE_MAX) {
			throw reviewError(WriteReviewExceptionErrorCode.REVIEW_TITLE_TOOLONG,
					"The title is longer than " + REVIEW_TITLE_MAX + " characters.");
		}
		int minimum = (city.mLocationTypes.get(locationId) & SampleCityContent.LODGING_MASK) != 0
				? REVIEW_TEXT_MIN_LODGING : REVIEW_TEXT_MIN;
		if (text == null || text.trim().length() <= minimum) {
			throw reviewError(WriteReviewExceptionErrorCode.REVIEW_TEXT_TOO_SHORT,
					"The review needs more than " + minimum + " characters.");
		}
		if (!text.equals(text.toLowerCase(Locale.US)) && text.equals(text.toUpperCase(Locale.US))) {
			throw reviewError(WriteReviewExceptionErrorCode.REVIEW_TEXT_ALL_CAPS, "The review is all capitals.");
		}
		if (rating < 1 || rating > 5) {
			throw reviewError(WriteReviewExceptionErrorCode.ERROR_UNKNOWN, "The rating must be 1 to 5.");
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		day.setLenient(false);
		Date visit;
		try {
			visit = visitDate == null || !visitDate.matches("\\d{4}-\\d{2}-\\d{2}") ? null : day.parse(visitDate);
		} catch (ParseException e) {
			visit = null;
		}
		if (visit == null) throw reviewError(WriteReviewExceptionErrorCode.DATE_MALFORMED, "The visit date is not yyyy-MM-dd.");
		Calendar earliest = Calendar.getInstance();
		earliest.set(Calendar.DAY_OF_MONTH, 1);
		earliest.set(Calendar.HOUR_OF_DAY, 0);
		earliest.set(Calendar.MINUTE, 0);
		earliest.set(Calendar.SECOND, 0);
		earliest.set(Calendar.MILLISECOND, 0);
		earliest.add(Calendar.MONTH, -REVIEW_MONTHS_BACK);
		if (visit.after(new Date())) throw reviewError(WriteReviewExceptionErrorCode.DATE_IN_FUTURE, "The visit is in the future.");
		if (visit.before(earliest.getTime())) {
			throw reviewError(WriteReviewExceptionErrorCode.DATE_NOT_RECENT, "The visit is too long ago to review.");
		}

		TAReview review = new TAReview();
		review.setObjId(nextId());
		review.setTitle(title.trim());
		review.setText(text.trim());
		review.setRating(rating);
		review.setPublishedDate(now());
		review.setMemberId(member.mUserId);
		review.setUsername(member.mUsername);
		listOf(mReviews, locationId).add(review);
		return review.deepCopy();
	}

	@Override
	public synchronized void shareReviewToFacebook(String fbAccessToken, int reviewId)
			throws TaApiException, FacebookApiException {
		checkFacebookToken(fbAccessToken);
		for (List<TAReview> reviews : mReviews.values()) {
			for (TAReview review : reviews) {
				if (review.objId == reviewId) {
					facebookShare(reviewId);
					return;
				}
			}
		}
		throw apiError("Unknown review " + reviewId, null);
	}

	// ================================================================ configuration

	@Override
	public synchronized AppConfig getConfiguration(int appId, List<String> keys, String version) {
		return appConfig(appId, keys);
	}

	@Override
	public synchronized List<AppConfig> getAllConfigurations(List<Integer> appIds, List<String> keys, String version) {
		List<AppConfig> list = new ArrayList<AppConfig>();
		// without ids: every city guide of the catalog
		for (int appId : appIds != null ? appIds : new ArrayList<Integer>(mCatalog.keySet())) {
			list.add(appConfig(appId, keys));
		}
		return list;
	}

	private AppConfig appConfig(int appId, List<String> keys) {
		AppConfig config = new AppConfig();
		config.setConfigKey(String.valueOf(appId));
		Map<String, String> options = new TreeMap<String, String>();
		if (mCatalog.get(appId) != null) options.putAll(mCatalog.get(appId));
		String prefix = "app." + appId + ".option.";
		for (String name : mSettings.stringPropertyNames()) {
			if (name.startsWith(prefix)) options.put(name.substring(prefix.length()), mSettings.getProperty(name));
		}
		ConfigGroup group = new ConfigGroup();
		group.setOptions(new ArrayList<ConfigOption>());
		for (Map.Entry<String, String> entry : options.entrySet()) {
			if (keys == null || keys.contains(entry.getKey())) {
				ConfigOption option = new ConfigOption();
				option.setKey(entry.getKey());
				option.setValue(entry.getValue().replace("${base}", mBaseUrl));
				group.options.add(option);
			}
		}
		config.setGroups(new ArrayList<ConfigGroup>());
		if (!group.options.isEmpty()) config.groups.add(group);
		return config;
	}

	List<Integer> appIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : mSettings.getProperty("apps", "").split(",")) {
			if (id.trim().length() > 0) ids.add(Integer.parseInt(id.trim()));
		}
		return ids;
	}

	// ================================================================ content

	@Override
	public synchronized List<Tour> getTours(int cityGuideId, Options options) {
		SampleCityContent city = mContent.get(cityGuideId);
		if (city == null) return new ArrayList<Tour>();
		return SampleCityContent.page(new ArrayList<Tour>(city.mTours.values()), options);
	}

	@Override
	public synchronized List<InformationCategory> getInformation(int cityGuideId, Options options) {
		SampleCityContent city = mContent.get(cityGuideId);
		return city == null ? new ArrayList<InformationCategory>() : SampleCityContent.page(city.mInformation, options);
	}

	@Override
	public synchronized List<Neighborhood> getNeighborhoods(int cityGuideId, boolean polygons) {
		SampleCityContent city = mContent.get(cityGuideId);
		return city == null ? new ArrayList<Neighborhood>() : city.neighborhoods(polygons);
	}

	@Override
	public synchronized List<TALocation> getHotels(int cityGuideId, Options options) {
		return locations(cityGuideId, SampleCityContent.LODGING_MASK, options);
	}

	@Override
	public synchronized List<TALocation> getRestaurants(int cityGuideId, Options options) {
		return locations(cityGuideId, SampleCityContent.RESTAURANT_MASK, options);
	}

	@Override
	public synchronized List<TALocation> getAttractions(int cityGuideId, Options options) {
		return locations(cityGuideId, SampleCityContent.ATTRACTION_MASK, options);
	}

	/** One page of the city's places of a kind, with the reviews and photos users added since. */
	private List<TALocation> locations(int cityGuideId, long typeMask, Options options) {
		List<TALocation> list = new ArrayList<TALocation>();
		SampleCityContent city = mContent.get(cityGuideId);
		if (city == null) return list;
		for (TALocation place : city.locations(typeMask, options)) {
			TALocation answer = place.deepCopy();
			List<TAReview> reviews = mReviews.get(place.locationId);
			if (reviews != null) {
				for (TAReview review : reviews) answer.reviews.add(review.deepCopy());
				answer.setNumReviews(answer.numReviews + reviews.size());
			}
			List<TAPhoto> photos = mPhotos.get(place.locationId);
			if (photos != null) {
				for (TAPhoto photo : photos) answer.photos.add(photo.deepCopy());
			}
			list.add(answer);
		}
		return list;
	}

	@Override
	public synchronized List<TransitLine> getTransitLines(int cityGuideId) {
		SampleCityContent city = mContent.get(cityGuideId);
		return city == null ? new ArrayList<TransitLine>() : new ArrayList<TransitLine>(city.mTransitLines);
	}

	@Override
	public synchronized List<TATripIdea> getTripIdeas(int cityGuideId) {
		SampleCityContent city = mContent.get(cityGuideId);
		return city == null ? new ArrayList<TATripIdea>() : new ArrayList<TATripIdea>(city.mTripIdeas);
	}

	@Override
	public synchronized List<Currency> getCurrencies() {
		List<Currency> list = new ArrayList<Currency>();
		Set<String> codes = new LinkedHashSet<String>();
		for (SampleCityContent city : mContent.values()) {
			for (Currency currency : city.mCurrencies) {
				if (codes.add(currency.currencyCode)) list.add(currency);
			}
		}
		return list;
	}

	@Override
	public synchronized List<ATM> getATMs(int cityGuideId, Options options) {
		SampleCityContent city = mContent.get(cityGuideId);
		if (city == null) return new ArrayList<ATM>();
		return SampleCityContent.page(new ArrayList<ATM>(city.mAtms.values()), options);
	}

	@Override
	public synchronized List<LocationRecommendation> getCityGuideRecommendations(int cityGuideId) {
		SampleCityContent city = mContent.get(cityGuideId);
		return city == null ? new ArrayList<LocationRecommendation>()
				: new ArrayList<LocationRecommendation>(city.mRecommendations);
	}

	@Override
	public synchronized TAPhotoList getPhotos(int locationId, int offset, int limit) {
		TAPhotoList answer = new TAPhotoList();
		List<TAPhoto> all = new ArrayList<TAPhoto>();
		SampleCityContent city = cityOfLocation(locationId);
		if (city != null) all.addAll(city.mLocations.get(locationId).photos);
		if (mPhotos.get(locationId) != null) all.addAll(mPhotos.get(locationId));
		Options page = new Options();
		page.setOffset(offset);
		page.setLimit(limit);
		answer.setPhotos(new ArrayList<TAPhoto>());
		for (TAPhoto photo : SampleCityContent.page(all, page)) answer.photos.add(photo.deepCopy());
		answer.setTotal(all.size());
		answer.setOffset(offset);
		answer.setLimit(limit);
		return answer;
	}

	// ================================================================ reports

	@Override
	public synchronized boolean reportIncorrectHours(int locationId, ReportOptions options) {
		return report("hours", cityOfLocation(locationId) != null, locationId, null);
	}

	@Override
	public synchronized boolean reportIncorrectMenu(int locationId, IncorrectMenuReason reason, Platform platform) {
		SampleCityContent city = cityOfLocation(locationId);
		boolean hasMenu = city != null && city.mLocations.get(locationId).menu != null;
		return report("menu", hasMenu && reason != null, locationId, String.valueOf(reason));
	}

	@Override
	public synchronized boolean reportIncorrectWikipediaArticle(Platform platform, int cityGuideId, int locationId,
			String reportTime) {
		SampleCityContent city = cityOfLocation(locationId);
		boolean hasArticle = city != null && city.mCityGuideId == cityGuideId
				&& city.mLocations.get(locationId).wikipediaArticles != null;
		return report("wikipedia", hasArticle, locationId, reportTime);
	}

	@Override
	public synchronized boolean reportLocationClosed(Platform platform, int cityGuideId, int locationId,
			String reportTime) {
		SampleCityContent city = mContent.get(cityGuideId);
		boolean known = city != null && (city.mAtms.containsKey(locationId) || city.mLocations.containsKey(locationId));
		return report("closed", known, locationId, reportTime);
	}

	@Override
	public synchronized boolean reportLocationIncorrect(Platform platform, int cityGuideId, int locationId,
			String reportTime, double latitude, double longitude) {
		SampleCityContent city = mContent.get(cityGuideId);
		boolean known = city != null && (city.mAtms.containsKey(locationId) || city.mLocations.containsKey(locationId))
				&& Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
		return report("position", known, locationId, reportTime + " " + latitude + "," + longitude);
	}

	/** Records a report about a place this server knows; a report about any other is refused. */
	private boolean report(String kind, boolean known, int locationId, String detail) {
		if (known) mReports.add(new Report(kind, locationId, detail));
		return known;
	}

	// ================================================================ helpers

	private Member member(String accessToken) throws TaApiException {
		Integer userId = accessToken == null ? null : mTokens.get(accessToken);
		if (userId == null) {
			TaApiException e = new TaApiException();
			e.setErrorCode(TaApiExceptionErrorCode.ERROR_UNKNOWN);
			e.setMessage(accessToken == null || accessToken.length() == 0 ? "Access token missing" : "Invalid access token");
			e.setFriendlyMessage("Please sign in again.");
			e.setResolution(ErrorResolution.LOGIN.getValue());
			throw e;
		}
		return mMembers.get(userId);
	}

	private void checkFacebookToken(String fbAccessToken) throws FacebookApiException {
		if (fbAccessToken == null || fbAccessToken.length() == 0) {
			FacebookApiException e = new FacebookApiException();
			e.setMessage("Facebook access token missing");
			e.setFriendlyMessage("Please connect to Facebook again.");
			e.setResolution(ErrorResolution.LOGIN.getValue());
			throw e;
		}
	}

	private ShareEvent facebookShare(int sharedId) {
		ShareEvent share = new ShareEvent();
		share.setShareType(ShareType.FACEBOOK);
		share.setObjId("fb_" + nextId());
		share.setShareTime(now());
		share.setRefId(String.valueOf(sharedId));
		mFacebookShares.add(share);
		return share;
	}

	private SampleCityContent cityOfLocation(int locationId) {
		for (SampleCityContent city : mContent.values()) {
			if (city.mLocations.containsKey(locationId)) return city;
		}
		return null;
	}

	private SampleCityContent cityOfTour(int tourId) {
		for (SampleCityContent city : mContent.values()) {
			if (city.mTours.containsKey(tourId)) return city;
		}
		return null;
	}

	private SampleCityContent knownLocation(int locationId) throws TaApiException {
		SampleCityContent city = cityOfLocation(locationId);
		if (city == null) throw apiError("Unknown location " + locationId, "This place is not known.");
		return city;
	}

	private void knownTour(int tourId) throws TaApiException {
		if (cityOfTour(tourId) == null) throw apiError("Unknown tour " + tourId, "This tour is not known.");
	}

	private static TaApiException apiError(String message, String friendlyMessage) {
		TaApiException e = new TaApiException();
		e.setErrorCode(TaApiExceptionErrorCode.ERROR_UNKNOWN);
		e.setMessage(message);
		e.setFriendlyMessage(friendlyMessage);
		e.setResolution(friendlyMessage != null ? ErrorResolution.SHOW_MESSAGE.getValue() : ErrorResolution.IGNORE.getValue());
		return e;
	}

	private static TripJournalException journalError(TripJournalExceptionErrorCode code, String message) {
		TripJournalException e = new TripJournalException();
		e.setErrorCode(code);
		e.setMessage(message);
		e.setResolution(ErrorResolution.IGNORE.getValue());
		return e;
	}

	private static WriteReviewException reviewError(WriteReviewExceptionErrorCode code, String message) {
		WriteReviewException e = new WriteReviewException();
		e.setErrorCode(code);
		e.setMessage(message);
		return e;
	}

	private String upload(String name, byte[] data) {
		mFiles.put("uploads/" + name, data);
		return mBaseUrl + "/files/uploads/" + name;
	}

	private void dropUpload(CheckInPicture picture) {
		mFiles.remove(fileName(picture.fullsizeUrl));
		mFiles.remove(fileName(picture.thumbnailUrl));
	}

	private String fileName(String url) {
		String prefix = mBaseUrl + "/files/";
		return url != null && url.startsWith(prefix) ? url.substring(prefix.length()) : url;
	}

	private static String extension(byte[] data) {
		return data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? ".png" : ".jpg";
	}

	private static <T> List<T> listOf(Map<Integer, List<T>> map, int key) {
		List<T> list = map.get(key);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(key, list);
		}
		return list;
	}

	private int nextId() {
		return mNextId++;
	}

	/** Now, in the app's SQL date format (DateUtil.SQL_DATE_FORMAT), GMT. */
	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}
}
