/*
 * Declares an empty class with no fields or methods.
 */
package com.fendario.android.lib.cityguide.map.modules;

public class SearchPlacesModule
{
}
