package com.fendario.android.lib.cityguide.meta;

import java.io.Serializable;

/**
 * Serializable because it is carried inside HACOffers and cast back from Response objects; keep
 * all fields serializable.
 */
public class Hotel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;

    private String hotelClass;

    private String priceLevel;

    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long locationId;

    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String checkRatesURL;

    /**
     * May be null for hotels with no offers; the price poller skips such hotels when stamping
     * pricing.
     */
    private HACOffers hacOffers;

    /**
     * @return the locationId
     */
    public long getLocationId()
    {
        return locationId;
    }

    /**
     * @param locationId
     *            the locationId to set
     */
    public void setLocationId(long locationId)
    {
        this.locationId = locationId;
    }

    /**
     * @return the priceLevel
     */
    public String getPriceLevel()
    {
        return priceLevel;
    }

    /**
     * @param priceLevel
     *            the priceLevel to set
     */
    public void setPriceLevel(String priceLevel)
    {
        this.priceLevel = priceLevel;
    }

    /**
     * @return the checkRatesURL
     */
    public String getCheckRatesURL()
    {
        return checkRatesURL;
    }

    /**
     * @param checkRatesURL
     *            the checkRatesURL to set
     */
    public void setCheckRatesURL(String checkRatesURL)
    {
        this.checkRatesURL = checkRatesURL;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the hotelClass
     */
    public String getHotelClass()
    {
        return hotelClass;
    }

    /**
     * @param hotelClass
     *            the hotelClass to set
     */
    public void setHotelClass(String hotelClass)
    {
        this.hotelClass = hotelClass;
    }

    /**
     * @return the hacOffers
     */
    public HACOffers getHacOffers()
    {
        return hacOffers;
    }

    /**
     * @param hacOffers
     *            the hacOffers to set
     */
    public void setHacOffers(HACOffers hacOffers)
    {
        this.hacOffers = hacOffers;
    }
}
