package com.cyvotec.framework.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionConverter {
	static final String[] UNITS = {"px", "dip", "dp", "sp", "pt", "in", "mm"};
	static final int[] UNIT_TYPES = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
		TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};

	// "14.0sp", "12dp", "10px" 같은 문자열을 픽셀 값으로 바꾼다.
	public static float stringToDimension(String dimension, DisplayMetrics metrics) {
		String str = dimension.trim();
		for (int i = 0; i < UNITS.length; i++) {
			if (str.endsWith(UNITS[i])) {
				float value = Float.parseFloat(str.substring(0, str.length() - UNITS[i].length()).trim());
				return TypedValue.applyDimension(UNIT_TYPES[i], value, metrics);
			}
		}
		throw new NumberFormatException("Invalid dimension: " + dimension);
	}
}
