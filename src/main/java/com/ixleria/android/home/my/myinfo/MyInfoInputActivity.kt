/*
 * Lets the user edit one profile field (name, phone, QQ or nickname), chosen by an int extra and
 * prefilled from a string extra. onCreate reads both extras, then sets up views and per-type input
 * limits, then watches text changes, then attaches a presenter. Submit trims and checks the text,
 * shows loading and passes the value to the presenter in the slot for its type. On onSubmitSuccess
 * the type and text go back to the caller with resultOk, and the back image returns resultCancel.
 */
package com.ixleria.android.home.my.myinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixleria.android.BaseActivity
import com.ixleria.android.IxleriaApp
import com.ixleria.android.mvp.MessageEvent2
import com.ixleria.android.oldclass.R
import com.ixleria.android.utils.InputValidator
import com.ixleria.android.utils.NetworkUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 个人信息  输入框页面
 */
class MyInfoInputActivity : BaseActivity(),MyInfoView {
    /**
     * 个人信息的类型（姓名、手机号）
     */
    private var infoType = 0

    private var inputEdit: EditText? = null
    private var errorView: TextView? = null
    // 初始值，如果不为 null 则进行初始化设置
    private var     initialValue: String? = null
    private var     presenter: MyInfoPresenter? = null
    /**
     * Submit button; updateRightMenuState enables it only while the field holds at least one
     * character.
     */
    private var     rightMenu: TextView?     = null
    private var clearButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read before initViews, because configureInput branches on infoType and
        // initialValue; a missing type extra gives 0.
        infoType = intent.getIntExtra(MyInfoAct.Type.infoTypeKey(), 0)
        initialValue = intent.getStringExtra(MyInfoAct.Type.valueKey())
        initViews()
        // Runs after initViews because it dereferences inputEdit; RxTextView.textChanges emits the
        // current text on subscribe, so the submit button and clear icon get their first state
        // here.
        bindTextWatcher()
        // Attached last; submitInput dereferences presenter, so no submit should reach it before
        // this runs.
        initPresenter()
    }

    override fun getContentViewLayoutID() =R.layout.activity_my_info_input
    private fun initViews() {
        clearButton=findViewById(R.id.iv_clear)
        inputEdit=findViewById(R.id.et_content)
        errorView=findViewById(R.id.tv_input_error)
        clearButton!!.setOnClickListener(this@MyInfoInputActivity)
        rightMenu =findViewById(R.id.btn_right_menu)

        rightMenu?.setOnClickListener(this@MyInfoInputActivity)
        findViewById<View>(R.id.imgBack)!!.setOnClickListener(this@MyInfoInputActivity)
        configureInput()
    }
    private fun initPresenter() {
        presenter = MyInfoPresenter2()
        presenter!!.attachView(this)
    }

    private fun configureInput() {
        var title = ""
        if (infoType == MyInfoAct.Type.nameType()) {
            title = getString(R.string.my_info_update_name)
            // Names are capped at 30 characters; the other types use a numeric keyboard with 11,
            // or 16 for nicknames.
            inputEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        } else if (infoType == MyInfoAct.Type.phoneType()) {
            title = getString(R.string.my_info_update_phone)
            inputEdit!!.inputType = InputType.TYPE_CLASS_NUMBER
            inputEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else if (infoType == MyInfoAct.Type.qqType()) {
            title = getString(R.string.my_info_update_qq)
            inputEdit!!.inputType = InputType.TYPE_CLASS_NUMBER
            inputEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else if (infoType == MyInfoAct.Type.nicknameType()) {
            inputEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            // The nickname hint is only set here when nothing is prefilled; updateRightMenuState
            // sets it again whenever the field becomes empty.
            if (initialValue == null) {
                inputEdit!!.hint = "2-16位中英文或数字组成，不能数字开头"
            }
            title = "设置昵称"
        }
        commonPperation.setTitle(title)     //采用基类方法
        // Prefills only when a value was passed and it differs from the my_info_input placeholder
        // string, so a caller sending the placeholder gets an empty field.
        if (getString(R.string.my_info_input) != initialValue && initialValue != null) {
            inputEdit!!.setText(initialValue)
            try {
                // Moves the caret to the end of the prefilled text; any exception is swallowed so
                // the screen still opens.
                inputEdit!!.setSelection(initialValue!!.length)
            } catch (e: Exception) {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // The toolbar home button hides the keyboard and finishes without setting a result
                // code itself.
                NetworkUtils.hideKeyboard(this)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun bindTextWatcher() {
        RxTextView.textChanges(inputEdit!!)
                .doOnSubscribe(Consumer<Disposable> { this.addSubscrebe(it) })
                .subscribe(Consumer<CharSequence> {
                    updateRightMenuState()
                   // The clear icon shows only while there is text, for example hidden for "" and
                   // visible for "a".
                   clearButton!!.visibility = if ( it .length==0) View.GONE else View.VISIBLE
                })
    }
    override   fun    onClick(v:    View) {
        when(v.id)
        {
            R.id.btn_right_menu->
            {
                // Drops leading and trailing characters with codes up to space, so "  Tom " is
                // submitted as "Tom".
                val input = inputEdit!!.text.toString().trim { it <= ' ' }
                submitInput(input)
            }
            R.id.iv_clear->
            {
                // Clearing fires the text watcher, which hides this icon and disables the submit
                // button.
                inputEdit!!.setText("")
            }
            R.id.imgBack ->{
                this.setResult(MyInfoAct.Type.resultCancel())
                this.finish()
            }
        }
    }


    private fun submitInput(input:    String) {
        // Blank input (also all spaces, which still enable the button) shows an error and sends
        // nothing; only name and phone get format checks after that.
        if (TextUtils.isEmpty(input)) {
            errorView!!.setText(getString(R.string.my_info_input_empty))
            return
        } else {
            if (infoType == MyInfoAct.Type.nameType()) {
                if (!InputValidator.isValidName(input)) {
                    errorView!!.setText(getString(R.string.my_info_name_error))
                    return
                }
            } else if (infoType == MyInfoAct.Type.phoneType()) {
                if (!InputValidator.isValidMobile(input)) {
                    errorView!!.setText(getString(R.string.my_info_phone_error))
                    return
                }
            } else if (infoType == MyInfoAct.Type.qqType()) {
            }
        }
        // Loading is hidden again in onSubmitSuccess.
        showLoading()
        if (infoType == MyInfoAct.Type.nameType()) {
            // Slots are (name, nick, gender, mobile, qq); only the slot for this type is filled
            // and the rest are "". A phone value v becomes ("", "", "", v, "").
            presenter!!.updateUserInfo(input, "", "", "", "")
        } else if (infoType == MyInfoAct.Type.phoneType()) {
            presenter!!.updateUserInfo("", "", "", input, "")
        } else if (infoType == MyInfoAct.Type.qqType()) {
            presenter!!.updateUserInfo("", "", "", "", input)
        } else if (infoType == MyInfoAct.Type.nicknameType()) {
            presenter!!.updateUserInfo("", input, "", "", "")
        }
    }
    private fun updateRightMenuState() {
        // Checks untrimmed length, so a lone space enables the button.
        if (inputEdit?.getText().toString().length > 0) {
            rightMenu?.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.attach_c_2ec4b6))
            rightMenu?.setEnabled(true)
        } else {
            rightMenu?.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.c_ffa4aab7))
            rightMenu?.setEnabled(false)
            if (infoType == MyInfoAct.Type.nicknameType()) {
                inputEdit!!.setHint("2-16位中英文或数字组成，不能数字开头")
            }
        }
    }
    override fun onSubmitSuccess() {
        hideLoading()
        // Sends back the type and the field's current text under the same keys the screen was
        // opened with, so the caller can tell which field changed.
        setResult(MyInfoAct.Type.resultOk(), Intent().putExtra(MyInfoAct.Type.infoTypeKey(), infoType).putExtra(MyInfoAct.Type.valueKey(), inputEdit?.getText().toString()))
        this@MyInfoInputActivity.finish()
    }

    override fun onSubmitError() {
    }

    override fun getContext(): Context {
        return this
    }

    override fun toast(msg:    String?) {
        IxleriaApp.toast(msg)
    }

    override fun handleMessage(eventEntity:    MessageEvent2?) {

    }

}
