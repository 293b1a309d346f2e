package com.fendario.android.lib.cityguide.meta;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.common.utils.TALog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class that provides the service to fetch meta prices for hotels.
 * Manages the Meta Search watch as well.
 *
 * On the creation of this object, it takes an available copy of the Meta Search up until then,
 * Subsequent calls will compare the saved meta search with the new one to check if there are any changes
 */
public class HotelMetaPricesProvider
{
    private static final int MAX_ERROR_LIMIT = 6;
    private static final int MAX_POLLING_LIMIT = 15;

    private MetaSearch mMetaSearch;

    private boolean mIsSearchingPricesForOneHotel = false;

    private String mMetaSearchString = "";

    private List<Object> mLocationList = new CopyOnWriteArrayList<Object>();

    private HotelMetaPriceFetchTask mHotelMetaPriceFetchTask = null;

    private MetaHACListener mMetaHACListener;

    /**
     * @param metaHACListener - the listener where meta updates will be sent to and where results are received
     */
    public HotelMetaPricesProvider(MetaHACListener metaHACListener)
    {
        MetaSearch metaSearch = HotelMetaDatesHelper.getMetaSearch();

        if(metaSearch != null)
            mMetaSearchString = metaSearch.toJsonString();

        mMetaHACListener = metaHACListener;

    }

    public HotelMetaPricesProvider()
    {
    }

