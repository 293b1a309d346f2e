/*
 * Names the four availability states of hotel offers; getName returns each state's lowercase
 * string, not the constant's name.
 */
package com.fendario.android.lib.cityguide.meta;

/**
 * Enum for the Hotel Meta Availability States 
 *
 */
public enum HotelMetaAvailabilityType
{
    AVAILABLE("available"),
    UNAVAILABLE("unavailable"),
    PENDING("pending"),
    UNCONFIRMED("unconfirmed");

    HotelMetaAvailabilityType(String value)
    {
        this.value = value;
    }

    private String value;

    public String getName()
    {
        return value;
    }

}
