package com.fendario.android.lib.cityguide.meta;

import java.io.Serializable;
import java.util.List;

/**
 * One booking site's offer for a hotel, as the meta service sends it inside HACOffers. It travels
 * with HACOffers as an Intent extra, so every field stays serializable.
 */
public class HotelBookingProvider implements Serializable {

  /**
   * Fixed id. A field change that breaks the serialized form should come with a new id.
   */
  private static final long serialVersionUID = 1L;

  /**
   * There are no setters or constructor, so fields are set only by deserialization and a rename
   * changes the key they are read from.
   */
  private String vendor;
  /**
   * The booking page of this vendor for the searched dates and guests.
   */
  private String link;
  /**
   * Null or empty while the vendor is pending or has no availability.
   */
  private List<Room> rooms;

  public String getVendor() {
    return vendor;
  }

  public String getLink() {
    return link;
  }

  public List<Room> getRooms() {
    return rooms;
  }

}
