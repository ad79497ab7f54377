/*
 * Shows a web page with a back button and a progress bar that hides itself at full load. The URL
 * comes from the "intent_url" extra: a value starting with "http" loads as is, a null or empty one
 * loads the agreement page under the configured base, and anything else is joined to baseUrl.
 * initWebView sets the clients and settings, so the page loads configured only if initView runs
 * before initListener. onDestroy releases the WebView.
 */
package com.galralor.derek.score.network.activity

import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import animation.ScaleTouchHelper
import app.databinding.ActivityWebviewBinding
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import log.AppLog
import net.NetConfig

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {
    /**
     * Read once when the activity is constructed; the fallback applies only when NetConfig has no
     * base URL.
     */
    private val baseUrl = NetConfig.instance.baseUrl ?: "http://portal.example/"

    override fun initData() {
    }

    override fun initView() {
        binding?.let {
            ScaleTouchHelper.attachScaleTouch(it.webViewBackIv)
            it.webViewBackIv.setOnClickListener { finish() }
        }
        initWebView()
    }

    override fun initListener() {
        val url = intent.getStringExtra("intent_url")
        // Also matches "https" URLs.
        if (url?.startsWith("http") == true) {
            binding?.webView?.loadUrl(url)
        } else if (url.isNullOrEmpty()) {
            // Reads NetConfig again at this point and uses its own fallback, distinct from
            // baseUrl.
            binding?.webView?.loadUrl((NetConfig.instance.baseUrl ?: "http://docs.example/") + "static/agreement/index.html")
        } else {
            binding?.webView?.loadUrl(baseUrl + url)
        }
    }

    private fun initWebView() {
        binding?.let { binding ->
            binding.webView.webViewClient = WebClient()
            binding.webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    this@WebViewActivity.binding?.progressBar?.progress = newProgress
                    // The bar is hidden at 100 and never shown again, so later loads in the same
                    // page show no progress.
                    if (newProgress == 100) {
                        this@WebViewActivity.binding?.progressBar?.visibility = View.GONE
                    }
                    AppLog.debug("网页加载进度：$newProgress")
                }
            }
            val webSettings = binding.webView.settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            webSettings.javaScriptEnabled = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true

            webSettings.allowFileAccess = false
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    /**
     * Errors are only logged as Gson JSON; the page is left to show whatever the WebView renders.
     */
    private class WebClient : WebViewClient() {

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            error?.let {
                AppLog.error("WebView网页加载错误1 ${Gson().toJson(it)}")
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            errorResponse?.let {
                AppLog.error("WebView网页加载错误2 ${Gson().toJson(it)}")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        binding?.webView?.let {
            // The chrome client is cleared before destroy so that no late progress callback
            // touches this activity's binding.
            it.webChromeClient = null
            it.destroy()
        }
    }
}
