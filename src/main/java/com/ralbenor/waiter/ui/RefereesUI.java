/*
 * Lets a signer enter a referral code, checks it with the server, shows the matching referrer's
 * avatar, name and mobile number, and then signs up with that code. A single click handler, next,
 * serves both the validation button and the next button. Which branch runs depends on whether the
 * referrer panel is visible. A successful verification shows the panel and enables next. A failed
 * one hides the panel and disables next. Once sign-up succeeds, the server's Sign record, still
 * carrying the verified code, is passed to RenewalUI and this screen closes.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Sign;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * @Title: RefereesUI
 * @Description: 选择推荐人
 */
public class RefereesUI extends AbsUI {

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder titleBuilder) {
        return titleBuilder.title("选择推荐人").build();
    }

    @BindView(R.id.sign_referees_code) EditText signRefereesCode;
    @BindView(R.id.sign_referees_validation) TextView signRefereesValidation;
    @BindView(R.id.sign_referees_user_thumb) ImageView signRefereesUserThumb;
    @BindView(R.id.sign_referees_user_name) TextView signRefereesUserName;
    @BindView(R.id.sign_referees_user_no) TextView signRefereesUserNo;
    @BindView(R.id.sign_referees_user_phone) TextView signRefereesUserPhone;
    @BindView(R.id.sign_referees_user_layout) LinearLayout signRefereesUserLayout;
    @BindView(R.id.sign_next) View signNext;

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        // The Sign arrives from the previous screen under "extra:item", and next reads sign.id and
        // sign.pCode from it without a null check.
        sign = getIntent().getParcelableExtra("extra:item");
    }

    private Sign sign;
    /**
     * Both clickable views share this handler, so the view id together with the panel's visibility
     * decides between sign-up and verification.
     */
    @OnClick({R.id.sign_referees_validation,R.id.sign_next})void next(View view){
        // Sign-up runs only for the next button while the referrer panel is visible, which happens
        // only after the latest verification succeeded. Any other click, including next while the
        // panel is hidden, falls through to verification.
        if (view.getId() == R.id.sign_next && signRefereesUserLayout.getVisibility() == View.VISIBLE){
            uiLoading();
            Api.ask(WaiterAsk.class).signUp(sign.id,"1",sign.pCode).enqueue(new Callback<Abs<Sign>>() {
                @Override
                public void success(Abs<Sign> signAbs) {
                    uiHide();Toast.success(signAbs.msg);
                    // The server's Sign replaces the local object, so the verified code is saved
                    // first and copied back onto the new record before it is handed on.
                    String pCode = sign.pCode;
                    sign = signAbs.data;
                    sign.pCode = pCode;
                    // RenewalUI reads the same "extra:item" key, and finish() removes this screen
                    // from the back stack.
                    KitIntent.get(RefereesUI.this).put("extra:item",sign).activity(RenewalUI.class);
                    getUI().finish();
                }

                @Override
                public void failure(int code, String msg) {
                    uiHide();Toast.error(msg);
                }
            });
        }else{
            // Appending "" turns the Editable into a String; an empty code keeps the verified one.
            if(KitCheck.isEmpty(signRefereesCode.getText()+"")){Toast.hint("请输入推荐码");return;}
            // The code is stored before the server answers, but sign-up can only be reached after
            // a success, so it always sends the code that passed the last check.
            sign.pCode = signRefereesCode.getText()+"";
            Api.ask(WaiterAsk.class).refereesVerify(sign.pCode).enqueue(new Callback<Abs<Sign>>() {
                @Override
                public void success(Abs<Sign> signAbs) {
                    signNext.setEnabled(true);
                    signRefereesUserLayout.setVisibility(View.VISIBLE);
                    // VdsAgent receives every visibility change made to the panel, here and in the
                    // failure branch.
                    VdsAgent.onSetViewVisibility(signRefereesUserLayout, View.VISIBLE);
                    GlideApp.with(RefereesUI.this).load(signAbs.data.headimgurl).circleCrop().error(R.mipmap.default_avatar).placeholder(R.mipmap.default_avatar).into(signRefereesUserThumb);
                    signRefereesUserName.setText(signAbs.data.nick);
                    signRefereesUserNo.setText("工号："+signAbs.data.mobile);
                    signRefereesUserPhone.setText("电话："+signAbs.data.mobile);
                }

                @Override
                public void failure(int code, String msg) {
                    // Hiding the panel sends the next press of next back into verification instead
                    // of sign-up.
                    signNext.setEnabled(false);
                    signRefereesUserLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(signRefereesUserLayout, View.GONE);
                    Toast.error(msg);
                }
            });
        }
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_referees;
    }
}
