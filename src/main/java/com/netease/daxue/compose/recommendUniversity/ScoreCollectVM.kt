/*
 * Holds the observable state behind a subject, score and batch collection screen and keeps it
 * checked against the user's saved data. request() loads the saved data for the user's province
 * through subjectInfoCoroutine, which receives this view model. updateDirectionList() copies the
 * batch lines for the chosen subject into the request being edited. submitBatchInfo() sends a
 * batch key to the server and refreshes the user on success. validateInput() sets showError by
 * comparing the edited request with subjectModel and selectedBatch, so both should be filled
 * before it runs.
 */
package com.netease.daxue.compose.recommendUniversity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.core.util.ToastUtils
import com.netease.daxue.app.GkPolicy
import com.netease.daxue.app.PageStatus
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.BatchLineInfoModel
import com.netease.daxue.model.Subject
import com.netease.daxue.model.SubjectModel
import com.netease.daxue.model.SubjectRequestModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ScoreCollectVM : ViewModel() {

    /**
     * The saved data that validateInput compares against; it stays null until loaded, and while
     * null its subject and score checks see no saved values.
     */
    val subjectModel = MutableStateFlow<SubjectModel?>(null)
    val request = MutableStateFlow<SubjectRequestModel>(SubjectRequestModel())
    val showError = MutableStateFlow(false)
    val submitSuccess = MutableStateFlow(false)
    val isLoading = MutableStateFlow(true)

    val pageStatus = MutableStateFlow<PageStatus>(PageStatus.Init)

    /**
     * Compared with the request's batch only by batchName in validateInput.
     */
    var selectedBatch: BatchLineInfoModel? = null

    /**
     * Loads the saved subject selection for the user's saved province ("" when none is saved).
     */
    fun request() {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            subjectInfoCoroutine(
                UserManager.getUser()?.userSelectObject?.provinceCode ?: "",
                this@ScoreCollectVM
            )
        }
    }

    fun updateDirectionList(subjectSelectedList: List<Subject?>?) {
        subjectSelectedList?.let {
            // Only the first subject whose isSelect is true decides the batch key; later selected
            // subjects are ignored.
            val firstOrNull = it.firstOrNull { subject ->
                subject?.isSelect?.value == true
            }
            val key = firstOrNull?.batchKey
            val list = subjectModel.value?.provinceInfo?.batchLineInfo?.get(key)
            // If no batch lines exist for the key, directionList keeps its old contents.
            list?.let {
                // The list inside the current request value is mutated in place, so request itself
                // emits no new value.
                request.value.directionList.clear()
                request.value.directionList.addAll(it)
            }
        }
    }


    fun submitBatchInfo(key: String) {
        // Reset before the call so observers see false until a 200 response arrives.
        submitSuccess.value = false
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            ApiFlows.requestFlow {
                ApiFlows.apiService().updateObjectBatch(key)
            }.onStart {

            }.onCompletion {

            }.collect {
                // Only code 200 counts as success; any other code shows the server message as a
                // toast.
                if (it.code == 200) {
                    submitSuccess.value = true
                    UserManager.refreshUserInfo()
                    ToastUtils.showToast("报考批次已调整为：$key")
                } else {
                    ToastUtils.showToast(it.message.toString())
                }
            }
        }
    }


    /**
     * Checks run in order and the first match decides. Missing province or too few selected
     * subjects or an empty score gives false. A complete input that differs from the saved data
     * gives true. For example, GkPolicy2 with 1 required and 2 optional subjects selected passes
     * the count check, since 1 + 2 = 3.
     */
    fun validateInput() {
        if (request.value.provinceInfo.value == null) {
            showError.value = false
            return
        }


        val policy = request.value.provinceInfo.value?.gKPolicy
        val type = GkPolicy.GkPolicy1.type
        val type1 = GkPolicy.GkPolicy2.type
        if (policy == type) {
            // 必选科目至少选择1科
            val sub1 = countSelected(request.value.requireList)
            if (sub1 < 1) {
                showError.value = false
                return
            }
        } else if (policy == type1) {
            // 必选科目与可选科目共需选择3科
            val sub1 = countSelected(request.value.requireList)
            val sub2 = countSelected(request.value.optionList)
            if (sub1 + sub2 < 3) {
                showError.value = false
                return
            }
        } else {
            // 其它政策：可选科目需选择3科
            val sub2 = countSelected(request.value.optionList)
            if (sub2 < 3) {
                showError.value = false
                return
            }
        }

        if (request.value.score.value.isEmpty()) {
            showError.value = false
            return
        }

        // 只统计在已保存科目中存在的已选科目
        val subList = subjectModel.value?.subjectList
        // With no saved subject list this count check is skipped. Otherwise a selected subject
        // counts only if its subjectCode appears in the saved list.
        if (!subList.isNullOrEmpty()) {
            var scoreIsError = false
            if (policy == type) {
                val selectedSubjects = request.value.requireList.filter {
                    it?.isSelect?.value == true &&
                            subList.firstOrNull { subject ->
                                subject?.subjectCode == it?.subjectCode
                            } != null
                }
                val size = selectedSubjects.size
                if (size < 1) {
                    scoreIsError = true
                }
            } else if (policy == type1) {
                val selectedSubjects1 = request.value.requireList.filter {
                    it?.isSelect?.value == true &&
                            subList.firstOrNull { subject ->
                                subject?.subjectCode == it?.subjectCode
                            } != null
                }
                val selectedSubjects2 = request.value.optionList.filter {
                    it?.isSelect?.value == true &&
                            subList.firstOrNull { subject ->
                                subject?.subjectCode == it?.subjectCode
                            } != null
                }
                val size = selectedSubjects1.size + selectedSubjects2.size
                if (size < 3) {
                    scoreIsError = true
                }
            } else {
                val selectedSubjects2 = request.value.optionList.filter {
                    it?.isSelect?.value == true &&
                            subList.firstOrNull { subject ->
                                subject?.subjectCode == it?.subjectCode
                            } != null
                }
                val size = selectedSubjects2.size
                if (size < 3) {
                    scoreIsError = true
                }
            }
            if (scoreIsError) {
                showError.value = true
                return
            }
        }

        // 分数与已保存的分数不一致
        if (request.value.score.value != subjectModel.value?.score?.toString()) {
            showError.value = true
            return
        }

        // 批次与已选批次不一致
        if (request.value.batch.value?.batchName != selectedBatch?.batchName) {
            showError.value = true
            return
        }
        showError.value = false
    }


    /**
     * Null entries and subjects whose isSelect value is not true are not counted.
     */
    private fun countSelected(list: List<Subject?>): Int {
        return list.filter { it?.isSelect?.value == true }.size
    }


}
