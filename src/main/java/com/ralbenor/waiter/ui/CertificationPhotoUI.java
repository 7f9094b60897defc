/*
 * Loads the account's saved certification record, shows its six photos, lets the user replace each
 * one, and submits the record. Tapping a photo slot picks a request code from 101 to 106 and asks
 * for storage and camera permissions. The handler's invoke callback then calls matisse, which
 * opens the album picker with that code. The picked image returns in onActivityResult, is
 * compressed with Tiny and uploaded, and the returned URL is written into the matching
 * certification field and shown. next checks that all six URLs are set, posts the record and opens
 * the company screen with request code 200; a RESULT_OK for 200 closes this screen too.
 */
package com.ralbenor.waiter.ui;

import abs.Api;
import abs.Callback;
import abs.kit.KitCheck;
import abs.kit.KitIntent;
import abs.kit.KitLog;
import abs.kit.KitPermission;
import abs.permission.Denied;
import abs.permission.Invoke;
import abs.ui.AbsUI;
import abs.view.Toast;
import abs.view.Toolbar;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenor.waiter.GlideApp;
import com.ralbenor.waiter.R;
import com.ralbenor.waiter.WaiterAsk;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.data.Upload;
import com.ralbenor.waiter.tools.MatisseTools;
import com.ralbenor.waiter.tools.Tools;
import com.zhihu.matisse.Matisse;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

public class CertificationPhotoUI extends AbsUI {

    @BindView(R.id.legal_person_idcard_positive)
    ImageView legalPersonIdcardPositive;
    @BindView(R.id.legal_person_idcard_back)
    ImageView legalPersonIdcardBack;
    @BindView(R.id.legal_pic)
    ImageView legalPic;
    @BindView(R.id.opening_permit_pic)
    ImageView openingPermitPic;
    @BindView(R.id.store_pic)
    ImageView storePic;
    @BindView(R.id.store_inner_pic)
    ImageView storeInnerPic;
    /**
     * The record being edited, shared by next and the upload callback. bindValue swaps a null
     * server value for an empty Certification so field checks and writes have an object.
     */
    private Certification certification;

    @Override
    public Toolbar.Builder bindUIToolbar(Toolbar.TitleBuilder title) {
        return title.title("上传照片").build();
    }

    @Override
    public int bindUILayout() {
        return R.layout.ui_certification_photo;
    }

    @Override
    public void bindUIValue(Bundle bundle) {
        ButterKnife.bind(this);
        uiLoading(true);
    }

    /**
     * Fetches the account's saved certification. Success hides the loading view and binds the
     * data; failure shows the server message in the failure view.
     */
    @Override
    public void onRMLoading() {
        Api.ask(WaiterAsk.class)
                .accountInfo()
                .enqueue(new Callback<Abs<Certification>>() {
                    @Override
                    public void success(Abs<Certification> response) {
                        uiHide();
                        bindValue(response.data());
                    }

                    @Override
                    public void failure(int status, String errorMsg) {
                        uiFailure(errorMsg);
                    }
                });
    }


    /**
     * With no saved record, it starts from an empty one, so every slot is blank and next rejects
     * it until all six are uploaded. Otherwise each saved URL is loaded into its ImageView.
     */
    public void bindValue(Certification value) {
        this.certification = value;
        if (certification == null) {
            certification = new Certification();
        } else {
            GlideApp.with(this)
                    .load(certification.legalPersonIdcardPositive)
                    .into(legalPersonIdcardPositive);
            GlideApp.with(this)
                    .load(certification.legalPersonIdcardBack)
                    .into(legalPersonIdcardBack);
            GlideApp.with(this)
                    .load(certification.legalPic)
                    .into(legalPic);
            GlideApp.with(this)
                    .load(certification.openingPermitPic)
                    .into(openingPermitPic);
            GlideApp.with(this)
                    .load(certification.storePic)
                    .into(storePic);
            GlideApp.with(this)
                    .load(certification.storeInnerPic)
                    .into(storeInnerPic);
        }
    }

