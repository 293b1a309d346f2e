package com.fendario.android.lib.cityguide.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a meta prices poll: the objects received so far (hotels) and the error that ended the
 * polling, if any.
 */
public class Response {

  /**
   * A live list: callers clear it and add the latest snapshot in place.
   */
  private final List<Object> objects = new ArrayList<Object>();
  /**
   * Stays null unless setError is called.
   */
  private ErrorType error;

  /**
   * Returns the live list itself, not a copy, so every holder sees changes to it.
   */
  public List<Object> getObjects() {
    return objects;
  }

  public void setError(ErrorType error) {
    this.error = error;
  }

}
