/*
 * Holds up to four optional conditions and reports whether all the ones that are set hold: an
 * installed package, the ro.build.sku property, the country selected in AcerOOBEActivity, and an
 * existing file.
 */
package com.galdador.android.oobe;

import android.content.Context;
import android.os.SystemProperties;

import java.io.File;

class AcerCriteria {
	public static final String pkgname ="pkgname";
	public static final String sku = "sku";
	public static final String country = "country";
	public static final String file ="file";
	String mPkgname;
	String mSku;
	String mCountry;
	String mFile;

	public boolean isSatisfied(Context context) {
		boolean bResult = false;
		if (((mPkgname == null) || (Utility.isPackageExist(context, mPkgname	)))
				&& ((mSku == null) || (mSku.equals(SystemProperties.get("ro.build.sku")))) 
				&& ((mCountry == null) || (mCountry.equals(AcerOOBEActivity.selectedCountryName)))) {
			if (mFile == null) {
				bResult = true;
			} else {
				File f = new File(mFile);
				if (f.exists()) {
					bResult = true;
				}
			}
		}
		return bResult;
	}

	/**
	 * A null value or an unrecognised name is ignored, and setting the same name again replaces
	 * the earlier value.
	 */
	public void addCriteria(String name, String value) {
		if (value != null) {
			if (name.equals(pkgname)) {
				mPkgname = value;
			} else if (name.equals(sku)) {
				mSku = value;
			} else if (name.equals(country)) {
				mCountry = value;
			} else if (name.equals(file)) {
				mFile = value;
			}
		}
	}
}
