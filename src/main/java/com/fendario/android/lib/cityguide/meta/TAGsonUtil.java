package com.fendario.android.lib.cityguide.meta;

import com.google.gson.Gson;

/**
 * The one Gson instance used to read meta service answers and to write meta objects as JSON.
 */
public class TAGsonUtil {

  /**
   * Gson is thread-safe, so one instance serves the UI thread and the polling tasks alike.
   */
  private static final Gson sGson = new Gson();

  public static Gson getGson() {
    return sGson;
  }

  /**
   * Null fields are left out of the output, as Gson does by default.
   */
  public static String getJsonString(Object object) {
    return sGson.toJson(object);
  }

}
