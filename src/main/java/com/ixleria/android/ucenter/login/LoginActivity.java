package com.ixleria.android.ucenter.login;

import android.support.v7.app.AppCompatActivity;

/**
 * Sign-in screen of the user centre; here only as the screen the course player opens when the
 * account was signed in elsewhere (the user centre brings the screen itself).
 */
public class LoginActivity extends AppCompatActivity {
}
