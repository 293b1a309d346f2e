/*
 * Holds the parameters of one meta price search and renders them as the query string that
 * MetaHACService appends to its request URL. Currency and MCID defaults are captured once when an
 * instance is built. The boolean flags switch optional query parameters on, and toJsonString()
 * serialises the same state with the shared Gson helper.
 */
package com.fendario.android.lib.cityguide.meta;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.helpers.CurrencyHelper;
import com.fendario.android.lib.cityguide.models.MCurrency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MetaSearch implements Serializable, UrlParameterProducer {

  private static final long serialVersionUID = 1L;

  private int nights;
  private int adults = 2;
  /**
   * Read from the user's preferred currency when the object is created; later changes to that
   * preference do not reach an existing search.
   */
  private MCurrency currency = CurrencyHelper.getInstance(CGContext.getInstance().mContext)
    .getUserPrefCurrency();
  private String ip = "infer";
  /**
   * Snapshot of MCID.getMCID() at construction, so a temporary MCID set later is not picked up
   * unless setMcid() is called.
   */
  private String mcid = MCID.getMCID();
  private String checkInDate;
  private boolean isNewRequest = false;
  private boolean isShowAvailableOnly = false;
  private boolean isDetailedRequest = false;
  private boolean isFilterMode = false;

  @Override
  public String getUrlString() {
    List<String> parameters = new ArrayList<String>();

    // Values are concatenated without URL encoding, and an unset check-in date renders as
    // "checkin=null".
    parameters.add("checkin=" + checkInDate);
    parameters.add("adults=" + adults);
    parameters.add("nights=" + nights);
    parameters.add("currency=" + currency.currencyCode);
    parameters.add("ip=" + ip);
    parameters.add("mcid=" + mcid);
    parameters.add("devicetype=mobile");

    // Always sent, as "true" or "false", unlike the optional flags below.
    parameters.add("newrequest=" + isNewRequest);

    if (isDetailedRequest) {
      parameters.add("lod=detail");
    } else {
      parameters.add("lod=list");
    }

    if (isShowAvailableOnly) {
      // Added only when true, so the server sees either "availableonly=true" or no such parameter.
      parameters.add("availableonly=" + isShowAvailableOnly);
    }

    if (isFilterMode) {
      // Filter mode adds two parameters, both with the value "true".
      parameters.add("filtercounts=" + isFilterMode);
      parameters.add("excludehotels=" + isFilterMode);
    }

    // Example with defaults and checkin "D", nights 3, currency "USD", mcid "1":
    // "?checkin=D&adults=2&nights=3&currency=USD&ip=infer&mcid=1&devicetype=mobile&newrequest=false&lod=list".
    return "?" + StringUtils.join(parameters, "&");
  }

  public String toJsonString() {
    return TAGsonUtil.getJsonString(this);
  }

  public String getCheckInDate() {
    return checkInDate;
  }

  public void setCheckInDate(String checkInDate) {
    this.checkInDate = checkInDate;
  }

  public int getNights() {
    return nights;
  }

  public void setNights(int nights) {
    this.nights = nights;
  }

  public int getAdults() {
    return adults;
  }

  public void setAdults(int adults) {
    this.adults = adults;
  }

  public MCurrency getCurrency() {
    return currency;
  }

  public void setCurrency(MCurrency currency) {
    this.currency = currency;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getMcid() {
    return mcid;
  }

  public void setMcid(String mcid) {
    this.mcid = mcid;
  }

  public boolean isNewRequest() {
    return isNewRequest;
  }

  public void setNewRequest(boolean isNewRequest) {
    this.isNewRequest = isNewRequest;
  }

  public boolean isShowAvailableOnly() {
    return isShowAvailableOnly;
  }

  public void setShowAvailableOnly(boolean isShowAvailableOnly) {
    this.isShowAvailableOnly = isShowAvailableOnly;
  }

  public boolean isDetailedRequest() {
    return isDetailedRequest;
  }

  public void setDetailedRequest(boolean isDetailedRequest) {
    this.isDetailedRequest = isDetailedRequest;
  }

  public boolean isFilterMode() {
    return isFilterMode;
  }

  public void setFilterMode(boolean isFilterMode) {
    this.isFilterMode = isFilterMode;
  }
}
