/*
 * Hosts presentation content in a WebView. bindView enables JavaScript, DOM storage and cookies,
 * sends every navigation to the link handler, passes downloads to PresentationInnerContentLauncher
 * and reports console output to analytics; openUrl then loads a page and makes the WebView
 * visible, and destroy releases it after the base teardown.
 */
package com.elberex.core.screens.presentation

import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.links.LinkHandler
import com.elberex.screens.android.screen.base.AndroidView

open class PresentationAndroidView<Self : PresentationAndroidView<Self, P>, P : PresentationPresenter<P, Self, *, *>> :
        AndroidView<P>(), ContentScreen {

    private val linkHandler = BaseApp.getApplication().assembly.getInstance(LinkHandler::class.java)
    private val analyticTracker: AnalyticTracker =
            BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    override fun bindView(view: View) {
        val webView = view.findViewById<WebView>(R.id.web_layout)
        webView.settings.javaScriptEnabled = true
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie control only exists from Lollipop on; older versions just get the
        // general accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Both overloads defer to the link handler: true stops the WebView loading the URL
            // itself, false lets it load.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return linkHandler.handle(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null url becomes the text "null" through toString before reaching the handler.
                return linkHandler.handle(url.toString())
            }
        }
        webView.setDownloadListener(PresentationInnerContentLauncher(context))

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(cm: ConsoleMessage?): Boolean {
                val msg = String.format("%s @ %d: %s", cm?.message(), cm?.lineNumber(), cm?.sourceId())
                Log.i("WebView", msg)
                analyticTracker.sendError(msg)
                return super.onConsoleMessage(cm)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_presentation
    }

    fun openUrl(url: String) {
        root.findViewById<WebView>(R.id.web_layout).loadUrl(url)
        root.findViewById<WebView>(R.id.web_layout).visibility = View.VISIBLE
    }

    override fun destroy() {
        super.destroy()
        root.findViewById<WebView>(R.id.web_layout).destroy()
    }
}
