package com.cyvotec.framework.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtil {
	// 그룹웨어 언어 코드 -> 리소스 언어 코드 (DataStore.LangaugeList 와 같은 변환)
	static final String[] LANG_CODE = {"ko", "en", "ja", "zh"};
	static final String[] ANDROID_LANG_CODE = {"kr", "en", "jp", "cn"};

	public static void setLocale(Context context, String langCode) {
		// 언어 코드가 없으면 단말 설정을 그대로 쓴다.
		if (langCode.length() == 0) {
			return;
		}

		String changeLang = langCode;
		for (int i = 0; i < LANG_CODE.length; i++) {
			if (LANG_CODE[i].equals(langCode)) {
				changeLang = ANDROID_LANG_CODE[i];
				break;
			}
		}

		Locale locale = new Locale(changeLang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
}
