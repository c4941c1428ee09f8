package com.netease.daxue.model

data class PageInfo(
    val name: String? = null,
    val key: String? = null,
    val linkInfo: LinkInfo? = null
) : BaseModel() {

    fun createLinkInfo(): LinkInfo = LinkInfo(name, key)

    companion object {
        // Builds a PageInfo whose name and key fall back to the link's recorded values
        fun merge(pageInfo: PageInfo?, linkInfo: LinkInfo?): PageInfo? {
            // Null only when both inputs are null.
            if (pageInfo == null && linkInfo == null) {
                return null
            }
            val name = pageInfo?.name ?: linkInfo?._rec_name
            val key = pageInfo?.key ?: linkInfo?._rec_key

            // The given linkInfo is kept as is, even when the page's name and key override its
            // recorded ones.
            return PageInfo(name, key, linkInfo)
        }
    }
}
