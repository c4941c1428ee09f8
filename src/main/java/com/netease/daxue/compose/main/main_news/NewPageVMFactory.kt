/*
 * Supplies NewPageVM to ViewModelProvider; create returns a new NewPageVM whatever modelClass is
 * requested, through an unchecked cast.
 */
package com.netease.daxue.compose.main.main_news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NewPageVMFactory(dummy: Int) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NewPageVM() as T
    }
}
