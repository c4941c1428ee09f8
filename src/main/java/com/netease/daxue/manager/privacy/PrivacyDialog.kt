/*
 * Shows a privacy consent dialog whose fixed message carries two links, each appearing twice, plus
 * a bold permission notice. onCreateView sets up the window and inflates the binding.
 * onViewCreated builds one styled SpannableString and wires both buttons, and onDestroyView drops
 * the binding. Buttons act through callback and links through navController, so these fields must
 * be set before a click has any effect beyond dismissing.
 */
package com.netease.daxue.manager.privacy

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import com.netease.daxue.databinding.DialogPrivacyBinding
import com.netease.daxue.fragment.SplashPrivacyListener

class PrivacyDialog() : DialogFragment() {

    /**
     * Read by both button listeners; when null a button only dismisses the dialog.
     */
    var callback: PrivacyDialogCallback? = null
    /**
     * Read by WebLinkSpan on each tap; when null the links do nothing.
     */
    var navController: NavController? = null

    private var binding: DialogPrivacyBinding? = null

    /**
     * Every span is located by searching this string, so each title must stay in it twice and both
     * notices verbatim.
     */
    private val welcomeMessage = "欢迎使用云帆填报！在您使用云帆填报前，请认真阅读并了解我们的《云帆填报服务条款》和《隐私政策》。\n\n我们可能在您使用相关功能或服务时，需要在您的设备中开启特定的访问权限，以实现这些权限所涉及功能可以正常使用，包括：\n在您开启系统通知权限后，我们可以向您发送通知；\n在您开启存储权限后，您可以将模拟填报志愿表下载并以图片形式保存至本地。\n上述权限均不会默认开启，我们会在相关的应用场景中向您申请，只有经过您明示授权才会开启、在实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。\n您可以查看完整版《云帆填报服务条款》和《隐私政策》。在您同意并接受后，将可以使用云帆填报为您提供的全部功能。\n"
    private val privacyPolicyTitle = "《隐私政策》"
    private val userAgreementTitle = "《云帆填报服务条款》"
    private val permissionNotice = "上述权限均不会默认开启，我们会在相关的应用场景中向您申请，只有经过您明示授权才会开启、在实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。"
    private val defaultOffNotice = "不会默认开启"

    // 链接文字在文案中出现两次，两处都设置为可点击并加粗
    fun highlightLinks(spStr: SpannableString, text: String, link: String, url: String) {
        // Requires link to occur at least twice in text; a missing occurrence gives index -1,
        // which setSpan rejects with an exception. Only the first two occurrences are styled.
        val firstIndex = text.indexOf(link)
        spStr.setSpan(
            WebLinkSpan(this, url),
            firstIndex,
            text.indexOf(link) + link.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spStr.setSpan(
            StyleSpan(Typeface.BOLD),
            firstIndex,
            text.indexOf(link) + link.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Searching from the end of the first match finds the next; e.g. a 6-character title at 30
        // covers 30–36, and the search resumes at 36.
        val secondIndex = text.indexOf(link, startIndex = firstIndex + link.length)
        spStr.setSpan(
            WebLinkSpan(this, url),
            secondIndex,
            secondIndex + link.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spStr.setSpan(
            StyleSpan(Typeface.BOLD),
            secondIndex,
            secondIndex + link.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These calls request no title bar and make the dialog itself non-cancelable by back press
        // or outside touch.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(2131100439)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        // Inflated without a parent; the DialogFragment puts the returned root into its dialog.
        binding = DialogPrivacyBinding.inflate(inflater, null, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held; the binding?. calls then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置弹窗内容，支持部分内容富文本样式
        binding?.content?.text = "contentText"
        // 同意或取消的回调
        binding?.cancelButton?.setOnClickListener(CancelClickListener(this))
        binding?.agreeButton?.setOnClickListener(AgreeClickListener(this))

        // All spans go onto this one string, which is set on the TextView once at the end.
        val spStr = SpannableString(welcomeMessage)

        highlightLinks(spStr, welcomeMessage, userAgreementTitle, "https://app.example/offline/loginagreement.html")
        // 第二个链接
        highlightLinks(spStr, welcomeMessage, privacyPolicyTitle, "https://app.example/offline/privacypolicy.html")

        // 权限说明加粗，“不会默认开启”添加下划线
        spStr.setSpan(
            StyleSpan(Typeface.BOLD),
            welcomeMessage.indexOf(permissionNotice, startIndex = 0),
            welcomeMessage.indexOf(permissionNotice, startIndex = 0) + permissionNotice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The first match of this phrase lies inside the permission notice, so the underline falls
        // within the bold range.
        spStr.setSpan(
            UnderlineSpan(),
            welcomeMessage.indexOf(defaultOffNotice, startIndex = 0),
            welcomeMessage.indexOf(defaultOffNotice, startIndex = 0) + defaultOffNotice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.content?.text = spStr
        // Routes taps on the text to its clickable link spans.
        binding?.content?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * These values live only in fields, not in fragment arguments.
     */
    constructor(callback: SplashPrivacyListener?, navController: NavController?) : this() {
        this.callback = callback
        this.navController = navController
    }

    // 回调接口
    interface PrivacyDialogCallback {
        fun onAgree()
        fun onCancel()
    }
}
