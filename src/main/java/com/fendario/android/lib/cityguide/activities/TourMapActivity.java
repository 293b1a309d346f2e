/*
 * Shows one tour on a map with its route tracks and numbered stop markers, plus a sliding gallery
 * of stops and a detail callout. onCreate loads the tour named by the intent, along with its
 * tracks, stops, partners and pictures. It builds map markers and slider icons from the stop list,
 * then pads that list with an empty stop at each end, so gallery position p maps to marker p-1.
 * Gallery selection, marker taps and map taps all update mMarkerSelectedPosition, from which
 * marker drawables and track colour are recomputed. Stops linked to a point of interest get a
 * check-in button that leads through login to CheckInActivity.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.Projection;
import com.android.lib.map.osm.overlay.MapMarker;
import com.android.lib.map.osm.overlay.MapTrack;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.TourStopGalleryAdapter;
import com.fendario.android.lib.cityguide.constants.RecentConst;
import com.fendario.android.lib.cityguide.helpers.AnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.CGDateHelper;
import com.fendario.android.lib.cityguide.helpers.DrawableHelper;
import com.fendario.android.lib.cityguide.helpers.GoogleAnalyticsHelper;
import com.fendario.android.lib.cityguide.helpers.ImageManagerHelper;
import com.fendario.android.lib.cityguide.helpers.OnlineAccessHelper;
import com.fendario.android.lib.cityguide.helpers.UserLoginHelper;
import com.fendario.android.lib.cityguide.map.CGMapMarker;
import com.fendario.android.lib.cityguide.models.MPartner;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.cityguide.models.MRecent;
import com.fendario.android.lib.cityguide.models.MTour;
import com.fendario.android.lib.cityguide.models.MTourStop;
import com.fendario.android.lib.cityguide.models.MTrack;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.TourStopGalleryView;
import com.fendario.android.lib.common.helpers.DistanceHelper;
import com.fendario.android.lib.common.utils.DrawUtils;
import com.fendario.android.lib.common.utils.NetworkInfoUtils;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourMapActivity extends MapBaseActivity {

	/**
	 * Intent extra holding the id of the tour to show; a missing extra makes onCreate look up id
	 * 0.
	 */
	public static final String INTENT_TOUR_ID = "tour_id";
	/**
	 * Result extra carrying the tour's bookmark state back to the caller when the user presses
	 * back.
	 */
	public static final String INTENT_RESULT_BOOKMARK_FLAG = "bookmark_flag";

	/**
	 * Fade duration handed to TAAnimationUtil.fadein for each callout section.
	 */
	private static final int ANIMATION_TIME = 400;

	private SlidingDrawer mSlidingDrawer;
	private TourStopGalleryView mGallery;
	private TourStopGalleryAdapter mTourGalleryAdapter;
	/**
	 * The six template bitmaps loaded by initMarkers: before/now/after looks for map markers and
	 * for slider numbers. Numbered copies are drawn from these, and the templates themselves are
	 * never shown.
	 */
	private BitmapDrawable mTourStopBeforeMarker;
	private BitmapDrawable mTourStopNowMarker;
	private BitmapDrawable mTourStopAfterMarker;
	private BitmapDrawable mTourStopBeforeSliderMarker;
	private BitmapDrawable mTourStopNowSliderMarker;
	private BitmapDrawable mTourStopAfterSliderMarker;
	/**
	 * Marker index of the selected stop, compared against each marker's list index to pick the
	 * visited or upcoming look. The gallery's first slot leaves it at -1 and the last slot at the
	 * marker count.
	 */
	private int mMarkerSelectedPosition = 0;
	/**
	 * One marker per real stop, in stop-list order, created before the list is padded, so index i
	 * here is stop i of the unpadded list.
	 */
	private final List<MapMarker> mTourStopMarkers = new ArrayList<MapMarker>();
	private List<MapTrack> mTracks;
	private MTourStop mCurrentTourStop;
	private MTour mTour;
	private RelativeLayout mCheckInButtonParentLayout;
	/**
	 * Pending delayed callout update; each new gallery selection cancels the previous one so only
	 * the latest selection is rendered.
	 */
	private AsyncTask<Object, ?, ?> mTourStopDetailUpdateTask;

	/**
	 * Set once markers and tracks are on the map; onWindowFocusChanged clears it after centering,
	 * so the map is centred only once.
	 */
	private boolean mCenterTourOnMap;

	/**
	 * Slider icons per stop: slot 0 before, 1 now (focused), 2 after. The same map instance is
	 * handed to the gallery adapter, and the padding stops added later have no entry.
	 */
	private final Map<MTourStop, BitmapDrawable[]> mBitmapDrawableStates = new HashMap<MTourStop, BitmapDrawable[]>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is installed before the base class's onCreate runs, and the inherited
		// mMapView is used afterwards by initView.
		this.setContentView(R.layout.tour_map);
		super.onCreate(savedInstanceState);

		int tourId = getIntent().getIntExtra(TourMapActivity.INTENT_TOUR_ID, 0);
		mTour = MTour.getById(tourId);
		mTour.fetchTracks();
		mTour.fetchBookmark();
		mTour.fetchTourStops();
		mTour.fetchPartners();
		// Everything the markers, tracks and callout read is fetched here, before any of the init
		// methods below run.
		MTourStop.fetchPictures(mTour.mTourStops);

		// Order matters: markers and slider icons are built while mTourStops still holds only real
		// stops, and initImageGallery then adds the two empty padding stops.
		initMarkers();

		initView();
		fillSliderMarkers();

		initImageGallery();

		MRecent.logRecentDataAsync(RecentConst.ENTITY_TYPE_TOUR, mTour.tourId);
	}

	@Override
	public void onResume()
	{
		// Refreshes the check-in button for the current stop each time the activity resumes, so a
		// check-in made in CheckInActivity is reflected on return.
		initCheckInButton();

		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The launching intent is reused as the result intent, with the possibly changed bookmark
		// flag added to it.
		getIntent().putExtra(TourMapActivity.INTENT_RESULT_BOOKMARK_FLAG, mTour.mIsBookmarked);
		setResult(RESULT_OK, getIntent());

		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// View sizes are only known after layout, so centering waits for the first focus gain
		// after initView set the flag.
		if(mCenterTourOnMap && hasFocus)
		{
			centerTourOnMap();
			mCenterTourOnMap = false;
		}

	}

	/**
	 * Fits the map to the bounding box of tracks and markers, treating bbox[0],bbox[1] and
	 * bbox[2],bbox[3] as two opposite corners. Nothing happens when the map view returns no box.
	 */
	private void centerTourOnMap() {
		Double[] bbox = mMapView.getBBoxForTracksAndMarkers();
		if(bbox != null)
		{
			// The drawer's height is subtracted, so zoom and center are computed for the part of
			// the map above it.
			int mapHeight = mMapView.getHeight() - mSlidingDrawer.getHeight();

			int zoomLevel = Projection.getZoomLevelFromBox(
					bbox[0], bbox[1],
					bbox[2], bbox[3],
					mMapView.getWidth(), mapHeight);

			mMapView.setZoom(zoomLevel);
			// Midpoint of the two corners: with bbox[0]=48.2 and bbox[2]=48.0, this gives 48.2 -
			// 0.2/2 = 48.1. The longitude is handled the same way.
			double centerLat = (bbox[0] - (bbox[0] - bbox[2]) / 2);
			double centerLon = (bbox[1] - (bbox[1] - bbox[3]) / 2);
			mMapView.setCenter(centerLat,
					centerLon,
					mMapView.getWidth(), mapHeight);

		}

	}

	/**
	 * Each drawable is cast to BitmapDrawable because its bitmap is later copied with a number
	 * drawn on it, so these resources must be plain bitmaps.
	 */
	private void initMarkers()
	{
		mTourStopBeforeMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_marker_before);
		mTourStopNowMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_marker_now);
		mTourStopAfterMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_marker_after);
		mTourStopBeforeSliderMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_slider_numbers_before);
		mTourStopNowSliderMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_slider_numbers_now);
		mTourStopAfterSliderMarker = (BitmapDrawable) this.getApplicationContext().getResources().getDrawable(R.drawable.tourmap_slider_numbers_after);
	}

	/**
	 * Wires the stop gallery to the map and callout. Slot 0 is the tour introduction, the last
	 * slot ends the tour, and slots in between are real stops whose marker index is the slot minus
	 * one.
	 */
	private void initImageGallery() {

		mGallery = (TourStopGalleryView) findViewById(R.id.tourGallery);
		mTourGalleryAdapter = new TourStopGalleryAdapter(this, this.getLayoutInflater(), R.layout.tour_stop_gallery_item, mTour, mGallery, (LinearLayout) findViewById(R.id.tourStopCalloutLayout));
		mTourGalleryAdapter.mParentActivity = this;
		mTourGalleryAdapter.mBitmapDrawableStates = mBitmapDrawableStates;

		// The empty stops give the gallery its intro and finish slots; without them every gallery
		// position would be off by one against the marker list.
		mTour.mTourStops.add(0, new MTourStop());
		mTour.mTourStops.add(new MTourStop());

		mGallery.setDrawingCacheEnabled(true);
		mGallery.setAdapter(mTourGalleryAdapter);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

				final MTourStop tourStop = mTourGalleryAdapter.getItem(position);

				// Tapping a real stop fills the callout with its details and toggles the callout's
				// visibility.
				if(position > 0 && position < mTourGalleryAdapter.getCount()-1){
					LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);

					setTourStopDetailCallout(tourStop, tourStopCallout);

					if (!tourStopCallout.isShown()) {
						tourStopCallout.setVisibility(View.VISIBLE);
						hideMiscDetails();
					}
					else{
						tourStopCallout.setVisibility(View.GONE);
					}

					try{
						// The visibility was just toggled, so this reads the new state: a callout
						// that is now hidden logs "Hide Info", a visible one logs "Show Info".
						if (!tourStopCallout.isShown()) {
							AnalyticsHelper.trackEvent(TourMapActivity.this, "Hide Info",
									AnalyticsHelper.getEventLabel(mTour, tourStop.position));
						}
						else{
							AnalyticsHelper.trackEvent(TourMapActivity.this, "Show Info",
									AnalyticsHelper.getEventLabel(mTour, tourStop.position));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}


				} else if(position == 0){
					// Tapping the intro slot moves the gallery to the first real stop.
					adapterView.setSelection(1);

					try{
						AnalyticsHelper.trackEvent(TourMapActivity.this, "Go",
								AnalyticsHelper.getEventLabel(mTour, 0));
					}catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try{
						AnalyticsHelper.trackEvent(TourMapActivity.this, "End",
								AnalyticsHelper.getEventLabel(mTour, 0));
					}catch (Exception e) {
						e.printStackTrace();
					}

					// Tapping the finish slot logs the end of the tour and closes the activity.
					finish();
				}
			}
		});

		mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener()
		{
			public void onDrawerOpened() {
				// The map toolbar is hidden while the drawer is open and shown again when it
				// closes.
				hideMapToolbar();
			}
		});

		mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
		{
			public void onDrawerClosed() {
				showMapToolbar();
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

				// Counts real-stop markers, not gallery items; the gallery holds two more.
				int childCount = mTourStopMarkers.size();
				LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);

				// For example, gallery position 3 selects marker index 2, the third real stop.
				int markerPosition = position -1;

				if(markerPosition >= 0 && markerPosition < childCount){

					MapMarker stopMarkerCenter = mTourStopMarkers.get(markerPosition);
					MTourStop tourStopCenter = (MTourStop) stopMarkerCenter.getTag();
					mCurrentTourStop = tourStopCenter;
					initCheckInButton();
					if(mSlidingDrawer.isOpened())
					{
						hideMapToolbar();

						// Focus moves only while the drawer is open: the selected marker gains it
						// and its two neighbours lose it, which covers stepping one slot left or
						// right.
						stopMarkerCenter.setFocused(true);

						if(markerPosition-1 >= 0) {
							mTourStopMarkers.get(markerPosition-1).setFocused(false);
						}

						if(markerPosition+1 < childCount) {
							mTourStopMarkers.get(markerPosition+1).setFocused(false);
						}

					}
					hideMiscDetails();

					if(mTourStopDetailUpdateTask != null && !mTourStopDetailUpdateTask.isCancelled())
					{
						// A cancelled AsyncTask does not run onPostExecute, so a superseded
						// selection never reaches the callout.
						mTourStopDetailUpdateTask.cancel(true);
					}
					mTourStopDetailUpdateTask = new TourStopDetailUpdateTask();
					mTourStopDetailUpdateTask.execute(tourStopCenter, tourStopCallout);


				} else if(position == 0) {
					// Intro slot: stop any pending stop update, then show tour-level details with
					// the misc sections and no current stop.
					if(mTourStopDetailUpdateTask != null && !mTourStopDetailUpdateTask.isCancelled())
					{
						mTourStopDetailUpdateTask.cancel(true);
					}
					unfocusMarkers();
					setTourDetailCallout(tourStopCallout);
					showMiscDetails();
					mCurrentTourStop = null;
				} else if(position == childCount-1) {
					mCurrentTourStop = null;
				}

				// On the intro slot this stores -1, so no marker counts as visited. With 3
				// markers, the finish slot (position 4) stores 3.
				mMarkerSelectedPosition = markerPosition;

				if(markerPosition >= mTourStopMarkers.size())
				{
					unfocusMarkers();
				}

				if(mSlidingDrawer.isOpened())
				{
					// updateMarkerDrawables picks the track colour with ">" and this code
					// overrides it with ">=". With 3 markers and markerPosition 3, the tracks end
					// up in the finished colour.
					updateMarkerDrawables();

					if(markerPosition >= mTourStopMarkers.size()) {
						setTrackFinishedColor();
					} else {
						setTrackDefaultColor();
					}
				}

				mMapView.invalidate();

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		LinearLayout tourStopDetail = (LinearLayout) findViewById(R.id.tourStopDetailLayout);

		tourStopDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDetailsCallout();
			}
		});

	}

	/**
	 * Delays a callout update by half a second. params holds the stop and the callout layout, in
	 * the order onItemSelected passes them to execute.
	 */
	public class TourStopDetailUpdateTask extends AsyncTask<Object, Void, Void>{
		Object[] params = null;

		@Override
		protected Void doInBackground(Object ... params) {
			try{
				this.params = params;
				// cancel(true) interrupts this sleep; the exception is swallowed and the task then
				// ends without calling onPostExecute.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// Runs on the UI thread, where the callout views may be touched.
			setTourStopDetailCalloutWithAnimation((MTourStop)params[0], (LinearLayout)params[1]);
		}

	} // End of TourStopDetailUpdateTask class


	/**
	 * Opens the drawer with the callout visible, puts the tour's tracks and one marker per stop on
	 * the map, and arranges for centering once the window has focus.
	 */
	private void initView() {
		HeaderActionBarView header = (HeaderActionBarView) this.findViewById(R.id.header);
		header.showHomeButton(this);
		header.setTitle(mTour.title);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.tourStopsSlidingDrawer);

		// The drawer starts open, which is why the toolbar is hidden right after.
		mSlidingDrawer.open();

		showDetailsCallout();

		hideMapToolbar();

		mTracks = new ArrayList<MapTrack>();

		for( MTrack track : mTour.mTracks ) {
			MapTrack mapTrack = getTourMapTrack(track);
			// getTourMapTrack returns null only for a null track, and such tracks are left out.
			if(mapTrack != null)
			{
				mTracks.add(mapTrack);
			}
		}

		mMapView.addTracks(mTracks, true);

		int pos = 0;
		for(MTourStop stop : mTour.mTourStops){
			// Each marker carries its stop as tag and its index in the unpadded stop list.
			mTourStopMarkers.add(new CGMapMarker(stop, pos++));
		}

		showMarkersOnMap();

		mCenterTourOnMap = true;

		mCheckInButtonParentLayout = (RelativeLayout) findViewById(R.id.checkInButtonParentLayout);

	}

	/**
	 * Passes the stop's point-of-interest server id to CheckInActivity under the key
	 * "INTENT_POI_ID".
	 */
	private void openCheckIn(MTourStop tourStop)
	{
		Intent intent = new Intent(this, CheckInActivity.class);
		intent.putExtra("INTENT_POI_ID", tourStop.pointOfInterestServerId);
		startActivity(intent);

		AnalyticsHelper.trackEvent(this, "CheckInBtnClicked",
				AnalyticsHelper.getEventLabel(mTour, 0));
	}

	@Override
	public void onMapMarkerTap(MapMarker overlayItem) {

		MTourStop tourStop = (MTourStop)overlayItem.getTag();

		unfocusMarkers();
		overlayItem.setFocused(true);
		// The index in the padded stop list equals the stop's gallery slot, one more than its
		// marker index.
		mMarkerSelectedPosition = mTour.mTourStops.indexOf(tourStop);
		// Selecting the gallery slot also fires onItemSelected, which updates the callout and
		// stores the marker index.
		mGallery.setSelection(mMarkerSelectedPosition, true);
		if(!mSlidingDrawer.isOpened()){
			showDrawer();
		}

		updateMarkerDrawables();

		try{
			AnalyticsHelper.trackEvent(this, "Marker Tapped",
					AnalyticsHelper.getEventLabel(mTour, mMarkerSelectedPosition));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onMapCalloutTap(MotionEvent e) {
		return;
	}

	@Override
	public void onMapSingleTapConfirmed(MotionEvent e) {
		// A tap on empty map closes the drawer and resets the selection to index 0. The first
		// marker then takes the visited look, and all later ones the upcoming look.
		hideDrawer();

		unfocusMarkers();
		mMarkerSelectedPosition = 0;
		updateMarkerDrawables();
	}

	/**
	 * Recomputes every marker's drawables from mMarkerSelectedPosition and adds them to the map on
	 * the first call only. Later calls change the same marker objects already shown.
	 */
	private void showMarkersOnMap() {
		List<MapMarker> mapMarkers = new ArrayList<MapMarker>();

		// Runs numbers on the map; only major stops (stopLevel 0) with coordinates take one.
		// Levels 0,1,0 become 1, unnumbered, 2.
		int position = 1;
		int i = 0;
		for(MapMarker marker : mTourStopMarkers)
		{
			GeoPoint g = marker.getCoordinate();
			MTourStop tourStop = (MTourStop)marker.getTag();

			// A stop with a zero latitude or a zero longitude is treated as having no coordinates:
			// it gets no drawable update and is not shown.
			if(g.getLatitudeE6() != 0 && g.getLongitudeE6() != 0) {
				updateMarkerDrawablesForStop(marker, tourStop, position, i);

				if(marker.getDrawable() != null) {
					mapMarkers.add(marker);
				}

				if(tourStop.stopLevel != null && tourStop.stopLevel == 0) {
					position++;
				}
			}
			i++;
		}

		// Once markers are on the map, updating the existing objects is enough, so they are not
		// added again.
		if(mMapView.getMarkers().size() == 0) {
			mMapView.addMarkers(mapMarkers);
		}
	}

	/**
	 * Stops at or before the selected index get the visited look, later stops the upcoming look,
	 * and all stops share the same focused look. Major stops get the number markerPosition drawn
	 * onto copies of the template bitmaps; minor stops get fixed drawables and sit below the
	 * others.
	 */
	private void updateMarkerDrawablesForStop(MapMarker tourStopMarker, MTourStop stop, int markerPosition, int currentArrayPosition) {

		float scale = getResources().getDisplayMetrics().density;

		// With mMarkerSelectedPosition 1, indexes 0 and 1 look visited and index 2 onward look
		// upcoming.
		if (currentArrayPosition <= mMarkerSelectedPosition) {

			if( stop.stopLevel != null && stop.stopLevel == 0 ) {

				// Finishing Markers
				Bitmap markerBitmap = mTourStopAfterMarker.getBitmap();
				Bitmap output = DrawUtils.drawNumberOnMapMarker(markerBitmap, markerPosition, scale);
				BitmapDrawable markerDrawable = new BitmapDrawable(output);

				Bitmap markerBitmapFocused = mTourStopNowMarker.getBitmap();
				Bitmap outputFocused = DrawUtils.drawNumberOnMapMarker(markerBitmapFocused, markerPosition, scale);
				BitmapDrawable drawableFocused = new BitmapDrawable(outputFocused);

				if (markerDrawable != null) {
					tourStopMarker.setDrawable(markerDrawable);
				}

				if (drawableFocused != null) {
					tourStopMarker.setDrawableFocused(drawableFocused);
				}

			} else {
				// In this branch a minor stop's focused drawable is left as it was.
				tourStopMarker.setDrawable(getResources().getDrawable(R.drawable.tourmap_marker_minor_after));
				tourStopMarker.setZIndex(MapMarker.Z_INDEX_LOW);
			}

		} else {

			if(stop.stopLevel != null && stop.stopLevel == 0)
			{
				Bitmap markerBitmap = mTourStopBeforeMarker.getBitmap();
				Bitmap output = DrawUtils.drawNumberOnMapMarker(markerBitmap, markerPosition, scale);
				BitmapDrawable markerDrawable = new BitmapDrawable(output);

				Bitmap markerBitmapFocused = mTourStopNowMarker.getBitmap();
				Bitmap outputFocused = DrawUtils.drawNumberOnMapMarker(markerBitmapFocused, markerPosition, scale);
				BitmapDrawable drawableFocused = new BitmapDrawable(outputFocused);

				if (markerDrawable != null && drawableFocused != null) {
					tourStopMarker.setDrawable(markerDrawable);
					tourStopMarker.setDrawableFocused(drawableFocused);
				}
			} else {
				tourStopMarker.setDrawable(getResources().getDrawable(R.drawable.tourmap_marker_minor_before));
				tourStopMarker.setDrawableFocused(getResources().getDrawable(R.drawable.tourmap_marker_minor_now));
				tourStopMarker.setZIndex(MapMarker.Z_INDEX_LOW);
			}

		}
	}

	/**
	 * Builds the three slider icons for every stop in the unpadded list. Major stops are numbered
	 * 1, 2, 3 in list order whether or not they have coordinates; minor stops use fixed drawables.
	 */
	private void fillSliderMarkers(){
		int position = 1;
		float scale = getResources().getDisplayMetrics().density;

		for(MTourStop stop : mTour.mTourStops)
		{
			if(stop.stopLevel != null && stop.stopLevel == 0)
			{
				Bitmap sliderBeforeMarkerBitmap = mTourStopBeforeSliderMarker.getBitmap();
				Bitmap sliderBeforeMarkerOutput = DrawUtils.drawNumberOnSliderMarker(sliderBeforeMarkerBitmap, position, scale);
				setBitmapDrawableState(stop, new BitmapDrawable(sliderBeforeMarkerOutput), 0);

				Bitmap sliderAfterMarkerBitmap = mTourStopAfterSliderMarker.getBitmap();
				Bitmap sliderAfterMarkerOutput = DrawUtils.drawNumberOnSliderMarker(sliderAfterMarkerBitmap, position, scale);
				setBitmapDrawableState(stop, new BitmapDrawable(sliderAfterMarkerOutput), 2);

				Bitmap sliderMarkerBitmapFocused = mTourStopNowSliderMarker.getBitmap();
				Bitmap sliderMarkerOutputFocused = DrawUtils.drawNumberOnSliderMarker(sliderMarkerBitmapFocused, position, scale);
				setBitmapDrawableState(stop, new BitmapDrawable(sliderMarkerOutputFocused), 1);

			} else {
				setBitmapDrawableState(stop, (BitmapDrawable) getResources().getDrawable(R.drawable.tourmap_slider_minor_before), 0);
				setBitmapDrawableState(stop, (BitmapDrawable) getResources().getDrawable(R.drawable.tourmap_slider_minor_now), 1);
				setBitmapDrawableState(stop, (BitmapDrawable) getResources().getDrawable(R.drawable.tourmap_slider_minor_after), 2);
			}

			if (stop.stopLevel != null && stop.stopLevel == 0) {
				position++;
			}
		}

	}

	/**
	 * Creates a stop's three-slot array on first use and stores the drawable in slot pos, so pos
	 * must be 0, 1 or 2.
	 */
	private void setBitmapDrawableState(MTourStop stop, BitmapDrawable d, int pos) {

		BitmapDrawable[] bitmapDrawableArray = mBitmapDrawableStates.get(stop);

		if(bitmapDrawableArray == null) {
			bitmapDrawableArray = new BitmapDrawable[3];
		}

		bitmapDrawableArray[pos] = d;

		mBitmapDrawableStates.put(stop, bitmapDrawableArray);
	}


	/**
	 * Recolours every track's paint; tracks are repainted by the later mMapView.invalidate().
	 */
	private void setTrackFinishedColor() {
		for(MapTrack track : mTracks)
		{
			Paint p = track.getPaint();
			p.setColor(Color.parseColor("#FF9D05"));
		}
	}

	/**
	 * Restores the colour that getTourMapTrack gives each new track.
	 */
	private void setTrackDefaultColor() {
		for(MapTrack track : mTracks)
		{
			Paint p = track.getPaint();
			p.setColor(Color.parseColor("#0A9D05"));
		}
	}

	private void updateMarkerDrawables()
	{
		showMarkersOnMap();

		// With 3 markers this holds only for values of 4 or more, such as the padded index from a
		// marker tap; a stored marker index of 3 keeps the default colour.
		if(mMarkerSelectedPosition > mTourStopMarkers.size()) {
			setTrackFinishedColor();
		} else {
			setTrackDefaultColor();
		}
	}

	/**
	 * Clears focus on every marker the map view reports, not just on stop markers.
	 */
	private void unfocusMarkers() {
		List<MapMarker> mapMarkers = mMapView.getMarkers();
		for(MapMarker marker : mapMarkers)
		{
			marker.setFocused(false);
		}
	}

	/**
	 * Shows the check-in button only when the current stop has a non-null, non-zero
	 * point-of-interest id. The label is the last check-in's short date if there is one, otherwise
	 * the plain check-in text. Any exception hides the button.
	 */
	private void initCheckInButton()
	{
		try{

			if(mCurrentTourStop != null && mCurrentTourStop.pointOfInterestServerId != null && mCurrentTourStop.pointOfInterestServerId != 0) {

				mCheckInButtonParentLayout.setVisibility(View.VISIBLE);
				mCurrentTourStop.mPointOfInterest = MPointOfInterest.getByServerId(mCurrentTourStop.pointOfInterestServerId);

				TextView checkInText = (TextView) mCheckInButtonParentLayout.findViewById(R.id.checkInText);
				ImageView checkInIcon = (ImageView) mCheckInButtonParentLayout.findViewById(R.id.checkInIcon);
				LinearLayout checkButtonLayout = (LinearLayout) mCheckInButtonParentLayout.findViewById(R.id.checkInButtonLayout);

				mCurrentTourStop.mPointOfInterest.fetchRecentCheckIn();

				if( mCurrentTourStop.mPointOfInterest.mRecentCheckIn != null)
				{
					checkInText.setText(CGDateHelper.getFormatedDateShort(this, mCurrentTourStop.mPointOfInterest.mRecentCheckIn.date));
					checkInIcon.setImageResource(R.drawable.icon_button_poi_details_checked_in);
				} else {
					checkInIcon.setImageResource(R.drawable.icon_button_poi_details_check_in);
					checkInText.setText(R.string.check_in);
				}

				// The handler reads mCurrentTourStop when clicked, so it acts on whatever stop is
				// current at that moment.
				checkButtonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(UserLoginHelper.isUserLoggedIn())
							{
								openCheckIn(mCurrentTourStop);
							} else {

								boolean isNetworkAvailable = NetworkInfoUtils.isNetworkConnectivityAvailable(getApplicationContext());

								if(!isNetworkAvailable)
								{
									OnlineAccessHelper.showAlertDialogNoInternetConnection(TourMapActivity.this);
								} else {
									// Not logged in but online: the sign-in pop-up's result
									// arrives in onActivityResult under this request code.
									UserLoginHelper.showUserLoginPopUp(TourMapActivity.this, RESULT_SIGNIN_POPUP_REQUEST_CODE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				mCheckInButtonParentLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mCheckInButtonParentLayout.setVisibility(View.GONE);
		}


	}

	/**
	 * Fills the callout for a stop after the debounce delay, scrolling back to the top and fading
	 * in the title and overview. Requires the stop to have slider icons, since it reads the "now"
	 * icon from slot 1.
	 */
	private void setTourStopDetailCalloutWithAnimation(final MTourStop tourStop, final LinearLayout tourStopCallout){

		ScrollView sc = (ScrollView) findViewById(R.id.tourStopScrollLayout);
		sc.fullScroll(ScrollView.FOCUS_UP);

		TextView title = (TextView) tourStopCallout.findViewById(R.id.tourTitle);
		TAAnimationUtil.fadein(title, ANIMATION_TIME);
		title.setText(tourStop.title);

		TextView overview = (TextView) tourStopCallout.findViewById(R.id.tourOverview);
		TAAnimationUtil.fadein(overview, ANIMATION_TIME);
		overview.setText(Html.fromHtml(tourStop.overview));

		ImageView numberIcon = (ImageView) tourStopCallout.findViewById(R.id.tourStopCalloutNumberIcon);
		numberIcon.setImageDrawable(mBitmapDrawableStates.get(tourStop)[1]);
		TextView length = (TextView) tourStopCallout.findViewById(R.id.tourLength);
		// These sections only fade when currently shown; hideMiscDetails normally leaves them
		// hidden for stops.
		if(length != null && length.isShown()){
			TAAnimationUtil.fadein(length, ANIMATION_TIME);
		}

		TextView duration = (TextView) tourStopCallout.findViewById(R.id.tourDuration);
		if(duration != null && duration.isShown()){
			TAAnimationUtil.fadein(duration, ANIMATION_TIME);
		}

		LinearLayout tourPartnersLayout = (LinearLayout) tourStopCallout.findViewById(R.id.tourPartnersLayout);
		if(tourPartnersLayout != null && tourPartnersLayout.isShown()){
			TAAnimationUtil.fadein(tourPartnersLayout, ANIMATION_TIME);
		}

		TextView tourTips = (TextView) tourStopCallout.findViewById(R.id.tourTips);
		if(tourTips != null && tourTips.isShown()){
			TAAnimationUtil.fadein(tourTips, ANIMATION_TIME);
		}

		TextView tourCopyright = (TextView) tourStopCallout.findViewById(R.id.tourCopyright);
		if(tourCopyright != null && tourCopyright.isShown()){
			TAAnimationUtil.fadein(tourCopyright, ANIMATION_TIME);
		}

		ImageButton closeButton = (ImageButton) tourStopCallout.findViewById(R.id.tourStopCalloutClose);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDetailsCallout();
			}
		});
	}

	/**
	 * The undelayed, unanimated callout fill used by gallery taps.
	 */
	private void setTourStopDetailCallout(MTourStop tourStop, LinearLayout tourStopCallout){

		TextView title = (TextView) tourStopCallout.findViewById(R.id.tourTitle);
		title.setText(tourStop.title);

		// Refreshes the button for mCurrentTourStop, not for the stop passed in.
		initCheckInButton();

		TextView overview = (TextView) tourStopCallout.findViewById(R.id.tourOverview);
		overview.setText(Html.fromHtml(tourStop.overview));

		ImageButton closeButton = (ImageButton) tourStopCallout.findViewById(R.id.tourStopCalloutClose);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDetailsCallout();
			}
		});
	}

	private void setTourDetailCallout(LinearLayout tourStopCallout)
	{
		TextView title = (TextView) tourStopCallout.findViewById(R.id.tourTitle);
		title.setText(mTour.title);

		TextView overview = (TextView) tourStopCallout.findViewById(R.id.tourOverview);
		if(mTour.overview != null)
			overview.setText(Html.fromHtml(mTour.overview));

		//Tour length
		String[] tourDuration = getResources().getStringArray(R.array.tour_duration);
		if(mTour.length != null) {
			DistanceHelper distanceHelper = new DistanceHelper(getApplicationContext());
			distanceHelper.setDistance(mTour.length);

			TextView length = (TextView) tourStopCallout.findViewById(R.id.tourLength);
			// The stop count subtracts the two padding stops: 7 list entries give 5 stops.
			length.setText((mTour.mTourStops.size()-2) + " " + getString(R.string.stops) + ", " + distanceHelper.getFormattedDistance() + " "  + getString(R.string.distance_long));
		}

		//Tour Duration
		if(mTour.duration != null){
			try{
				TextView duration = (TextView) tourStopCallout.findViewById(R.id.tourDuration);
				if(mTour.duration != 0)
				{
					// duration indexes the tour_duration string array. Zero hides the view, and an
					// index outside the array is caught by the handler below.
					duration.setText(tourDuration[mTour.duration]);
					duration.setVisibility(View.VISIBLE);
				} else {
					duration.setVisibility(View.GONE);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		//Tour Partners
		if(mTour.mPartners != null && mTour.mPartners.size() > 0) {
			TextView partnerText = (TextView) tourStopCallout.findViewById(R.id.tourPartners);

			// Only the first partner is shown.
			MPartner partner = mTour.mPartners.get(0);
			partnerText.setText(new StringBuilder(getString(R.string.by)).append(" ").append(partner.name).append(" ").toString());

			View.OnClickListener partnerWebsiteLaunch = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The partner website is kept in the clicked view's tag, so the text and the
					// logo share one listener.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String)v.getTag()));
					startActivity(i);
				}
			};

			if(partner.website != null) {
				partnerText.setTag(partner.website);
				partnerText.setOnClickListener(partnerWebsiteLaunch);
			}

			ImageView tourPartnersLogo = (ImageView) tourStopCallout.findViewById(R.id.tourPartnersLogo);
			// Only a logo already stored locally is shown. The logo is clickable only when the
			// partner has a website.
			Bitmap bitmapCached = new ImageManagerHelper().getLocally(partner.logoUrl);
			if(bitmapCached != null)
			{
				if(partner.website != null) {
					tourPartnersLogo.setTag(partner.website);
					tourPartnersLogo.setOnClickListener(partnerWebsiteLaunch);
				}
				tourPartnersLogo.setImageBitmap(bitmapCached);
			}

		}

		TextView tips = (TextView) tourStopCallout.findViewById(R.id.tourTips);
		TextView copyright = (TextView) tourStopCallout.findViewById(R.id.tourCopyright);

		if(mTour.tips != null && !mTour.tips.trim().equalsIgnoreCase(""))
		{
			tips.setVisibility(View.VISIBLE);
			tips.setText(Html.fromHtml("<h1><b>"+ getString(R.string.tips)+"</b></h1> "  + mTour.tips));

		} else {
			tips.setVisibility(View.GONE);
		}

		if(mTour.copyright != null && !mTour.copyright.trim().equalsIgnoreCase(""))
		{
			copyright.setVisibility(View.VISIBLE);
			copyright.setText("© " + Html.fromHtml(mTour.copyright));
		} else {
			copyright.setVisibility(View.GONE);
		}

		// The check-in button applies to stops only, so it is hidden for the tour overview.
		mCheckInButtonParentLayout.setVisibility(View.GONE);

		ImageButton closeButton = (ImageButton) tourStopCallout.findViewById(R.id.tourStopCalloutClose);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDetailsCallout();
			}
		});

	}

	private void hideDrawer() {
		mSlidingDrawer.close();
	}

	private void showDrawer() {
		mSlidingDrawer.open();
	}

	private void hideDetailsCallout()
	{
		LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);
		tourStopCallout.setVisibility(View.GONE);
	}

	private void showDetailsCallout()
	{
		LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);
		tourStopCallout.setVisibility(View.VISIBLE);

		tourStopCallout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDetailsCallout();
			}
		});
	}

	/**
	 * Stop view of the callout: tour-level sections hidden, stop number icon shown.
	 * showMiscDetails below is the exact reverse.
	 */
	private void hideMiscDetails()
	{
		LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);

		TextView length = (TextView) tourStopCallout.findViewById(R.id.tourLength);
		length.setVisibility(View.GONE);

		TextView duration = (TextView) tourStopCallout.findViewById(R.id.tourDuration);
		duration.setVisibility(View.GONE);

		LinearLayout tourPartnersLayout = (LinearLayout) tourStopCallout.findViewById(R.id.tourPartnersLayout);
		tourPartnersLayout.setVisibility(View.GONE);

		ImageView numberImageView = (ImageView) tourStopCallout.findViewById(R.id.tourStopCalloutNumberIcon);
		numberImageView.setVisibility(View.VISIBLE);

		TextView tips = (TextView) tourStopCallout.findViewById(R.id.tourTips);
		tips.setVisibility(View.GONE);

		TextView copyright = (TextView) tourStopCallout.findViewById(R.id.tourCopyright);
		copyright.setVisibility(View.GONE);
	}

	private void showMiscDetails()
	{
		LinearLayout tourStopCallout = (LinearLayout) findViewById(R.id.tourStopCalloutLayout);

		TextView length = (TextView) tourStopCallout.findViewById(R.id.tourLength);
		length.setVisibility(View.VISIBLE);

		TextView duration = (TextView) tourStopCallout.findViewById(R.id.tourDuration);
		duration.setVisibility(View.VISIBLE);

		LinearLayout tourPartnersLayout = (LinearLayout) tourStopCallout.findViewById(R.id.tourPartnersLayout);
		tourPartnersLayout.setVisibility(View.VISIBLE);

		ImageView numberImageView = (ImageView) tourStopCallout.findViewById(R.id.tourStopCalloutNumberIcon);
		numberImageView.setVisibility(View.GONE);

		TextView tips = (TextView) tourStopCallout.findViewById(R.id.tourTips);
		tips.setVisibility(View.VISIBLE);

		TextView copyright = (TextView) tourStopCallout.findViewById(R.id.tourCopyright);
		copyright.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a non-clickable start marker at the track's first point unless one is already set. An
	 * empty track gets a marker without a coordinate.
	 */
	private void setStartMarker(MapTrack mapTrack) {
		if(mapTrack.getStartMarker() == null)
		{
			Drawable startMarker = DrawableHelper.getStartDrawableMarkerForTourTrack();

			MapMarker mapMarker = new MapMarker();
			mapMarker.setClickable(false);
			mapMarker.setDrawable(startMarker);

			GeoPoint firstTrackPoint = null;
			for(GeoPoint point : mapTrack.getTrack())
			{
				firstTrackPoint = point;
				break;
			}
			if(firstTrackPoint != null) {
				mapMarker.setCoordinate(firstTrackPoint);
			}

			mapTrack.setStartMarker(mapMarker);
		}
	}

	/**
	 * Same as setStartMarker but places the marker at the last point, reached by walking the whole
	 * track.
	 */
	private void setEndMarker(MapTrack mapTrack) {
		if(mapTrack.getEndMarker() == null)
		{
			Drawable startMarker = DrawableHelper.getEndDrawableMarkerForTourTrack();

			MapMarker mapMarker = new MapMarker();
			mapMarker.setClickable(false);
			mapMarker.setDrawable(startMarker);

			GeoPoint lastTrackPoint = null;
			for(GeoPoint point : mapTrack.getTrack())
			{
				lastTrackPoint = point;
			}
			if(lastTrackPoint != null) {
				mapMarker.setCoordinate(lastTrackPoint);
			}

			mapTrack.setEndMarker(mapMarker);
		}
	}

	/**
	 * Wraps an MTrack in a MapTrack with start and end markers and a rounded, anti-aliased 5-pixel
	 * stroke. Returns null for a null track.
	 */
	public MapTrack getTourMapTrack(MTrack track) {

		MapTrack mapTrack = null;

		if( track != null ) {

			/*
			 * Initialize the MapTrack and set the track coordinates
			 */
			mapTrack = new MapTrack();
			mapTrack.setTrack(track.getTrack());

			setEndMarker(mapTrack);
			setStartMarker(mapTrack);

			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#0A9D05"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5);
			paint.setDither(false);
			paint.setAntiAlias(true);

			mapTrack.setPaint(paint);
		}

		return mapTrack;
	}

	@Override
	public void onNewLocation(Location location) {
		super.onNewLocation(location);
		// The adapter exists only after initImageGallery, so earlier location updates are not
		// forwarded.
		if(mTourGalleryAdapter != null) {
			mTourGalleryAdapter.onNewLocation(location);
		}
	}

	/**
	 * Request codes for the sign-in pop-up and the login screen, matched in onActivityResult.
	 */
	public static final int RESULT_SIGNIN_POPUP_REQUEST_CODE = 10001;
	public static final int RESULT_LOGIN_REQUEST_CODE = 10002;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == RESULT_SIGNIN_POPUP_REQUEST_CODE) {
			if (resultCode == RESULT_OK)
			{
				// A confirmed sign-in pop-up leads to the login screen, whose result comes back
				// under RESULT_LOGIN_REQUEST_CODE.
				final Intent intent = new Intent(this, LoginFacebookActivity.class);
				final String parentActivity = GoogleAnalyticsHelper.getActivityName(this);
				intent.putExtra("parent_activity", parentActivity);
				startActivityForResult(intent, RESULT_LOGIN_REQUEST_CODE);
			}
		} else if (requestCode == RESULT_LOGIN_REQUEST_CODE) {
			// Check-in opens after the login screen returns with the user logged in, using the
			// stop current at that moment, if any.
			if (UserLoginHelper.isUserLoggedIn() && mCurrentTourStop != null) {
				openCheckIn(mCurrentTourStop);
			}
		}


		super.onActivityResult(requestCode, resultCode, data);
	}

}
