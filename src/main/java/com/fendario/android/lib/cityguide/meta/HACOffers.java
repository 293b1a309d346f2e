/*
 * Holds one hotel's booking offers, split into four provider lists by availability state, plus
 * three display strings. During each poll, HotelMetaPricesProvider stamps the status pricing onto
 * every hotel that has offers. It then sends one hotel's offers to HotelMetaPricesReceiver as a
 * serializable intent extra. The has checks treat a null list and an empty list the same, so
 * callers never need a null test.
 */
package com.fendario.android.lib.cityguide.meta;

import java.io.Serializable;
import java.util.List;

public class HACOffers implements Serializable
{
    /**
     * A fixed version id lets a serialized copy read back into this class as long as the value
     * stays the same.
     */
    private static final long serialVersionUID = 1L;

    private List<HotelBookingProvider> pending;
    private List<HotelBookingProvider> available;
    private List<HotelBookingProvider> unavailable;
    private List<HotelBookingProvider> unconfirmed;
    
    private String bestPrice;
    /**
     * The prices provider overwrites this on each poll with the pricing from that poll's status.
     */
    private String pricing;
    private String availability;

    public List<HotelBookingProvider> getPending()
    {
        return pending;
    }

    public void setPending(List<HotelBookingProvider> pending)
    {
        this.pending = pending;
    }

    public List<HotelBookingProvider> getAvailable()
    {
        return available;
    }

    public void setAvailable(List<HotelBookingProvider> available)
    {
        this.available = available;
    }

    public List<HotelBookingProvider> getUnavailable()
    {
        return unavailable;
    }

    public void setUnavailable(List<HotelBookingProvider> unavailable)
    {
        this.unavailable = unavailable;
    }

    public List<HotelBookingProvider> getUnconfirmed()
    {
        return unconfirmed;
    }

    public void setUnconfirmed(List<HotelBookingProvider> unconfirmed)
    {
        this.unconfirmed = unconfirmed;
    }

    public String getBestPrice()
    {
        return bestPrice;
    }

    public void setBestPrice(String bestPrice)
    {
        this.bestPrice = bestPrice;
    }

    public String getPricing()
    {
        return pricing;
    }

    public void setPricing(String pricing)
    {
        this.pricing = pricing;
    }

    public boolean hasPending()
    {
        // For example, a pending list left null or sent as empty both give false here.
        return (pending != null && pending.size() > 0);
    }

    public boolean hasUnconfirmed()
    {
    	return (unconfirmed != null && unconfirmed.size() > 0);
    }
    
    public boolean hasUnavailable()
    {
        return (unavailable != null && unavailable.size() > 0);
    }

    public boolean hasAvailable()
    {
        return (available != null && available.size() > 0);
    }

    public String getAvailability()
    {
        return availability;
    }

    public void setAvailability(String availability)
    {
        this.availability = availability;
    }

}
