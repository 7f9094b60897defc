/*
 * Shows the signed-in user's profile and menu. bindFMValue binds the views, registers for Sign
 * events and renders the stored Sign. Menu taps go through jump. Changing the avatar runs in a
 * fixed order: permission request, album pick, crop, upload, then profile update, with the avatar
 * Uri kept between the crop request and its result.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitEvent;
import abs.kit.KitIntent;
import abs.kit.KitPermission;
import abs.kit.KitSystem;
import abs.permission.Denied;
import abs.permission.Invoke;
import abs.ui.AbsFM;
import abs.view.Toast;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.data.Upload;
import com.ralbenor.waiter.tools.MatisseTools;
import com.zhihu.matisse.Matisse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFM extends AbsFM {

    @BindView(R.id.user_thumb)
    ImageView userThumb;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_role)
    TextView userRole;
    @BindView(R.id.user_expiry_time)
    TextView userExpiryTime;
    @BindView(R.id.user_layout)
    LinearLayout userLayout;
    @BindView(R.id.mine_renewal)
    TextView mineRenewal;
    @BindView(R.id.mine_team)
    TextView mineTeam;
    @BindView(R.id.mine_qrcode)
    TextView mineQrcode;
    @BindView(R.id.mine_order)
    TextView mineOrder;
    @BindView(R.id.mine_store)
    TextView mineStore;
    @BindView(R.id.mine_setting)
    TextView mineSetting;
    @BindView(R.id.mine_cs_number)
    TextView mineCsNumber;
    @BindView(R.id.mine_cs)
    LinearLayout mineCs;

    Unbinder unbinder;

    @Override
    public void bindFMValue(View view, Bundle bundle) {
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with KitEvent.unregister in onDestroyView, so bindSign receives
        // Sign events only while the views are bound.
        KitEvent.register(this);
        bindSign(KitSystem.sign());
        mineCsNumber.setText("400-555-0100");
    }

    @Override
    public int bindFMLayout() {
        return R.layout.fm_mine;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSign(Sign sign) {
        GlideApp.with(this).load(sign.headimgurl)
                .error(R.mipmap.default_avatar)
                .placeholder(R.mipmap.default_avatar)
                .circleCrop().into(userThumb);
        userName.setText(sign.nick);
        // A role of 1 gets the first label, and every other value gets the second.
        userRole.setText(sign.role == 1 ? "老板" : "员工");
        userExpiryTime.setText("本软件将于" + sign.expirytime + "到期");
    }

    @OnClick({R.id.mine_cs, R.id.user_layout, R.id.mine_setting, R.id.mine_team, R.id.mine_order,
            R.id.mine_qrcode, R.id.user_thumb,
            R.id.mine_renewal, R.id.mine_store})
    void jump(View view) {
        // mine_team and mine_store are in the click list but have no case here, so they fall
        // through to the default hint.
        switch (view.getId()) {
            case R.id.mine_cs:
                // ACTION_DIAL only opens the dialer with the number filled in and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-555-0100");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.user_layout:
            case R.id.mine_setting:
                KitIntent.get(getUI()).activity(SettingUI.class);
                break;
            case R.id.mine_order:
                ((MainUI) getUI()).tabSwitch(((MainUI) getUI()).mainTabOrder);
                break;
            case R.id.mine_qrcode:
                KitIntent.get(getUI()).put(WebUI.IN_URL,
                        "https://app.example/api/help.html").activity(WebUI.class);
                break;
            case R.id.user_thumb:
                // MineFM$$Handler forwards the KitPermission outcome to matisse or denied and
                // passes the request code through.
                KitPermission.request(this, 100,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                break;
            case R.id.mine_renewal:
                // The current Sign is sent under extra:item. The activity starts with request code
                // 100, the same code the album pick uses.
                KitIntent.get(getContext()).put("extra:item",
                        (Sign) KitSystem.sign())
                        .activity(RenewalUI.class, 100);
                break;
            default:
                Toast.hint("正在努力开发中");
                break;
        }
    }

    @Invoke
    public void matisse(int requestCode) {
        MatisseTools.selectAlbum(this, 1, requestCode);
    }

    @Denied
    public void denied() {
        Toast.hint("未授权");
    }

    /**
     * Holds the Uri returned when the crop starts. It is read when request 101 returns, to find
     * the file to upload.
     */
    private Uri avatar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The first picked item is cropped under request code 101, which the next branch
                // handles.
                avatar = MatisseTools.crop(this, Matisse.obtainResult(data).get(0), 101);
            }
        } else if (requestCode == 101) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // The loading indicator is hidden by the final success, by either failure
                    // callback, or by the catch block.
                    getUI().uiLoading();
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    // The cropped file is sent as a multipart body, and the returned url goes to
                    // updateUser, so the profile changes only after the upload succeeds.
                    RequestBody body = RequestBody.create(mediaType, new File(avatar.getPath()));
                    Api.ask(WaiterAsk.class)
                            .upload("USER", body).enqueue(new Callback<Abs<Upload>>() {
                        @Override
                        public void success(Abs<Upload> uploadAbs) {
                            Api.ask(WaiterAsk.class)
                                    .updateUser(uploadAbs.data.url).enqueue(new Callback<Abs>() {
                                @Override
                                public void success(Abs response) {
                                    getUI().uiHide();
                                    Toast.success(response.msg);
                                    // The local Sign is updated only after both calls succeed,
                                    // then rebound to refresh the avatar while the page is shown.
                                    Sign sign = KitSystem.sign();
                                    sign.headimgurl = uploadAbs.data.url;
                                    KitSystem.sign(sign);
                                    if (getView() != null) bindSign(sign);
                                }

                                @Override
                                public void failure(int code, String msg) {
                                    getUI().uiHide();
                                    Toast.error(msg);
                                }
                            });
                        }

                        @Override
                        public void failure(int code, String msg) {
                            getUI().uiHide();
                            Toast.error(msg);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Without this, an exception while building or enqueuing the request would leave
                // the loading indicator on screen.
                getUI().uiHide();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KitEvent.unregister(this);
        unbinder.unbind();
    }
}
