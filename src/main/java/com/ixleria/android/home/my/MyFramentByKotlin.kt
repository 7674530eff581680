/*
 * Builds the my tab from fragment_my, gives eleven rows one shared click handler, and routes each
 * tap in onClick to an activity or a web page. The profile rows open MyInfoInputActivity for a
 * result. Both a successful result and every onResume re-read the stored user through showUser.
 * The free-flow and deposit rows stay hidden until their flags are set. The flags are kept in
 * fields, so a call made before the view exists still takes effect when onViewCreated runs
 * applyEntries.
 */
package com.ixleria.android.home.my

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixleria.android.BaseFragment
import com.ixleria.android.home.my.changephone.PhoneBindActivity
import com.ixleria.android.home.my.learningrecord.LearningRecordActivity
import com.ixleria.android.home.my.myinfo.MyInfoAct
import com.ixleria.android.home.my.myinfo.MyInfoInputActivity
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity
import com.ixleria.android.netease.NeteaseActivity
import com.ixleria.android.oldclass.R
import com.ixleria.android.utils.UserSession
import com.ixleria.android.utils.UserUtils
import com.ixleria.android.webview.WebViewActivity
import com.ixleria.android.weex.Pages.FeedBackWeexActivity
import com.ixleria.android.weex.Pages.MyMsgActivity

/**
 * The my tab: the user's profile fields (each opens the profile input screen), phone binding,
 * learning records, online consulting, the user's messages and feedback, and network diagnosis;
 * the free-flow and deposit entries show when the main screen asks for them.
 */
class MyFramentByKotlin : BaseFragment() {

    /**
     * Only showFreeFlowEntry sets this, and nothing here clears it again.
     */
    private var freeFlowVisible = false
    private var depositVisible = false

    companion object {
        /**
         * Request code that ties onActivityResult back to editInfo.
         */
        private const val REQUEST_EDIT_INFO = 10070

        fun newInstance(): MyFramentByKotlin = MyFramentByKotlin()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (id in intArrayOf(R.id.ll_my_nickname, R.id.ll_my_name, R.id.ll_my_qq, R.id.ll_my_phone,
                R.id.ll_my_learning_record, R.id.ll_my_online_consult, R.id.ll_my_messages, R.id.ll_my_feedback,
                R.id.ll_my_net_diagnosis, R.id.ll_my_free_flow, R.id.ll_my_deposit)) {
            // The fragment itself is the click listener. The !! fails at once if fragment_my lacks
            // any of these ids.
            view.findViewById<View>(id)!!.setOnClickListener(this)
        }
        // Applies any flags that were set before the view existed.
        applyEntries()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up profile changes saved on other screens.
        showUser()
    }

    /** Shows the free-flow entry (bus 10043). */
    fun showFreeFlowEntry() {
        freeFlowVisible = true
        applyEntries()
    }

    /** Shows or hides the deposit entry (bus 10044). */
    fun setDepositVisible(visible: Boolean) {
        depositVisible = visible
        applyEntries()
    }

    private fun applyEntries() {
        // Before the view is created, or after it is destroyed, there is nothing to update. The
        // flags stay as they are and are applied when the view exists.
        val root = view ?: return
        root.findViewById<View>(R.id.ll_my_free_flow)!!.visibility = if (freeFlowVisible) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.ll_my_deposit)!!.visibility = if (depositVisible) View.VISIBLE else View.GONE
    }

    private fun showUser() {
        val root = view ?: return
        val user = UserSession.loadUser()
        val hint = getString(R.string.my_info_input)
        // The title shows the nick name; if that is empty it shows the user name, and with no
        // stored user it shows the not-logged-in text. For example, a nick of "" and a user name
        // of "amy" give "amy".
        root.findViewById<TextView>(R.id.tv_my_user)!!.text =
                if (user == null) getString(R.string.my_not_logged_in)
                else if (!TextUtils.isEmpty(user.nick_name)) user.nick_name else user.user_name
        root.findViewById<TextView>(R.id.tv_my_nickname)!!.text = valueOr(user?.nick_name, hint)
        root.findViewById<TextView>(R.id.tv_my_name)!!.text = valueOr(user?.real_name, hint)
        root.findViewById<TextView>(R.id.tv_my_qq)!!.text = valueOr(user?.qq_number, hint)
    }

    /**
     * Null and empty both count as missing, so either one shows the input hint.
     */
    private fun valueOr(value: String?, hint: String) = if (TextUtils.isEmpty(value)) hint else value

    override fun onClick(v: View) {
        // The user is loaded on every tap, so the input screen gets the value stored now. With no
        // stored user it gets null.
        val user = UserSession.loadUser()
        when (v.id) {
            R.id.ll_my_nickname -> editInfo(MyInfoAct.Type.nicknameType(), user?.nick_name)
            R.id.ll_my_name -> editInfo(MyInfoAct.Type.nameType(), user?.real_name)
            R.id.ll_my_qq -> editInfo(MyInfoAct.Type.qqType(), user?.qq_number)
            R.id.ll_my_phone -> commonPperation.openActivity(PhoneBindActivity::class.java)
            R.id.ll_my_learning_record -> commonPperation.openActivity(LearningRecordActivity::class.java)
            R.id.ll_my_online_consult -> commonPperation.openActivity(OnlineConsultActivity::class.java)
            R.id.ll_my_messages -> commonPperation.openActivity(MyMsgActivity::class.java)
            // No "k_url": the feedback page of the user's feedback URL, with its my-feedback entry.
            R.id.ll_my_feedback -> commonPperation.openActivity(FeedBackWeexActivity::class.java,
                    Bundle().apply { putString("k_title", getString(R.string.my_feedback)) })
            R.id.ll_my_net_diagnosis -> commonPperation.openActivity(NeteaseActivity::class.java)
            // The free-flow and deposit pages open in the in-app WebViewActivity, with the URLs
            // that UserUtils supplies.
            R.id.ll_my_free_flow -> openWebPage(UserUtils.getFreeDataUrl())
            R.id.ll_my_deposit -> openWebPage(UserUtils.getDepositUrl())
        }
    }

    private fun editInfo(type: Int, value: String?) {
        val bundle = Bundle()
        bundle.putInt(MyInfoAct.Type.infoTypeKey(), type)
        bundle.putString(MyInfoAct.Type.valueKey(), value)
        // Opened for a result under REQUEST_EDIT_INFO, so that onActivityResult can refresh the
        // shown fields.
        commonPperation.openActivityForResult(MyInfoInputActivity::class.java, REQUEST_EDIT_INFO, bundle)
    }

    private fun openWebPage(url: String) {
        // A detached fragment has no activity to build the Intent from, so the tap is ignored.
        val activity = activity ?: return
        startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("intent_key_url", url))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the edit request returning RESULT_OK refreshes the fields; a cancelled input leaves
        // them as they were.
        if (requestCode == REQUEST_EDIT_INFO && resultCode == MyInfoAct.Type.resultOk()) {
            showUser()
        }
    }
}
