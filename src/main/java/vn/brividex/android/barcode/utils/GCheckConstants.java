/*
 * Collects shared string keys and integer codes as compile-time constants, which Java copies into
 * the classes that use them, so changing a value means recompiling those classes.
 */
package vn.brividex.android.barcode.utils;

public class GCheckConstants {
	public static final String SAVED = "saved";
	public static final String NOT_SAVED = "notsave";

	public static final String GCHECK_PREFS = "GcheckPrefs";
	public static final String GCHECK_VERSION_MAJOR = "major";
	public static final String GCHECK_VERSION_MINOR = "minor";
	public static final String GCHECK_VERSION_POINT = "point";
	public static final String GCHECK_LANGUAGE = "language";

	/**
	 * These values start at 1 and reuse the values of CHANGE_LANGUAGE and UPDATE_APP, so a code
	 * only means something within its own group.
	 */
	public static final int RESP_INFO = 0x01;
	public static final int RESP_PRICE = 0x02;
	public static final int RESP_VERSION = 0x03;
	public static final int RESP_MAP_PRICE = 0x04;
	public static final int RESP_ADDITIONAL_INFO = 0x05;

	public static final int CHANGE_LANGUAGE = 0x01;
	public static final int UPDATE_APP = 0x02;

	/**
	 * DEFAULT and SUCCESSFULL are both 0, so no check can tell them apart.
	 */
	public static final int DEFAULT = 0;
	public static final int SUCCESSFULL = 0;
	public static final int CANCELED = 1;
	public static final int NOT_FOUND = 2;

	public static final int IMG_TYPE_SMALL = 1;
	public static final int IMG_TYPE_NORMAL = 2;
	public static final int IMG_TYPE_LARGE = 3;

	/**
	 * These codes are not consecutive, so each must be matched exactly; 3, 4 and 5 also equal RESP
	 * codes.
	 */
	public static final int INVALID_BARCODE = 13;
	public static final int FEE_PROBLEM = 9;
	public static final int INVALID_GLN = 3;
	public static final int INVALID_COUNTRY_CODE = 5;
	public static final int DAILY_QUOTA_EXCEEDED = 14;
	public static final int ENTRIES_QUOTA_EXCEEDED = 4;
	public static final int GEPIR_PARTNER = 10;
	public static final int EXPIRED_BARCODE = 81;
	public static final int INVALID_FORMAT_BARCODE = 80;
	public static final int GS1_CONNECTION_ERRORS = 98;
	public static final int UNKNOWN_ERRORS = 99;
	public static final int INTERNATIONAL_ROUTER_TIMEOUT = 7;
	public static final int NON_EXISTED_IN_DB = 8;
}
