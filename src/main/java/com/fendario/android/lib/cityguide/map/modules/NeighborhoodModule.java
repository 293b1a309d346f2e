/*
 * Draws the neighborhood held in the shared SearchContextHelper filter as a polygon on the map,
 * and shows a redo-search button when the map center leaves that area. showNeighborhoodBoundary
 * adds the outline once, replacing other polygons, and hides the button. A click on the button
 * clears the neighborhood from the filter, resets sorting to ranking, removes the polygons and
 * notifies the listener. The constructor looks up the button views in the fragment's root view, so
 * that view must already exist.
 */
package com.fendario.android.lib.cityguide.map.modules;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.overlay.MapPolygon;
import com.android.lib.map.osm.utils.PolygonUtils;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.SearchContextHelper;
import com.fendario.android.lib.cityguide.services.thrift.gen.SortType;
import com.fendario.android.lib.common.utils.TAAnimationUtil;

public class NeighborhoodModule
{
	private OsmMapView mOsmMapView; // The mapview that the user is browsing

	private SearchContextHelper mSearchContext;
	private Button mRedoSearchButton;
	private ViewGroup mRedoSearchButtonLayout;
	private Fragment mFragment;

	public NeighborhoodModule(Fragment fragment, OsmMapView osmMapView)
	{
		mOsmMapView = osmMapView;
		mSearchContext = SearchContextHelper.getInstance();
		mFragment = fragment;

		// getView is null before the fragment's view is created, which would make findViewById
		// throw.
		View rootView = mFragment.getView();
		mRedoSearchButtonLayout = (ViewGroup)rootView.findViewById(R.id.redoSearchButtonLayout);
		mRedoSearchButton = (Button)rootView.findViewById(R.id.redoSearchButton);
	}

	/* ####################### Public Methods ###################### */

	public void showNeighborhoodBoundary()
	{
		try
		{
			if (mSearchContext.mSearchFilter.mNeighbourhood != null && mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints.size() > 0)
			{
				boolean existPolyon = false;
				for (MapPolygon polygon : mOsmMapView.getPolygons())
				{
					// This is a reference comparison: only the same list instance counts as
					// already drawn, and an equal copy would be drawn again.
					if (mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints == polygon.getPolygon())
					{
						existPolyon = true;
						break;
					}
				}

				if (!existPolyon)
				{
					MapPolygon polygon = new MapPolygon();

					Paint paintStroke = new Paint();
					paintStroke.setColor(Color.parseColor("#FF9900"));
					paintStroke.setStyle(Paint.Style.STROKE);
					paintStroke.setStrokeJoin(Paint.Join.ROUND);
					paintStroke.setStrokeCap(Paint.Cap.ROUND);
					paintStroke.setStrokeWidth(4);
					paintStroke.setDither(false);
					paintStroke.setAntiAlias(true);

					Paint paintFill = new Paint();
					// Same color as the stroke but with alpha 0x22, so the fill is mostly
					// transparent.
					paintFill.setColor(Color.parseColor("#22FF9900"));
					paintFill.setStyle(Paint.Style.FILL);
					paintFill.setAntiAlias(true);

					polygon.setPaintStroke(paintStroke);
					polygon.setPaint(paintFill);
					polygon.setPolygon(mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints);

					// Clearing first leaves only the current neighborhood outline on the map.
					mOsmMapView.removePolygons();
					mOsmMapView.addPolygon(polygon);
				}
				else
				{
					// The boundary is already shown, leave the redo search button as it is
					return;
				}
			}
			else 
			{
				// With no neighborhood or no points, the outline is removed, and the code then
				// falls through to hide the button.
				mOsmMapView.removePolygons();
			}

			// Reached after a new outline is drawn or after polygons are cleared, but not when the
			// outline was already shown.
			mRedoSearchButtonLayout.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showRedoSearchButtonIfNeeded(final NeighborhoodModuleListener listener)
	{
		if (mSearchContext.mSearchFilter.mNeighbourhood != null)
		{
			try
			{
				boolean isCenterScreenInsideTheNeighborhood = PolygonUtils.isPointInsidePolygon(
					mSearchContext.mSearchFilter.mNeighbourhood.polygonPoints, mOsmMapView.getCenter());

				// All three conditions must hold: the button is not showing, the center is
				// outside, and there is at most one place result. For example, a center outside
				// the area with 3 results shows nothing.
				if (mRedoSearchButtonLayout.getVisibility() != View.VISIBLE
					&& !isCenterScreenInsideTheNeighborhood && mSearchContext.mPlaceResult.size() <= 1)
				{
					TAAnimationUtil.slideUp(mRedoSearchButtonLayout, 300, false);
					mRedoSearchButtonLayout.setVisibility(View.VISIBLE);
					mRedoSearchButton.getBackground().setAlpha(255);
					// The click handler is replaced each time the button appears, so it notifies
					// the listener from the latest call.
					mRedoSearchButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mRedoSearchButtonLayout.setVisibility(View.GONE);
							// With the neighborhood cleared, a later showNeighborhoodBoundary
							// removes polygons instead of drawing one.
							mSearchContext.mSearchFilter.mNeighbourhood = null;
							mSearchContext.mUserSelectedNeighbourhood = null;
							mSearchContext.mSearchFilter.sortDescriptor.type = SortType.RANKING;
							mOsmMapView.removePolygons();
							if (listener != null)
							{
								listener.onRedoSearchButtonClick();
							}
						}
					});
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public interface NeighborhoodModuleListener
	{
		public void onRedoSearchButtonClick();
	}
}
