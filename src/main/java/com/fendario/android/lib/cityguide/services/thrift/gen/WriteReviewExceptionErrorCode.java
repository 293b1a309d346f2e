/*
 * Maps the integer codes for failed review submissions, as carried in Thrift messages, to enum
 * constants and back. getValue gives a constant's wire number, and findByValue turns a received
 * number into its constant. Codes run from 0 to 16 with no gaps.
 */
package com.fendario.android.lib.cityguide.services.thrift.gen;

import org.apache.thrift.TEnum;

public enum WriteReviewExceptionErrorCode implements TEnum {
  ERROR_UNKNOWN(0),
  REVIEW_TEXT_ERROR(1),
  REVIEW_TEXT_TOO_SHORT(2),
  REVIEW_TEXT_ALL_CAPS(3),
  REVIEW_TEXT_PROFANE(4),
  REVIEW_TEXT_FAIL_PARTNER_FILTER(5),
  REVIEW_TITLE_ERROR(6),
  REVIEW_TITLE_EMPTY(7),
  REVIEW_TITLE_PROFANE(8),
  REVIEW_TITLE_FAIL_PARTNER_FILTER(9),
  REVIEW_TITLE_TOOLONG(10),
  NOT_LOGGED_IN(11),
  DATE_ERROR(12),
  DATE_MALFORMED(13),
  DATE_IN_FUTURE(14),
  DATE_NOT_RECENT(15),
  FRAUD_CHECK_ERROR(16);

  /**
   * Wire number passed in by each constant's declaration; getValue returns it and findByValue
   * matches on it.
   */
  private final int value;

  private WriteReviewExceptionErrorCode(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value.
   * @return null if the value is not found.
   */
  public static WriteReviewExceptionErrorCode findByValue(int value) { 
    // The lookup is a plain switch over the seventeen declared codes, so any other number, such as
    // 17 or -1, gives null and callers must handle a code this enum does not know.
    switch (value) {
      case 0:
        return ERROR_UNKNOWN;
      case 1:
        return REVIEW_TEXT_ERROR;
      case 2:
        return REVIEW_TEXT_TOO_SHORT;
      case 3:
        return REVIEW_TEXT_ALL_CAPS;
      case 4:
        return REVIEW_TEXT_PROFANE;
      case 5:
        return REVIEW_TEXT_FAIL_PARTNER_FILTER;
      case 6:
        return REVIEW_TITLE_ERROR;
      case 7:
        return REVIEW_TITLE_EMPTY;
      case 8:
        return REVIEW_TITLE_PROFANE;
      case 9:
        return REVIEW_TITLE_FAIL_PARTNER_FILTER;
      case 10:
        return REVIEW_TITLE_TOOLONG;
      case 11:
        return NOT_LOGGED_IN;
      case 12:
        return DATE_ERROR;
      case 13:
        return DATE_MALFORMED;
      case 14:
        return DATE_IN_FUTURE;
      case 15:
        return DATE_NOT_RECENT;
      case 16:
        return FRAUD_CHECK_ERROR;
      default:
        return null;
    }
  }
}
