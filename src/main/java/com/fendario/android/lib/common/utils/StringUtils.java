package com.fendario.android.lib.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    /**
     * Wraps every case-insensitive match of query in fulltext with bold tags.
     * 
     * @param fulltext
     * @param query
     * @return
     */
    public static String replaceQueryText(String fulltext, String query)
    {
        // The query is matched as literal text, ignoring case.
        Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(fulltext);
        StringBuffer sb = new StringBuffer();

        while (m.find())
        {
            String replacement = m.group();
            // quoteReplacement is needed because appendReplacement reads '$' and '\' as group
            // references and escapes. A match such as "$5" would otherwise throw or be substituted
            // instead of copied.
            m.appendReplacement(sb, "<b>" + Matcher.quoteReplacement(replacement) + "</b>");
        }
        // Copies the text after the last match. Without it the tail is lost. With no match the
        // result equals fulltext.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 
     * @param text
     * @return null if encoding failed
     */
    public static String safeUrlEncode(String text)
    {
        return safeUrlEncode(text, null, "UTF-8");
    }

    /**
     * 
     * @param text
     * @param failback
     * @return failback if encoding failed
     */
    public static String safeUrlEncode(String text, String failback)
    {
        return safeUrlEncode(text, failback, "UTF-8");
    }

    /**
     * 
     * @param text
     * @param failback
     * @return failback if encoding failed
     */
    public static String safeUrlEncode(String text, String failback, String encoding)
    {
        try
        {
            // Form encoding: "a b&c" becomes "a+b%26c", so spaces turn into '+', not "%20".
            String val = URLEncoder.encode(text, encoding);
            return val;
        }
        catch (UnsupportedEncodingException e)
        {
            // Only an unknown encoding name reaches here. UTF-8 is a charset every Java platform
            // must support, so the two shorter overloads do not get here in practice.
            TALog.e("StringUtils invalid encoding");
            return failback;
        }
    }

    /**
     * Parse int. If can't, returns -1.
     * 
     * @param str
     * @return
     */
    public static int parseInt(String str)
    {
        return parseInt(str, -1);
    }

    /**
     * Parse int. If can't, returns the default value.
     * 
     * @param str
     * @param defaultValue
     * @return
     */
    public static int parseInt(String str, int defaultValue)
    {
        // Null, empty, non-numeric, padded (" 5") or out-of-range ("2147483648") input all return
        // defaultValue. An input of "-1" is indistinguishable from failure when the default is -1.
        int result = defaultValue;
        if (str != null)
        {
            try
            {
                result = Integer.parseInt(str);
            }
            catch (NumberFormatException ignored)
            {
            }
        }
        return result;
    }
}
