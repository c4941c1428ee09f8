/*
 * Describes web content to load: either a URL with extra HTTP headers, or raw data with an
 * optional base URL.
 */
package com.netease.daxue.compose.base

sealed class WebSource {

    abstract val url: String?

    data class Url(
        override val url: String,
        val additionalHttpHeaders: Map<String, String>
    ) : WebSource()

    data class Data(
        val data: String,
        val baseUrl: String?
    ) : WebSource() {

        // A data source has no URL of its own, so url is always null here.
        override val url: String?
            get() = null

    }

}
