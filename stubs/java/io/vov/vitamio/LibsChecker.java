package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the Vitamio player's native library check: this stand-in player needs no native
 * libraries, so the check passes.
 */
public class LibsChecker {

	public static boolean checkVitamioLibs(Activity pActivity) {
		// Vitamio gives false and opens its setup screen while unready; this stub never does.
		return true;
	}
}
