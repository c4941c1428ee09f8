/*
 * Fetches the selected-subject info for a province and copies the response into the request state
 * of the ScoreCollectVM. That state covers the province selection, the required and optional
 * subject lists with their selection flags, the score, the direction list and the batch. On code
 * 200 the fields are filled in order; then subjectModel and pageStatus are set and onSuccess runs.
 * Any other code sets the Error status and shows the response message as a toast.
 */
package com.netease.daxue.compose.recommendUniversity

import com.netease.core.util.ToastUtils
import com.netease.daxue.app.PageStatus
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun subjectInfoCoroutine(provinceCode:String, vm: ScoreCollectVM, onSuccess:(() -> Unit)? = null){
    // isLoading stays true from flow start until completion, including when the request fails.
    ApiFlows.requestFlow {
        ApiFlows.apiService.getSelectedObjectInfo(provinceCode = provinceCode)
    }
        .onStart { vm.isLoading.value = true }
        .onCompletion { vm.isLoading.value = false }
        .collect {
        val base = it
        if (base.code == 200) {
            // Each subject is appended as "name; " and the last two characters are cut off. For
            // subjects A and B, "A; B; " has lastIndex 5, and substring(0, 4) gives "A; B". A null
            // subjectName contributes "null; ", and a null subjectList yields "".
            base.data?.subjectListStr = base.data?.subjectList
                ?.joinToString("") { subject -> "${subject?.subjectName}; " }
                ?.run {
                    if (isEmpty()) {
                        this
                    } else substring(0, lastIndex - 1)
                } ?: ""

            // 选科下拉重新赋值
            vm.request.value.provinceInfo.value = base.data?.provinceInfo
            // 省份重新赋值
            base.data?.provinceInfoList?.let { list->
                vm.request.value.provinceInfoList?.clear()
                vm.request.value.provinceInfoList?.addAll(list)
                // After the list is refilled, only the entry whose provinceCode matches the
                // response's provinceInfo is flagged. The other entries keep whatever isSelect
                // their objects already carry.
                vm.request.value.provinceInfoList
                    ?.find { data ->
                        data?.provinceCode == base.data?.provinceInfo?.provinceCode
                    }
                    ?.isSelect?.value = true
            }
            val required = base.data?.provinceInfo?.required
            val optional = base.data?.provinceInfo?.optional

            // The flags are set on the required subjects before they are added to requireList, so
            // the list receives entries already marked.
            base.data?.subjectList?.forEach { subjectExtra ->
                required?.find {
                    it?.subjectCode == subjectExtra?.subjectCode
                }?.isSelect?.value = true
            }
            // When required is null, requireList keeps its previous contents instead of being
            // cleared. The same holds for optionList below.
            if (required!=null){
                vm.request.value.requireList.clear()
                vm.request.value.requireList.addAll(required)
            }

            base.data?.subjectList?.forEach { subjectExtra ->
                optional?.find {
                    it?.subjectCode == subjectExtra?.subjectCode
                }?.isSelect?.value = true
            }
            if (optional!=null) {
                vm.request.value.optionList.clear()
                vm.request.value.optionList.addAll(optional)
            }

            // 分数重新赋值
            vm.request.value.score.value = base.data?.score?.toString() ?: ""
            // 根据选科, 填入年级
            base.data?.provinceInfo?.run {
                vm.request.value.directionList.clear()
                // The grade list comes from the first required subject's batchKey, or from the
                // first optional one when required is null or empty.
                val find = required?.firstOrNull() ?: optional?.firstOrNull()
                // A missing key, or a null find, leaves directionList empty because it was cleared
                // just above.
                val listVal = batchLineInfo?.get(find?.batchKey)
                listVal?.let {
                    vm.request.value.directionList.addAll(it)
                }
                // With no batch in the response, every entry flagged isDefaultBatch is selected
                // and written to request.batch. If several are flagged, the last one iterated
                // wins. Entries whose isDefaultBatch is null are left untouched.
                if (base.data?.batch.isNullOrEmpty()) {
                    // 设置默认批次, 遍历查找
                    batchLineInfo?.filter { it.value != null }
                        ?.forEach { entry ->
                            entry.value?.filter { it?.isDefaultBatch == true }?.forEach {
                                it?.isSelect = true
                                vm.request.value.batch.value = it
                            }
                            entry.value?.filter { it?.isDefaultBatch == false }?.forEach {
                                it?.isSelect = false
                            }
                        }
                } else {
                    // 选中数据中的批次
                    batchLineInfo
                        ?.forEach { entry ->
                            entry.value?.filter { it?.batchName == base.data?.batch }?.forEach {
                                it?.isSelect = true
                                vm.request.value.batch.value = it
                            }
                            entry.value?.filter { it?.batchName != base.data?.batch }?.forEach {
                                it?.isSelect = false
                            }
                            // selectedBatch is reassigned for each map entry. It ends up holding
                            // the match from the last entry iterated, or null if that entry has no
                            // matching batchName.
                            vm.selectedBatch =
                                entry.value?.find {
                                    it?.batchName == base.data?.batch
                                }
                        }
                }
            }

            // subjectModel is assigned only after all the request fields above have been filled.
            vm.subjectModel.value = base.data
            vm.pageStatus.value = PageStatus.Normal
            onSuccess?.invoke()
        } else {
            vm.pageStatus.value = PageStatus.Error
            ToastUtils.showToast(base.message.toString())
        }
    }
}
