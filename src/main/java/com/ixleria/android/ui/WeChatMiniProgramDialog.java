/*
 * Inflates its layout, fills in the name, remark and QR image from the fragment arguments, and
 * closes when the positive button is tapped.
 */
package com.ixleria.android.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.oldclass.R;

/**
 * Shows how to reach a WeChat service by hand: the WeChat number or mini program's name, its QR
 * code and a remark, from the arguments WE_CHAT_NUMBER / MINI_PROGRAM_NAME, QR_CODE_URL and
 * DESCRIPTION.
 */
public class WeChatMiniProgramDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wechat_mini_program, container, false);
        // Missing arguments are treated as an empty Bundle, so every getString below returns null
        // and the views show no text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String name = args.getString("WE_CHAT_NUMBER");
        // The WeChat number wins; the mini program name is used only when the number is null or
        // empty.
        if (TextUtils.isEmpty(name)) {
            name = args.getString("MINI_PROGRAM_NAME");
        }
        ((TextView) view.findViewById(R.id.txt_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(args.getString("DESCRIPTION"));
        String qrCode = args.getString("QR_CODE_URL");
        // Glide loads the QR image only for a non-empty URL, tied to this fragment's lifecycle;
        // otherwise the layout's image stays.
        if (!TextUtils.isEmpty(qrCode)) {
            Glide.with(this).load(qrCode).into((ImageView) view.findViewById(R.id.img_icon));
        }
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed to VdsAgent before the dialog closes.
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        return view;
    }
}
