/*
 * Maps the four share types to and from Thrift integer codes 0 to 3. ShareEvent reads its field 1
 * through findByValue, which returns null for unknown codes.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import org.apache.thrift.TEnum;

public enum ShareType
  implements TEnum
{
  NONE(0),
  TRIPADVISOR(1),
  FACEBOOK(2),
  TRIPADVISOR_MEDIA(3);

  private final int value;

  private ShareType(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return this.value;
  }

  public static ShareType findByValue(int value)
  {
    switch (value)
    {
    case 0:
      return NONE;
    case 1:
      return TRIPADVISOR;
    case 2:
      return FACEBOOK;
    case 3:
      return TRIPADVISOR_MEDIA;
    default:
      return null;
    }
  }
}
