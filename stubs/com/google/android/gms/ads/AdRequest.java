// Stand-in for the ad service's AdRequest: holds nothing and asks for no ads. The ad service is
// not served by the registries we reach; see README.md.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
