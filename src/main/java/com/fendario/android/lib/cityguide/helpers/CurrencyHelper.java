/*
 * Turns integer costs into display strings in either a local currency or a user-preferred
 * currency, each looked up in MCurrency.getAll() and cached on one shared instance. A cost is
 * divided by the chosen currency's exchangeRate, truncated to an int and formatted with digit
 * grouping. The rounded variants truncate further to tens or hundreds, and one of them multiplies
 * back by the rate. toggleUserPrefAndLocal flips a flag between the two currencies and logs each
 * switch as an analytics event. Fallbacks are a listed USD entry, then a built-in USD at rate 1,
 * and the device locale's currency for the preferred one.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.content.Context;

import com.fendario.android.lib.cityguide.models.MCurrency;
import com.fendario.android.lib.common.helpers.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyHelper {
    /**
     * Created once by getInstance; the Context passed on any later call is ignored.
     */
    private static CurrencyHelper mCurrencyHelper;
    private static final String decimalPattern = "###,###,###";
    /**
     * Pattern "###,###,###" groups digits in threes and has no fraction digits, so 1234567 formats
     * as "1,234,567" in the default locale's grouping separator.
     */
    private static DecimalFormat formatter = new DecimalFormat(decimalPattern);
    /**
     * Read only while localCurrency is still uncached, so setting it after the first
     * getLocalCurrency call has no effect.
     */
    public static String localCurrencyCode;
    private MCurrency localCurrency;
    private MCurrency userPrefCurrency;
    private Context mContext;

    private CurrencyHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the single shared instance, creating it with the first caller's Context.
     */
    public static CurrencyHelper getInstance(Context context) {
        if (mCurrencyHelper == null) {
            mCurrencyHelper = new CurrencyHelper(context);
        }

        return mCurrencyHelper;
    }

    /**
     * Starts false, so the first toggle switches to the local currency.
     */
    private boolean isLocalCurrency = false;

    public void setIsLocalCurrency(boolean isLocalCurrency) {
        this.isLocalCurrency = isLocalCurrency;
    }

    /**
     * Flips the flag and returns the cost in the newly selected currency: false becomes true and
     * yields the local string, true becomes false and yields the preferred string. The event label
     * is "Default_<code>" when the preferred code equals the device currency code, otherwise
     * "Other_<code>".
     */
    public String toggleUserPrefAndLocal (int cost) {
        String priceString;
        if (isLocalCurrency) {
            isLocalCurrency = false;

            String currencyCode = getUserPrefCurrency().currencyCode;
            String prefixLabel;
            if (currencyCode.equals(getDeviceCurrencyCode())) {
                prefixLabel = "Default";
            } else {
                prefixLabel = "Other";
            }

            // Tracking failures are swallowed so the price string is still returned.
            try {
                AnalyticsHelper.trackEvent("POIDetailActivity", "Currency Change", prefixLabel +"_"+currencyCode);
            } catch (Exception e) {
            }

            priceString =  convertToUserPrefCurrency(cost);
        } else {
            isLocalCurrency = true;

            try {
                AnalyticsHelper.trackEvent("POIDetailActivity", "Currency Change", "Local_"+getLocalCurrency().currencyCode);
            } catch (Exception e) {
            }

            priceString = convertToLocalCurrency(cost);
        }
        return priceString;
    }

    public String convertToLocalCurrency(int cost) {
        // Example: cost 5000 with exchangeRate 2.5 gives 2000 and "$ 2,000"; fractions are
        // truncated, not rounded.
        return getLocalCurrencySymbol() + " " + formatter.format(getLocalCurrencyPrice(cost));
    }

    public String convertToUserPrefCurrency(int cost) {
        return getUserPrefCurrencySymbol() + " " + formatter.format(getUserPrefCurrencyPrice(cost));
    }

    public String convertToRoundedUserPrefCurrency(int cost) {
        return getUserPrefCurrencySymbol() + " " + formatter.format(getRoundedUserPrefCurrencyPrice(cost));
    }

    private String getLocalCurrencySymbol() {
        // A currency without a symbol shows its code, e.g. "EUR 2,000".
        return getLocalCurrency().symbol == null ? getLocalCurrency().currencyCode : getLocalCurrency().symbol;
    }

    private String getUserPrefCurrencySymbol() {
        return getUserPrefCurrency().symbol == null ? getUserPrefCurrency().currencyCode : getUserPrefCurrency().symbol;
    }

    private int getLocalCurrencyPrice(int cost) {
        return (int) (cost / getLocalCurrency().exchangeRate);
    }

    private int getUserPrefCurrencyPrice(int cost) {
        return (int) (cost / getUserPrefCurrency().exchangeRate);
    }

    /**
     * Truncates toward zero: 987 becomes 980 and 12345 becomes 12300.
     */
    private int getRoundedUserPrefCurrencyPrice(int cost) {
        int price = getUserPrefCurrencyPrice(cost);
        if (price < 1000) {
            price = (price / 10) * 10;
        } else {
            price = (price / 100) * 100;
        }

        return price;
    }

    /**
     * Round trip through the rounded price: cost 12345 at rate 2 gives 6172, then 6100, then
     * 12200.
     */
    public int getRoundedUserPrefCurrencyPriceInUSDollars(int cost) {
        int price = getRoundedUserPrefCurrencyPrice(cost);
        int priceInUSD = (int) (price * getUserPrefCurrency().exchangeRate);
        return priceInUSD;
    }

    /**
     * Replaces the cached preference; passing null makes the next getUserPrefCurrency re-read the
     * stored preference.
     */
    public void setUserPrefCurrency(MCurrency userPrefCurrency) {
        this.userPrefCurrency = userPrefCurrency;
    }

    public static void setLocalCurrencyCode(String code) {
        localCurrencyCode = code;
    }

    /**
     * The loop has no break, so the last entry matching USD or the local code wins. A null
     * localCurrencyCode matches nothing and leads to the USD fallback.
     */
    public MCurrency getLocalCurrency() {
        MCurrency usd = null;
        if (localCurrency == null) {
            for (MCurrency currency : MCurrency.getAll()) {
                if (currency.currencyCode.equalsIgnoreCase("USD")) {
                    usd = currency;
                }
                if (currency.currencyCode.equalsIgnoreCase(localCurrencyCode)) {
                    localCurrency = currency;
                }
            }
        }

        // Local currency is not in the currency list, use US Dollars as default currency
        if (localCurrency == null) {
            localCurrency = usd;
        }

        // No USD entry in the list either: a built-in USD at rate 1 leaves costs unchanged.
        if (localCurrency == null) {
            localCurrency = new MCurrency();
            localCurrency.currencyCode = "USD";
            localCurrency.name = "US Dollar";
            localCurrency.symbol = "$";
            localCurrency.exchangeRate = 1;
        }

        return localCurrency;
    }

    /**
     * Cached after the first successful lookup. A stored code that is not in the list leaves this
     * uncached and the device locale currency is returned, and the lookup is retried on the next call.
     */
    public MCurrency getUserPrefCurrency() {
        if (userPrefCurrency == null) {
            // Read from shared preference and then if its not set then pick it from defaults.
            String currencyCode = (String) PreferenceHelper.get(this.mContext, "CURRENCY_SELECT_PREFERENCE");
            // With no stored preference, the device locale currency is cached, even when it is the
            // built-in USD.
            if (currencyCode == null) {
                userPrefCurrency = getDeviceLocaleCurrency();
            } else {
                // Last matching entry wins, as there is no break.
                for (MCurrency currency : MCurrency.getAll()) {
                    if (currency.currencyCode.equalsIgnoreCase(currencyCode)) {
                        userPrefCurrency = currency;
                    }
                }
            }
        }

        if (userPrefCurrency == null) {
            return getDeviceLocaleCurrency();
        }

        return userPrefCurrency;
    }

    /**
     * The device locale's currency code, or the US one when the locale has no currency.
     */
    public static String getDeviceCurrencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            // fallback on US currency
            return Currency.getInstance(Locale.US).getCurrencyCode();
        }
    }

    /**
     * Not cached; it scans the list on every call. The first entry matching the device code is
     * returned at once. Otherwise it returns a listed USD, or a new built-in USD at rate 1.
     */
    public static MCurrency getDeviceLocaleCurrency() {
        MCurrency usd = null;
        String localeCurrencyCode = getDeviceCurrencyCode();

        for (MCurrency currency : MCurrency.getAll()) {
            if (currency.currencyCode.equalsIgnoreCase("USD")) {
                usd = currency;
            }
            if (currency.currencyCode.equalsIgnoreCase(localeCurrencyCode)) {
                return currency;
            }
        }

        if (usd == null) {
            usd = new MCurrency();
            usd.currencyCode = "USD";
            usd.name = "US Dollar";
            usd.symbol = "$";
            usd.exchangeRate = 1;
        }

        return usd;
    }
}
