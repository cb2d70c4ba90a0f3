/*
 * Stand-in for the ad service's request, which is not rebuilt here: built empty, it asks for
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}

	}

}
