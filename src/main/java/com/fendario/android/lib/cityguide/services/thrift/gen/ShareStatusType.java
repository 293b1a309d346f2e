/*
 * Maps the four share status values to and from their Thrift integer codes 0 to 3. findByValue
 * returns null for any other code, so callers must handle an unknown status.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import org.apache.thrift.TEnum;

public enum ShareStatusType
  implements TEnum
{
  PENDING(0),
  IN_PROGRESS(1),
  ERROR(2),
  SUCCESS(3);

  private final int value;

  private ShareStatusType(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return this.value;
  }

  public static ShareStatusType findByValue(int value)
  {
    switch (value)
    {
    case 0:
      return PENDING;
    case 1:
      return IN_PROGRESS;
    case 2:
      return ERROR;
    case 3:
      return SUCCESS;
    default:
      return null;
    }
  }
}
