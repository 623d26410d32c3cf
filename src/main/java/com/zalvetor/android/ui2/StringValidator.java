/*
 * Null-safe string checks, each false for null: an email-shaped pattern, ASCII letters and digits
 * only, and ASCII digits only; the last two also reject the empty string.
 */
package com.zalvetor.android.ui2;

import java.util.regex.Pattern;

public final class StringValidator
{

	public static boolean isEmail(String s)
	{
		if (s != null)
		{
			// Flag 2 is Pattern.CASE_INSENSITIVE, and matches() requires the whole string to fit
			// the pattern.
			Pattern pattern = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", 2);
			return pattern.matcher(s).matches();
		}
		else
		{
			return false;
		}
	}

	public static boolean isAlphanumeric(String s)
	{
		if (s != null)
		{
			return s.matches("^[a-zA-Z0-9]+$");
		}
		else
		{
			return false;
		}
	}

	public static boolean isDigits(String s)
	{
		if (s != null)
		{
			return s.matches("^[0-9]+$");
		}
		else
		{
			return false;
		}
	}

}
