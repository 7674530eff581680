/*
 * Screen callbacks, on top of BaseView, for the outcome of a submit.
 */
package com.ixleria.android.home.my.myinfo

import com.ixleria.android.mvp.BaseView

interface MyInfoView : BaseView {

    fun onSubmitSuccess()

    fun onSubmitError()
}
