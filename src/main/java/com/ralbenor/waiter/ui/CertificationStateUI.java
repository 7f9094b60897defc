/*
 * Shows the result of a certification review and the next action. The state is 0 for in review, 1
 * for approved, and any other value for rejected. bindState sets the icon, text and button label
 * and stores the state that button() acts on. On start it shows the state passed as "extra:item"
 * (default 0), then refreshes from the server using "extra:id". refresh maps the server status:
 * AUTH_ING to 0, AUTH_OK or ENABLE to 1, and anything else to rejected, with the memo as the
 * reason.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.CertificationState;
import com.ralbenor.waiter.data.Sign;

public class CertificationStateUI extends AbsUI {
    @BindView(R.id.certification_state)
    TextView certificationState;
    @BindView(R.id.certification_remark)
    TextView certificationRemark;
    @BindView(R.id.certification_button)
    TextView certificationButton;

    /**
     * Read by button() to choose its action, so it must always match what bindState last drew.
     */
    private int state;
    private String certificationId;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return title.title("审核结果").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_certification_state;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        certificationId = getIntent().getStringExtra("extra:id");
        bindState(getIntent().getIntExtra("extra:item", 0), "");
        refresh();
    }

    public void bindState(int state, String remark) {
        this.state = state;
        // Clears the remark first so a rejection reason does not linger after the state moves to
        // in review or approved.
        certificationRemark.setText("");
        if (state == 0) {
            certificationState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.certification_state_ing, 0, 0);
            certificationState.setText("认证审核中，请耐心等待！");
            certificationButton.setText("刷新一下");
        } else if (state == 1) {
            certificationState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.certification_state_success, 0, 0);
            certificationState.setText("恭喜您，认证审核成功！");
            certificationButton.setText("进入小二APP快捷开单");
        } else {
            certificationState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.certification_state_fail, 0, 0);
            certificationState.setText("认证审核失败！");
            certificationButton.setText("重新认证");
            // The reason header is shown only when the remark is non-empty; an empty remark leaves
            // the text blank.
            certificationRemark.setText(KitCheck.isEmpty(remark) ? "" : "认证审核失败原因\n" + remark);
        }
    }

    /**
     * In review: re-query. Approved: fetch the sign info and pass this screen and true to its
     * jump. Rejected: reopen the photo upload screen and close this one.
     */
    @OnClick(R.id.certification_button)
    void button() {
        if (state == 0) {
            refresh();
        } else if (state == 1) {
            uiLoading();
            Api.ask(WaiterAsk.class)
                    .signInfo()
                    .enqueue(new Callback<Abs<Sign>>() {
                        @Override
                        public void success(Abs<Sign> response) {
                            uiHide();
                            response.data().jump(getUI(), true);
                        }

                        @Override
                        public void failure(int status, String errorMsg) {
                            uiHide();
                            Toast.error(errorMsg);
                        }
                    });
        } else {
            KitIntent.get(this).activity(CertificationPhotoUI.class);
            finish();
        }
    }

    public void refresh() {
        uiLoading();
        Api.ask(WaiterAsk.class)
                .certificationState(certificationId)
                .enqueue(new Callback<Abs<CertificationState>>() {
                    @Override
                    public void success(Abs<CertificationState> response) {
                        uiHide();
                        //处理中
                        if ("AUTH_ING".equals(response.data().qztRealStatus)) {
                            bindState(0, "");
                        }
                        //通过
                        else if ("AUTH_OK".equals(response.data().qztRealStatus) || "ENABLE".equals(response.data().qztRealStatus)) {
                            bindState(1, "");
                        }
                        //失败
                        else {
                            bindState(2, response.data().qztMemo);
                        }
                    }

                    @Override
                    public void failure(int status, String errorMsg) {
                        uiHide();
                        Toast.error(errorMsg);
                    }
                });
    }
}
