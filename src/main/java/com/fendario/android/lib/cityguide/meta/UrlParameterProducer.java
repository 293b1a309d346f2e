package com.fendario.android.lib.cityguide.meta;

/**
 * Something that renders itself as the query string of a request URL.
 */
public interface UrlParameterProducer {

  /**
   * @return the query string, starting with "?"
   */
  String getUrlString();

}
