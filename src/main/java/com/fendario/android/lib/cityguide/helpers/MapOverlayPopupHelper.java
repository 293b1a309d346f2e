/*
 * Shows a list dialog of map overlay categories. Each row carries a distinct power-of-two long
 * value, a label, an icon and a pair of normal and pressed backgrounds that mark whether the row
 * sits at the top, middle or bottom of its visual group. The metro and ATM rows are added only
 * when the current city's stats report a nonzero count. The dialog does not change the search
 * filter itself. When OK is pressed, it compares the filter's searchEntityType with the value
 * saved when the popup opened and tells the controller whether that value changed. It then records
 * that the overlay tooltip has been shown.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.adapters.MapOverlayListItemAdapter;
import com.fendario.android.lib.cityguide.io.MapOverlayListItemIO;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.util.ArrayList;

public class MapOverlayPopupHelper {

  /**
   * Callback to the screen that opened the popup. It runs once, when OK is pressed.
   */
  public interface IMapOverlayController  {
    public void onMapOverlayOKButtonClick(boolean changesMade);
  };
  
  public static void showPopup(Activity activity, final IMapOverlayController controller) {
    // remember the current search entity type
    final long searchEntityTypeSaved = SearchContextHelper.getInstance().mSearchFilter.searchEntityType;
    
    // The order of the rows here is the order in the dialog. Row 0 is the row that starts
    // selected.
    ArrayList<MapOverlayListItemIO> mapOverlayListItems = new ArrayList<MapOverlayListItemIO>();
    
    Resources res = activity.getResources();
    
    // The application context is used for strings, the adapter and preferences. The activity
    // itself is used only for resources and to build the dialog.
    final Context context = activity.getApplicationContext();
    
    // Saved places on map
    MapOverlayListItemIO savedPlacesListItemIO = new MapOverlayListItemIO(32768L, context.getString(R.string.saved_places), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_saved), R.drawable.map_overlay_menu_cell_background_group_top, R.drawable.map_overlay_menu_cell_background_group_top_down);
    // Its flag is 32768 (2^15). Check-ins use 2^16 and my places use 2^17. Because every row's
    // value is a different single bit, the values can be combined with OR into one mask without
    // clashing.
    mapOverlayListItems.add(savedPlacesListItemIO);
    
    // Checkins on map
    MapOverlayListItemIO checkInListItemIO = new MapOverlayListItemIO(65536L, context.getString(R.string.check_ins), res.getDrawable(R.drawable.icon_checkin_on_list), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(checkInListItemIO);
    
    // Custom Locations on map
    MapOverlayListItemIO customLocationListItemIO = new MapOverlayListItemIO(131072L, context.getString(R.string.my_places), res.getDrawable(R.drawable.icon_type_ahead_custom), R.drawable.map_overlay_menu_cell_background_group_bottom, R.drawable.map_overlay_menu_cell_background_group_bottom_down);
    mapOverlayListItems.add(customLocationListItemIO);
    
    // Subways on map
    if (CGContext.getInstance().mCityStats != null && CGContext.getInstance().mCityStats.numTransitLines > 0L) { //we want to show the metro stations only if data is available.
    // This row is skipped when mCityStats is null or numTransitLines is 0. All rows after it then
    // move up one position.
    MapOverlayListItemIO subwayListItemIO = new MapOverlayListItemIO(256L, context.getString(R.string.metro_stations), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_metro), R.drawable.map_overlay_menu_cell_background_group_top, R.drawable.map_overlay_menu_cell_background_group_top_down);
    mapOverlayListItems.add(subwayListItemIO);
    }    
    
    // ATMs on map
    if (CGContext.getInstance().mCityStats != null && CGContext.getInstance().mCityStats.numAtms > 0L) {
    // Like the metro row, but it depends on numAtms. If both rows are skipped, the restaurants row
    // follows the my-places row directly.
    MapOverlayListItemIO atmListItemIO = new MapOverlayListItemIO(2097152L, context.getString(R.string.atms), res.getDrawable(R.drawable.icon_map_overlay_menu_atm), R.drawable.map_overlay_menu_cell_background_group_bottom, R.drawable.map_overlay_menu_cell_background_group_bottom_down);
    mapOverlayListItems.add(atmListItemIO);
    }
    
    // Restaurants on map
    MapOverlayListItemIO restaurantsListItemIO = new MapOverlayListItemIO(2L, context.getString(R.string.food_and_drink), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_restaurants), R.drawable.map_overlay_menu_cell_background_group_top, R.drawable.map_overlay_menu_cell_background_group_top_down);
    // These are the values 2 (restaurants), 1 (hotels), 4 (attractions), 128 (tours), 8192
    // (nightlife), 4096 (shopping) and 2048 (tickets and tours). The first row uses the top
    // background, the last uses the bottom one, and the ones between use the middle background.
    mapOverlayListItems.add(restaurantsListItemIO);
    
    // Hotel on map
    MapOverlayListItemIO hotelsListItemIO = new MapOverlayListItemIO(1L, context.getString(R.string.hotels), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_hotels), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(hotelsListItemIO);
    
    // Attractions on map
    MapOverlayListItemIO attractionsListItemIO = new MapOverlayListItemIO(4L, context.getString(R.string.attractions), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_attractions), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(attractionsListItemIO);
    
    // Tours on map
    MapOverlayListItemIO tourListItemIO = new MapOverlayListItemIO(128L, context.getString(R.string.free_self_guided_tours), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_tours), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(tourListItemIO);
    
    // nightlife on map
    MapOverlayListItemIO nightLifeListItemIO = new MapOverlayListItemIO(8192L, context.getString(R.string.nightlife), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_nightlives), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(nightLifeListItemIO);
    
    // shopping on map
    MapOverlayListItemIO shoppingListItemIO = new MapOverlayListItemIO(4096L, context.getString(R.string.shopping), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_shopping), R.drawable.map_overlay_menu_cell_background_group_medium, R.drawable.map_overlay_menu_cell_background_group_medium_down);
    mapOverlayListItems.add(shoppingListItemIO);
    
    // bookable attractions on map
    MapOverlayListItemIO bookeableAttractionListItemIO = new MapOverlayListItemIO(2048L, context.getString(R.string.tickets_tours), res.getDrawable(R.drawable.map_overlay_menu_poi_icon_ticket_tours), R.drawable.map_overlay_menu_cell_background_group_bottom, R.drawable.map_overlay_menu_cell_background_group_bottom_down);
    mapOverlayListItems.add(bookeableAttractionListItemIO);
    
    
    // The adapter draws each row from R.layout.overlay_list_item, and the selection listener below
    // expects that layout to hold a checkBoxButton.
    MapOverlayListItemAdapter mapOverlayListAdapter = new MapOverlayListItemAdapter(context, R.layout.overlay_list_item, mapOverlayListItems);
    
    // show the popup
    new AlertDialog.Builder(activity)
    .setTitle(R.string.display_on_map)
    .setSingleChoiceItems(mapOverlayListAdapter, 0, null) 
    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      // Looks up the checkbox in the selected row's view and sets it to checked. This listener
      // only ever checks a box; it never clears one.
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view,
          int position, long id) {
        CheckBox checkBoxButton = (CheckBox)view.findViewById(R.id.checkBoxButton);

        adapterView.invalidate();
        checkBoxButton.setChecked(true);        
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {
      }
    })
    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

      // The result is a simple comparison. If searchEntityType still matches the snapshot, for
      // example 1 before and 1 after, the controller gets false. If it went from 1 to 3, the
      // controller gets true.
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        
        if (searchEntityTypeSaved == SearchContextHelper.getInstance().mSearchFilter.searchEntityType) {
          controller.onMapOverlayOKButtonClick(false);
        } else {
          controller.onMapOverlayOKButtonClick(true);  
        }   
        
        // mark as shown
        Boolean isOverlayToolTipAlreadyShown = (Boolean) PreferenceHelper.get(context, "OVERLAY_TOOLTIP_SHOWN_ALREADY");
        // A null value means the preference has never been written. After the first OK it is true,
        // so later OK presses leave it as it is.
        if (isOverlayToolTipAlreadyShown == null || !isOverlayToolTipAlreadyShown) {
          PreferenceHelper.set(context, "OVERLAY_TOOLTIP_SHOWN_ALREADY", true);
        } 
        
      }
    })
    .create()
    .show();
  }

}
