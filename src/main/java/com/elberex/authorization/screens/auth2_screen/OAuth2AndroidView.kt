/*
 * Hosts a WebView that shows a web page and passes its outcome to OAuth2Presenter. bindView wires
 * the toolbar back button, starts the presenter's separate check of the start uri and installs a
 * WebViewClient. The presenter then starts loading through openUrl. The client sends each
 * navigation through handler: a URL whose checkDomain is true becomes query params for
 * presenter.handleResult, and any other URL is loaded in place. Page-level HTTP and network errors
 * go through presenter.checkErrors or showErrorNetwork, and both lead to presenter.onEmpty.
 */
package com.elberex.authorization.screens.auth2_screen

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elberex.authorization.R
import com.elberex.authorization.services.WebUrlHandler
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexToolbar
import com.elberex.screens.android.screen.base.AndroidView

class OAuth2AndroidView : AndroidView<OAuth2Presenter>() {

    /**
     * Looked up lazily from root on first use, once the layout has been inflated.
     */
    private val toolbar by lazy {
        root.findViewById<ElberexToolbar>(R.id.toolbar)
    }

    /**
     * Read at every navigation callback, so a handler set after bindView still applies. While it
     * is null, checkDomain counts as false and every URL loads in place.
     */
    var handler: WebUrlHandler? = null

    override fun bindView(view: View) {
        toolbar?.setNavigationOnClickListener {
            presenter.back()
        }

        // Starts the presenter's own fetch of the start uri before the WebView is configured; that
        // fetch alone decides whether to show the empty state.
        presenter.checkResponseFor()

        view.findViewById<WebView>(R.id.web_layout).settings.javaScriptEnabled =
            true
        // The software layer type makes this WebView draw without hardware acceleration.
        view.findViewById<WebView>(R.id.web_layout).setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            null
        )
        view.findViewById<WebView>(R.id.web_layout).settings.domStorageEnabled =
            true

        view.findViewById<WebView>(R.id.web_layout).webViewClient =
            object : WebViewClient() {
                // Returning false for a URL whose checkDomain is true lets the WebView go on
                // loading it after the result is handed over. Returning true after the manual
                // loadUrl keeps the WebView from loading the same URL a second time. Example: with
                // no handler, every link goes through loadUrl and this returns true.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val url = request.url.toString()
                    val checkDomain: Boolean = handler?.checkDomain(url) ?: false
                    if (checkDomain) {
                        presenter.handleResult(
                            handler?.getQueryParams(url)
                                ?: HashMap()
                        )
                    } else
                        view.findViewById<WebView>(R.id.web_layout)
                            .loadUrl(request.url.toString())
                    return !checkDomain
                }

                // The string-based overload, which WebView calls below API 24, with the same logic
                // as the request-based one above.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    val checkDomain: Boolean = handler?.checkDomain(url) ?: false

                    if (checkDomain) {
                        presenter.handleResult(
                            handler?.getQueryParams(url)
                                ?: HashMap()
                        )
                    } else
                        view.findViewById<WebView>(R.id.web_layout)
                            .loadUrl(url)
                    return !checkDomain
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {

                    // A missing response gives status 200 and an empty phrase, which checkErrors
                    // ignores. The LOLLIPOP check guards the reason phrase. Only the page itself
                    // counts, not an icon or script it loads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request?.isForMainFrame == true)
                        presenter.checkErrors(
                            request?.url.toString(),
                            errorResponse?.statusCode ?: 200,
                            errorResponse?.reasonPhrase ?: ""
                        )
                    super.onReceivedHttpError(view, request, errorResponse)
                }

                // The older callback with a raw error code; each error reaching it goes to
                // showErrorNetwork before the default handling.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?, failingUrl: String?
                ) {
                    showErrorNetwork(errorCode, description)
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // The errorCode and description getters need API M. Only the page's own error
                    // counts, not an icon's or script's. Super is called only otherwise: it hands
                    // the page's errors to the callback above, which would show this one twice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request?.isForMainFrame == true)
                        showErrorNetwork(error?.errorCode, error?.description.toString())
                    else super.onReceivedError(view, request, error)
                }

                // Each page start fades the progress in, and each page finish fades it out.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    fadeInProgress()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    fadeOutProgress()
                }
            }
        view.findViewById<WebView>(R.id.web_layout)
            .setWebChromeClient(object : WebChromeClient() {})
    }

    /**
     * Only ERROR_HOST_LOOKUP adds the connection message, and every call ends in
     * presenter.onEmpty. HTTP statuses from checkErrors are positive and never equal that negative
     * code, so on that path only onEmpty runs.
     */
    fun showErrorNetwork(errorCode: Int?, description: String?) {
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) showConnectionError()

        presenter.onEmpty()
    }

    fun setUrlHandler(handler: WebUrlHandler?) {
        this.handler = handler
    }

    /**
     * Shows a long Notifier message on root with the common no-internet text.
     */
    fun showConnectionError() {
        Notifier.notify(
            root,
            R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }

    override fun getLayoutId(): Int = R.layout.screen_oauth

    /**
     * Called by the presenter with the start uri. It looks the WebView up from root, so the layout
     * must already be inflated.
     */
    fun openUrl(uri: String) {
        root.findViewById<WebView>(R.id.web_layout).loadUrl(uri)
    }
}
