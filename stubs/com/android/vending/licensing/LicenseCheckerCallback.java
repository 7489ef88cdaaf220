// Stand-in for the Play licensing library (old API): the checker's callback.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	enum ApplicationErrorCode {
	}

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);
}
