/*
 * Holds setup-flow state in static fields shared across activities, with enum ordinals used as the
 * stored int codes.
 */
package com.galdador.android.oobe.wifi;

public class DataManager {

	public static enum DataConnection {
		BOTH_3GWIFI, WIFI, LATER
	}

	public static enum WiFiConnection {
		UNCONNECTED, CONNECTED
	}

	public static enum Wallgarden {
		NOEXECUTED, CONNECTED, UNCONNECTED
	}

	public static String defaultCountry = null;

	public static Integer totalPages = null;
	public static Integer nowPage = null;

	/**
	 * Each int starts at -1, meaning not yet set, except the walled-garden flag, which starts at
	 * NOEXECUTED (0).
	 */
	public static int defaultRotationValue = -1;
	public static int dataConnectionChooserResult = -1;
	public static int netWorkConnectedCheckedByWallgarden = Wallgarden.NOEXECUTED
			.ordinal();
	public static int wifiConnectionResult = -1;
	
	public static String selectedCountryName = "";
	public static String selectedTimeZone = "";
}
