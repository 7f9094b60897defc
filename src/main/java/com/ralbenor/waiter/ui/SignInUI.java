/*
 * Sign-in screen that accepts a phone number plus either a verification code or a password. sign
 * handles both the send-code and the sign-in buttons after a shared phone check. Sending starts a
 * countdown, run by handler and countdown, that locks the send button until it ends or the request
 * fails. signInSwitch flips the second field between code and password mode and stores the mode in
 * its own tag, which sign sends with the credentials. A successful sign-in hands navigation to the
 * returned Sign data.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitSystem;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Sign;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class SignInUI extends AbsUI {

    @BindView(R.id.sign_phone)
    EditText signPhone;

    @BindView(R.id.sign_code_text)
    TextView signCodeText;

    @BindView(R.id.sign_code)
    EditText signCode;

    @BindView(R.id.sign_code_send)
    TextView signCodeSend;

    @BindView(R.id.sign_agreement)
    TextView signAgreement;

    @BindView(R.id.sign_in)
    TextView signIn;

    @BindView(R.id.sign_in_switch)
    TextView signInSwitch;


    /**
     * Seconds left on the send button; obtainStart resets it to 60 and each run of countdown
     * decrements it once.
     */
    int countdownSecond = 60;
    Handler handler = new Handler();
    public Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Trace: started at 60, the button reads 60s, then 59s, one step per second; after
            // showing 1s the value is 0, so the next run resets the button instead of showing 0s.
            if (countdownSecond == 0) {
                obtainReset();
                return;
            }
            signCodeSend.setText(countdownSecond + "s");
            countdownSecond--;
            handler.postDelayed(this, 1000);
        }
    };

    public void obtainStart() {
        signCodeSend.setEnabled(false);
        // Any pending run is removed before restarting, so repeated starts never leave two
        // countdown chains ticking at double speed.
        handler.removeCallbacks(countdown);
        countdownSecond = 60;
        handler.post(countdown);
    }

    public void obtainReset() {
        signCodeSend.setEnabled(true);
        // Cancels the chain whether it reached 0 or the request failed, and makes the send button
        // tappable again.
        handler.removeCallbacks(countdown);
        signCodeSend.setText("重新获取");
    }


    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder builder) {
        return builder.title("登录").backDrawable(null);
    }

    @Override
    public void bindUIValue(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Prefills the last phone number saved by a sign-in attempt, or leaves the field empty on
        // first use.
        signPhone.setText(KitSystem.getString("sign_phone", ""));
    }

    @OnClick({R.id.sign_in, R.id.sign_code_send})
    void sign(View view) {
        // Concatenating with an empty string turns the Editable into a String.
        String phone = signPhone.getText() + "";
        if (!KitCheck.isPhone(phone)) {
            Toast.hint("请输入11位有效手机号码");
            return;
        }
        // Both buttons share the phone check above; only the send-code button takes this branch.
        if (view.getId() == R.id.sign_code_send) {

            // The countdown starts before the request is sent, which locks the button while the
            // request is in flight.
            obtainStart();
            Api.ask(WaiterAsk.class)
                    .signCode(phone, "2")
                    .enqueue(new Callback<Abs>() {
                        @Override
                        public void success(Abs result) {
                            Toast.success("发送成功");
                        }

                        @Override
                        public void failure(int code, String error) {
                            // On failure the countdown is cancelled at once, so the user can retry
                            // without waiting.
                            obtainReset();
                            Toast.error(error);
                        }
                    });
            return;
        }

        // 登录
        String code = signCode.getText() + "";
        if (KitCheck.isEmpty(code)) {
            // The hint follows the current mode, so the prompt asks for a code or a password
            // accordingly.
            Toast.hint(signCode.getHint());
            return;
        }
        // The phone is saved before the request, so it is prefilled next time even if sign-in
        // fails.
        KitSystem.putString("sign_phone", phone);
        uiLoading();
        Api.self(WaiterAsk.class)
                .signIn(signInSwitch.getTag() + "", phone, code)
                .enqueue(new Callback<Abs<Sign>>() {
                    @Override
                    public void success(Abs<Sign> result) {
                        uiHide();
                        // The extra defaults to true when the launching intent did not set it.
                        result.data.jump(SignInUI.this, getIntent().getBooleanExtra("extra:other", true));
                    }

                    @Override
                    public void failure(int code, String error) {
                        uiHide();
                        Toast.error(error);
                    }
                });
    }

    @OnClick(R.id.sign_agreement)
    void agreement(View v) {
        KitIntent.get(this)
                .put(WebUI.IN_URL, "https://app.example/service-api/agreement.html")
                .activity(WebUI.class);
    }

    @OnClick(R.id.sign_in_switch)
    void signInSwitch(View view) {
        // Any tag other than "3", including none, leads to the else branch, so a first tap on an
        // untagged view sets code mode.
        if ("3".equals(view.getTag())) {
            view.setTag("1");
            signCodeText.setText("密    码");
            signCodeSend.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(signCodeSend, View.GONE);
            signCode.setHint("请输入密码");
            // A text password; the transformation method below is what masks the characters.
            signCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            signCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
            signInSwitch.setText("验证码登录");
        } else {
            view.setTag("3");
            signCodeText.setText("验 证 码");
            signCodeSend.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(signCodeSend, View.VISIBLE);
            signCode.setHint("请输入验证码");
            // Number-only input for codes; HideReturnsTransformationMethod leaves the typed
            // characters visible.
            signCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            signCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            signInSwitch.setText("密码登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending countdown run would keep posting itself and update signCodeSend
        // after the activity is destroyed.
        handler.removeCallbacks(countdown);
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_sign_in;
    }
}
