/*
 * Two stop levels with fixed wire integers: MAJOR is 0 and MINOR is 1.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import org.apache.thrift.TEnum;

public enum StopLevel
  implements TEnum
{
  MAJOR(0), MINOR(1);

  private final int value;

  private StopLevel(int value)
  {
    this.value = value;
  }

  /**
   * Any value other than 0 or 1 gives null.
   */
  public static StopLevel findByValue(int value)
  {
    switch (value)
    {
    default:
      return null;
    case 0:
      return MAJOR;
    case 1:
    }
    return MINOR;
  }

  public int getValue()
  {
    return this.value;
  }
}
