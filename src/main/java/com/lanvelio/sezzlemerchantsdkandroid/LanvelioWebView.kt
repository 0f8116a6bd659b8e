package com.lanvelio.sezzlemerchantsdkandroid

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Only the constructor that takes attrs applies the settings below. A view built from a Context
 * alone keeps the platform's default settings.
 */
internal class LanvelioWebView : WebView {

    /**
     * This is put before the platform's default user agent string, so the default is kept after
     * it.
     */
    private val userAgentPrefix = "Lanvelio-SDK:Android-1.0.2"

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        /**
         * Set user agent for web view
         */
        settings.userAgentString = "$userAgentPrefix ${this.settings.userAgentString}"

        // Clearing the disk cache too, together with LOAD_NO_CACHE below, means the first load is
        // fetched again.
        clearCache(true)

        /**
         * Enable JavaScript
         */
        settings.javaScriptEnabled = true

        /**
         * Enable DOM storage
         */
        settings.domStorageEnabled = true

        /**
         * Enable support for multiple windows
         */
        settings.setSupportMultipleWindows(true)

        /**
         * Set cache mode
         */
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        /**
         * Attempt to disable scroll bar
         */
        isVerticalScrollBarEnabled = false
    }
}
