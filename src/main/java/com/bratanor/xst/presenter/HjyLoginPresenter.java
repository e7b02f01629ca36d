/*
 * Exposes two methods to JavaScript in a WebView through @JavascriptInterface. Each call is logged
 * and passed straight to the Callback given at construction; the WebView runs these calls on its
 * own background thread, not the UI thread.
 */
package com.bratanor.xst.presenter;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bratanor.util.L;

public class HjyLoginPresenter extends BaseHybridPresenter {

	private Callback mCallback;

	public HjyLoginPresenter(WebView webView, Callback callback) {
		super(webView);
		mCallback = callback;
	}

	@JavascriptInterface
	public void setAccount(String account, String pwd) {
		// Only the account is logged; the password goes to the callback alone.
		L.d(TAG, "account=" + account);
		mCallback.setAccount(account, pwd);
	}

	@JavascriptInterface
	public void success(String code) {
		L.d(TAG, "code=" + code);
		mCallback.success(code);
	}

	public interface Callback {

		void setAccount(String account, String pwd);

		void success(String code);
	}
}