    /**
     * Example: tapping store_pic gives code 104, which comes back through onActivityResult into
     * uploadPic(String, int), where case 104 writes storePic. This mapping must match that switch.
     * The default 0 is never kept, because only these six ids are wired to this method.
     */
    @OnClick({R.id.legal_person_idcard_positive, R.id.legal_person_idcard_back, R.id.legal_pic, R.id.opening_permit_pic, R.id.store_pic, R.id.store_inner_pic})
    void uploadPic(View view) {
        // the request code tells later which photo slot the picked image belongs to
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.legal_person_idcard_positive:
                requestCode = 101;
                break;
            case R.id.legal_person_idcard_back:
                requestCode = 102;
                break;
            case R.id.legal_pic:
                requestCode = 106;
                break;
            case R.id.opening_permit_pic:
                requestCode = 103;
                break;
            case R.id.store_pic:
                requestCode = 104;
                break;
            case R.id.store_inner_pic:
                requestCode = 105;
                break;
        }
        // All three permissions are requested together, and the request code travels through the
        // kit to the Invoke or Denied method.
        KitPermission.request(
                this,
                requestCode,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});
    }

    /**
     * The chosen image comes back to onActivityResult under the same request code.
     */
    @Invoke
    public void matisse(int requestCode) {
        MatisseTools.selectAlbum(this, 1, requestCode);
    }

    @Denied
    public void denied() {
        Toast.hint("未授权");
    }

    /**
     * Checks the six URLs in a fixed order and stops at the first empty one with an error naming
     * that photo. The record is submitted only when all six are set.
     */
    @OnClick(R.id.certification_next)
    void next(View view) {
        if (KitCheck.isEmpty(certification.legalPersonIdcardPositive)) {
            Toast.error("请上传身份证人像面");
            return;
        }
        if (KitCheck.isEmpty(certification.legalPersonIdcardBack)) {
            Toast.error("请上传身份证国徽面");
            return;
        }
        if (KitCheck.isEmpty(certification.legalPic)) {
            Toast.error("请上传手持身份证照");
            return;
        }
        if (KitCheck.isEmpty(certification.openingPermitPic)) {
            Toast.error("请上传营业执照");
            return;
        }
        if (KitCheck.isEmpty(certification.storePic)) {
            Toast.error("请上传商户门头照");
            return;
        }
        if (KitCheck.isEmpty(certification.storeInnerPic)) {
            Toast.error("请上传门店内景照");
            return;
        }

        // The loading view covers the screen while submitting; both callbacks hide it again.
        uiLoading();
        Api.self(WaiterAsk.class)
                .certificationPhoto(certification)
                .enqueue(new Callback<Abs<Certification>>() {
                    @Override
                    public void success(Abs<Certification> response) {
                        uiHide();
                        // Passes the returned record as "extra:item" and starts the company screen
                        // for a result with code 200, which onActivityResult uses to close this
                        // screen as well.
                        KitIntent.get(getUI())
                                .put("extra:item", response.data())
                                .activity(CertificationCompanyUI.class, 200);
                    }

                    @Override
                    public void failure(int status, String errorMsg) {
                        uiHide();
                        Toast.error(errorMsg);
                    }
                });

    }


    /**
     * Code 200 with RESULT_OK means the company step finished, so this screen closes. Any other OK
     * result is taken as a picker result. Cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            finish();
            return;
        }
        if (resultCode == RESULT_OK) {
            // The first picked Uri is turned into a file path through the file provider authority
            // and compressed to a new file. The captured requestCode later tells the upload which
            // slot to fill.
            Tiny.getInstance()
                    .source(Tools.getUriToFilePath(
                            this,
                            "com.ralbenor.waiter.fileProvider",
                            Matisse.obtainResult(data).get(0)))
                    .asFile()
                    .withOptions(new Tiny.FileCompressOptions())
                    .compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile, Throwable t) {
                            if (isSuccess) {
                                uploadPic(outfile, requestCode);
                            } else {
                                // A failed compression leaves the slot unchanged. It shows an
                                // error and logs the throwable's message.
                                Toast.error("压缩失败");
                                KitLog.e("dev---压缩失败" + t.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * Uploads the compressed file and stores the returned URL in the field for the code: 101 ID
     * front, 102 ID back, 103 opening permit, 104 store, 105 store interior, 106 legalPic. It then
     * shows the new image. Example: code 103 sets openingPermitPic and loads it into that view.
     * Any exception inside the switch is caught and dropped, so the screen stays as it was.
     */
    public void uploadPic(String path, final int requestCode) {
        Api.self(WaiterAsk.class)
                .upload(path)
                .enqueue(new Callback<Abs<Upload>>() {
                    @Override
                    public void success(Abs<Upload> response) {
                        try {
                            switch (requestCode) {
                                case 101:
                                    certification.legalPersonIdcardPositive = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.legalPersonIdcardPositive)
                                            .into(legalPersonIdcardPositive);
                                    break;
                                case 102:
                                    certification.legalPersonIdcardBack = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.legalPersonIdcardBack)
                                            .into(legalPersonIdcardBack);
                                    break;
                                case 103:
                                    certification.openingPermitPic = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.openingPermitPic)
                                            .into(openingPermitPic);
                                    break;
                                case 104:
                                    certification.storePic = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.storePic)
                                            .into(storePic);
                                    break;
                                case 105:
                                    certification.storeInnerPic = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.storeInnerPic)
                                            .into(storeInnerPic);
                                    break;
                                case 106:
                                    certification.legalPic = response.data.url;
                                    GlideApp.with(getUI())
                                            .load(certification.legalPic)
                                            .into(legalPic);
                                    break;
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void failure(int status, String errorMsg) {
                        // On upload failure the field keeps its previous URL, so next still sees
                        // the old value.
                        Toast.error(errorMsg);
                    }
                });
    }
}
