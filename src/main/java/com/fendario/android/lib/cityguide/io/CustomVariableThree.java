package com.fendario.android.lib.cityguide.io;

/**
 * A key and value that analytics sends as its third custom variable.
 */
public class CustomVariableThree {

    private final String mKey;
    private final String mValue;

    /**
     * Both parts are final and kept as given; null is not rejected.
     */
    public CustomVariableThree(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

}
