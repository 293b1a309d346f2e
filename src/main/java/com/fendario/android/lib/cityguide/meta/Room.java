/*
 * Serializable holder for one room offer: its type and its nightly rate, nightly fees and total
 * price.
 */
package com.fendario.android.lib.cityguide.meta;

import java.io.Serializable;

public class Room implements Serializable {

  private static final long serialVersionUID = 1L;

  private String type;
  /**
   * Prices are kept as strings exactly as supplied, with no numeric parsing or currency handling.
   */
  private String nightlyRate;
  private String nightlyFees;
  private String totalPrice;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getNightlyRate() {
    return nightlyRate;
  }

  public void setNightlyRate(String nightlyRate) {
    this.nightlyRate = nightlyRate;
  }

  public String getNightlyFees() {
    return nightlyFees;
  }

  public void setNightlyFees(String nightlyFees) {
    this.nightlyFees = nightlyFees;
  }

  public String getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(String totalPrice) {
    this.totalPrice = totalPrice;
  }

}
