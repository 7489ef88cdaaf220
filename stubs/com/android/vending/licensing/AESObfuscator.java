// Stand-in for the Play licensing library (old API): the obfuscator that the policy is given.
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
