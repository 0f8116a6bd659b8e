/*
 * Base WebViewClient that decides which page navigations the web view loads and reports page-load
 * failures. Subclasses supply hasCallbackUrl, which shouldOverrideUrlLoading checks before the URL
 * scheme. Main-frame errors are wrapped in a ConnectionException and passed to the callbacks given
 * at construction.
 */
package com.lanvelio.sezzlemerchantsdkandroid

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanvelio.sezzlemerchantsdkandroid.exception.ConnectionException

internal abstract class LanvelioWebViewClient(callbacks: WebViewClientCallbacks) : WebViewClient() {

    private var callbacks: WebViewClientCallbacks? = callbacks

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        if (hasCallbackUrl(view, url)) {
            return true
        } else if (!url.startsWith("http")) {
            return true
        } else {
            return false
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String?) {
        // override method to use ReceivedError(WebView, WebResourceRequest, WebResourceError) instead
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        // Failures of subresources such as images are ignored, so only failures of the page itself
        // reach the callback.
        if (request.isForMainFrame) {
            callbacks?.onWebViewError(
                    ConnectionException("${error.errorCode}, ${error.description}")
            )
        }
    }

    abstract fun hasCallbackUrl(view: WebView?, url: String): Boolean

    interface WebViewClientCallbacks {
        fun onWebViewError(error: ConnectionException)
    }
}
