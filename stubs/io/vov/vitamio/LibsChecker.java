// Stand-in for Vitamio's io.vov.vitamio.LibsChecker, which checks that the Vitamio native
// libraries are installed. There is nothing native to check here.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
