package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

// 不绘制任何内容的条目
val discussItemContent: @Composable    LazyStaggeredGridItemScope.() -> Unit = {
}