    /**
     * It involves polling the server till we get the final meta hac data.
     *
     * The data will be polled at most MAX_POLLING_LIMIT times till we reach a status where server meta is complete
     *
     * @throws Exception
     * 		if MAX_ERROR_LIMIT failures are reached
     *
     * @param metaHACListener
     * 		the listener to whom we should send updates to.
     *
     * @param hotelId
     * 		the hotel to poll prices for, or null
     *
     */
    private Response getMetaHACData (MetaHACListener metaHACListener, Long hotelId) throws Exception
    {
        int connectionFails = 0;
        int loopCount = 0;
        Response response = new Response();

        boolean metaFinished = true;
        // Stops on whichever comes first: the server reports meta finished, 6 failures in a row,
        // or 15 unfinished polls. Failed polls do not add to the loop count.
        while(metaFinished && connectionFails < MAX_ERROR_LIMIT && loopCount < MAX_POLLING_LIMIT)
        {
            try
            {
                MetaHACData data = MetaHACService.getMetaPricesForHotel(mMetaSearch, hotelId);
                TALog.d("MetaFinished = " + hotelId + " "+ data.getStatus().getProgress());
                if(data.getStatus().hasMetaFinished())
                {
                    metaFinished = false;

                }
                else
                {
                    loopCount++;
                }

                for(Hotel hotel : data.getHotels())
                {
                    if(hotel.getHacOffers() != null)
                    {
                        HACOffers offers = hotel.getHacOffers();
                        // Copies the status-level pricing into each hotel's offers so a single
                        // offers object carries it alone.
                        offers.setPricing(data.getStatus().getPricing());

                    }
                }
                // Each poll replaces the list, so listeners always see the latest full snapshot,
                // never a merge.
                response.getObjects().clear();
                response.getObjects().addAll(data.getHotels());

                metaHACListener.onHACSearchUpdate(response);

                if (metaFinished)
                {
                    // Waits one second between unfinished polls; no wait after the final one.
                    Thread.sleep(1000);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                connectionFails++;

                if(connectionFails >= MAX_ERROR_LIMIT)
                {
                    response.setError(ErrorType.TA_SERVER_EXCEPTION);
                    // Throws on the sixth failure; the tasks catch it and return null, so
                    // onPostExecute can receive null.
                    throw new Exception(e);
                }
            }

        }

        return response;
    }

    public void setLocationList(List<Object> locationList)
    {
        mLocationList = locationList;
    }

    public void clearList()
    {
        mLocationList.clear();
    }

    public void cancelTask()
    {
        if(mHotelMetaPriceFetchTask != null)
            mHotelMetaPriceFetchTask.cancel(true);
    }

    /**
     * Compares the current Meta Search with the one saved up until now, and returns the comparison.
     * If there have been any changes, the saved meta search is replaced with the current one
     * @return - true if the meta search is different from the last one saved.
     */
    public boolean  isMetaSearchChanged()
    {
        MetaSearch metaSearch = HotelMetaDatesHelper.getMetaSearch();

        if(metaSearch != null)
        {
            String str = metaSearch.toJsonString();

            // A case-insensitive JSON comparison; on change the saved string is replaced, so a
            // second call returns false.
            if(!mMetaSearchString.equalsIgnoreCase(str))
            {
                mMetaSearchString = str;
                return true;
            }
        }
        else if(mMetaSearchString.length() > 0)
        {
            mMetaSearchString = "";
            return true;

        }

        return false;
    }

    public boolean checkIfProgressBarIsToBeShown()
    {
        return true;
    }

    public void fetchMetaPricesForOneHotel(Hotel hotel, MetaSearch metaSearch)
    {
        mIsSearchingPricesForOneHotel = true;
        mMetaSearch = metaSearch;
        new MetaPriceCheckForOneHotelTask().execute(hotel.getLocationId());
    }

    public boolean isSearchingForOneHotel()
    {
        return mIsSearchingPricesForOneHotel;
    }

    /**
     * Acts as its own listener so each poll result, produced on the background thread, is sent
     * through publishProgress and delivered to the outer listener on the UI thread.
     */
    private class HotelMetaPriceFetchTask extends AsyncTask<List<Object>, Response, Response> implements MetaHACListener
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Response doInBackground(List<Object>... params)
        {
            Response response = null;
            try
            {
                response = getMetaHACData(this, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response results)
        {
            super.onPostExecute(results);
            // Receives null if polling failed with an exception.
            mMetaHACListener.onHACSearchFinish(results);
        }

        @Override
        protected void onProgressUpdate(Response... values)
        {
            super.onProgressUpdate(values);
            mMetaHACListener.onHACSearchUpdate(values[0]);
        }

        @Override
        public void onHACSearchUpdate(Response data)
        {
            publishProgress(data);
        }

        @Override
        public void onHACSearchFinish(Response data)
        {
        }
    }

    private class MetaPriceCheckForOneHotelTask extends AsyncTask<Long, Void, Response> implements MetaHACListener
    {
        @Override
        protected Response doInBackground(Long... params)
        {
            Response response = null;
            try
            {
                Long hotelId = params[0];
                response = getMetaHACData(this, hotelId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        public void onHACSearchUpdate(Response data)
        {
        }

        @Override
        public void onHACSearchFinish(Response data)
        {

        }

        @Override
        protected void onPostExecute(Response data)
        {
            super.onPostExecute(data);
            try
            {
                // Only the first hotel is read; a null or empty response throws and is caught, and
                // then the broadcast goes without offers and the searching flag is cleared.
                Hotel hotel = (Hotel)data.getObjects().get(0);
                TALog.d("Completed fetch " + hotel.getHacOffers());
                Intent intent = new Intent(HotelMetaPricesReceiver.INTENT_HOTEL_BOOKING_ALL_PROVIDERS);
                intent.putExtra(HotelMetaPricesReceiver.INTENT_BOOKING_PROVIDERS_DATA, hotel.getHacOffers());
                LocalBroadcastManager.getInstance(CGContext.getInstance().mContext).sendBroadcast(intent);
                mIsSearchingPricesForOneHotel = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LocalBroadcastManager.getInstance(CGContext.getInstance().mContext).sendBroadcast(new Intent(HotelMetaPricesReceiver.INTENT_HOTEL_BOOKING_ALL_PROVIDERS));
                mIsSearchingPricesForOneHotel = false;
            }

        }
    }

    public interface MetaHACListener
    {
        public void onHACSearchUpdate(Response data);
        public void onHACSearchFinish(Response data);
    }

}
