/*
 * Gson model of a meta price response: a list of hotels read from the JSON "data" field plus a
 * status block. The status reports how far the price search has progressed and counts for hotels
 * that were unavailable, unpriced, unconfirmed or filtered.
 */
package com.fendario.android.lib.cityguide.meta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MetaHACData {

  /**
   * Maps the response's "data" array onto this field, so the Java name differs from the JSON name.
   */
  @SerializedName("data")
  private List<Hotel> hotels;
  private Status status;

  public List<Hotel> getHotels() {
    return hotels;
  }

  public void setHotels(List<Hotel> hotels) {
    this.hotels = hotels;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  /**
   * Inner class of the response; Gson fills it from the "status" object.
   */
  public class Status implements Serializable {

    private static final long serialVersionUID = 1L;

    private int progress;
    private int unavailable;
    private int noPrices;
    private int unconfirmed;
    private int filtered;
    /**
     * Pricing and averagePrice are kept as the raw strings from the response, with no parsing.
     */
    private String pricing;
    private String averagePrice;

    /**
     * Progress is treated as a percentage: finishing requires reaching this value.
     */
    private static final int MAX_PROGRESS = 100;

    public String getPricing() {
      return pricing;
    }

    public void setPricing(String pricing) {
      this.pricing = pricing;
    }

    public int getProgress() {
      return progress;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    public int getUnavailable() {
      return unavailable;
    }

    public void setUnavailable(int unavailable) {
      this.unavailable = unavailable;
    }

    public int getNoPrices() {
      return noPrices;
    }

    public void setNoPrices(int noPrices) {
      this.noPrices = noPrices;
    }

    public int getUnconfirmed() {
      return unconfirmed;
    }

    public void setUnconfirmed(int unconfirmed) {
      this.unconfirmed = unconfirmed;
    }

    public int getFiltered() {
      return filtered;
    }

    public void setFiltered(int filtered) {
      this.filtered = filtered;
    }

    public boolean hasMetaFinished() {
      // For example progress 99 reports unfinished, while 100 or any larger value reports
      // finished.
      return progress >= MAX_PROGRESS;
    }

    public String getAveragePrice() {
      return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
      this.averagePrice = averagePrice;
    }

  }
}
