package com.tallavia.iris.weather;

/**
 * Languages in which the weather service writes its summaries, by the code of its "lang"
 * parameter.
 */
enum WeatherLanguage {
	ARABIC("ar"),
	BULGARIAN("bg"),
	CATALAN("ca"),
	CHINESE("zh"),
	CROATIAN("hr"),
	CZECH("cs"),
	DANISH("da"),
	DUTCH("nl"),
	ENGLISH("en"),
	ESTONIAN("et"),
	FINNISH("fi"),
	FRENCH("fr"),
	GERMAN("de"),
	GREEK("el"),
	HUNGARIAN("hu"),
	ICELANDIC("is"),
	INDONESIAN("id"),
	ITALIAN("it"),
	JAPANESE("ja"),
	KOREAN("ko"),
	NORWEGIAN("nb"),
	POLISH("pl"),
	PORTUGUESE("pt"),
	ROMANIAN("ro"),
	RUSSIAN("ru"),
	SLOVAK("sk"),
	SLOVENIAN("sl"),
	SPANISH("es"),
	SWEDISH("sv"),
	TURKISH("tr"),
	UKRAINIAN("uk");

	final String code;

	WeatherLanguage(final String code) {
		this.code = code;
	}
}
