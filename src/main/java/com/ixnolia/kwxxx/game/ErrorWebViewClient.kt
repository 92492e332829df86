package com.ixnolia.kwxxx.game

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garverix.component.webview.IWebResourceRequest
import com.garverix.component.webview.IWebResourceResponse
import com.garverix.component.webview.IWebView
import com.garverix.component.webview.IWebViewClient
import com.ixnolia.kwxxx.R

class ErrorWebViewClient(private val group: ViewGroup) : IWebViewClient() {

    private var errorGroup: ViewGroup? = null
    /**
     * The view stays attached while this is above zero; each page finish subtracts one, down to
     * zero. Each error adds one for the finish of its own failing page.
     */
    private var errorGroupDepth = 0

    private fun showErrorView(view: IWebView) {
        // Repeat errors only raise the count, so the view is added once.
        if (errorGroupDepth != 0) {
            errorGroupDepth++
            return
        }
        // One for the view and one for the failing page's own finish.
        errorGroupDepth = 2
        if (null == errorGroup) {
            errorGroup = LayoutInflater.from(group.context).inflate(R.layout.web_layout_error, group, false) as ViewGroup
        }
        val errorGroup = this.errorGroup!!
        errorGroup.getChildAt(1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view.reload()
            }
        })
        group.addView(errorGroup)
    }

    private fun hideErrorView() {
        if (errorGroupDepth == 0) {
            return
        }
        errorGroupDepth--
        if (errorGroupDepth == 0) {
            val errorGroup = this.errorGroup!!
            errorGroup.getChildAt(1).setOnClickListener(null)
            group.removeView(errorGroup)
        }
    }

    override fun onPageFinished(view: IWebView, url: String) {
        hideErrorView()
    }

    override fun onReceivedHttpError(view: IWebView, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        // Errors on subresources are ignored; only the current page URL counts.
        if (view.url == request.url.toString()) {
            showErrorView(view)
        }
    }

}
