package com.ixleria.android.home.my.myinfo

import android.app.Activity

/**
 * The profile fields and the Intent keys the profile input screen is started and answered with.
 */
class MyInfoAct {
    object Type {
        @JvmStatic fun infoTypeKey() = "info_type"
        @JvmStatic fun valueKey() = "info_value"
        @JvmStatic fun nameType() = 1
        @JvmStatic fun phoneType() = 2
        @JvmStatic fun qqType() = 3
        @JvmStatic fun nicknameType() = 4
        @JvmStatic fun resultCancel() = Activity.RESULT_CANCELED
        @JvmStatic fun resultOk() = Activity.RESULT_OK
    }
}
