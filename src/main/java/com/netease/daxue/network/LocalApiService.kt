/*
 * Kotlin's by-delegation forwards every ApiService member to remote, members with a body included,
 * so the three fetchFavorite methods are overridden to run the interface's own bodies instead.
 */
package com.netease.daxue.network

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.Major
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.model.School

/**
 * The Retrofit service plus the members ApiService implements itself (fetchFavorite*). Retrofit
 * 2.9 cannot call interface default methods on Java 16+, so these run here, not on its proxy.
 */
internal class LocalApiService(private val remote: ApiService) : ApiService by remote {

    /**
     * Those bodies run with this object as receiver, so any other ApiService call inside them
     * still reaches remote through the delegation.
     */
    override suspend fun fetchFavoriteMajors(focusId: Long?): ApiBase<List<Major>> =
        super<ApiService>.fetchFavoriteMajors(focusId)

    override suspend fun fetchFavoriteArticles(focusId: Long?): ApiBase<List<NewsItemModel>> =
        super<ApiService>.fetchFavoriteArticles(focusId)

    override suspend fun fetchFavoriteSchools(focusId: Long?): ApiBase<List<School>> =
        super<ApiService>.fetchFavoriteSchools(focusId)
}
