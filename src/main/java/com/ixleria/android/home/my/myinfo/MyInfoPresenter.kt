/*
 * Abstract presenter bound to a MyInfoView; the input screen creates the MyInfoPresenter2 subclass
 * and calls only updateUserInfo, in the argument order name, nick, gender, mobile, qq.
 */
package com.ixleria.android.home.my.myinfo

import com.ixleria.android.mvp.BasePresenter
import java.io.File

abstract class MyInfoPresenter : BasePresenter<MyInfoView>() {
    abstract fun updateUserInfo(name: String, nick: String, gender: String, mobile: String, qq: String)

    abstract fun updateContact(openId: String, type: String, accessToken: String)

    abstract fun updateCredentials(appId: String, secret: String)

    abstract fun loadMyInfo()

    abstract fun uploadAvatar(file: File)
}
