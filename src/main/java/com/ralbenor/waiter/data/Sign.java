/*
 * Holds the signed-in account returned as JSON, including owner id, token, company, store, team,
 * role, and account and certification states. It implements abs.Sign by returning id and token. It
 * can be passed as a Parcelable, with the constructor reading fields in the order writeToParcel
 * writes them. jump decides from role, accountState and qztUserState which screen comes next. When
 * certification is approved, it hands this object to KitSystem.sign before finishing the current
 * activity.
 */
package com.ralbenor.waiter.data;

import abs.kit.KitIntent;
import abs.kit.KitSystem;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralbenor.waiter.ui.CertificationPhotoUI;
import com.ralbenor.waiter.ui.CertificationStateUI;
import com.ralbenor.waiter.ui.MainUI;
import com.ralbenor.waiter.ui.RefereesUI;
import com.ralbenor.waiter.ui.RenewalUI;
import com.google.gson.annotations.SerializedName;

/**
 * 签到信息
 */
@SuppressWarnings({"unused","WeakerAccess"})
public class Sign implements abs.Sign, Parcelable {

    // id is read from the JSON key ownerid, and id() returns it.
    @SerializedName("ownerid")
    public String id;
    @SerializedName("accountState")
    public int accountState;
    @SerializedName("address")
    public String address;
    @SerializedName("companyid")
    public String companyid;
    @SerializedName("companyname")
    public String companyname;
    @SerializedName("expirytime")
    public String expirytime;
    @SerializedName("headimgurl")
    public String headimgurl;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("nick")
    public String nick;
    @SerializedName("openid")
    public String openid;
    @SerializedName("ower")
    public String ower;
    @SerializedName("qztId")
    public String qztId;
    @SerializedName("qztUserId")
    public String qztUserId;
    @SerializedName("qztUserState")
    public String qztUserState;      // [INIT( = 0)->用户状态未知，AUTH_NO( = 1)->用户没有认证，AUTH_OK( = 2)->用户认证通过，AUTH_ING( = 3)->用户认证中，ENABLE( = 10)->用户可用，DISABLE( = 11)->用户被禁用]
    @SerializedName("role")
    public int role;              //角色 0:评估师 1：一级管理员 2：二级店管理员
    @SerializedName("storeid")
    public String storeid;
    @SerializedName("storename")
    public String storename;
    @SerializedName("teamid")
    public String teamid;
    @SerializedName("teamname")
    public String teamname;
    @SerializedName("vcode")
    public String vcode;

    @Override
    public String id() {
        return id;
    }

    @Override
    public String token() {
        return token;
    }

    public String pCode ;
    // With no SerializedName, Gson reads this from the key token.
    public String token;

    public Sign() { }

    // token is read second, right after id, matching writeToParcel rather than the declaration
    // order.
    protected Sign(Parcel in) {
        id = in.readString();
        token = in.readString();
        accountState = in.readInt();
        address = in.readString();
        companyid = in.readString();
        companyname = in.readString();
        expirytime = in.readString();
        headimgurl = in.readString();
        mobile = in.readString();
        nick = in.readString();
        openid = in.readString();
        ower = in.readString();
        qztId = in.readString();
        qztUserId = in.readString();
        qztUserState = in.readString();
        role = in.readInt();
        storeid = in.readString();
        storename = in.readString();
        teamid = in.readString();
        teamname = in.readString();
        vcode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(token);
        dest.writeInt(accountState);
        dest.writeString(address);
        dest.writeString(companyid);
        dest.writeString(companyname);
        dest.writeString(expirytime);
        dest.writeString(headimgurl);
        dest.writeString(mobile);
        dest.writeString(nick);
        dest.writeString(openid);
        dest.writeString(ower);
        dest.writeString(qztId);
        dest.writeString(qztUserId);
        dest.writeString(qztUserState);
        dest.writeInt(role);
        dest.writeString(storeid);
        dest.writeString(storename);
        dest.writeString(teamid);
        dest.writeString(teamname);
        dest.writeString(vcode);
    }

    public static final Creator<Sign> CREATOR = new Creator<Sign>() {
        @Override
        public Sign createFromParcel(Parcel in) {
            return new Sign(in);
        }

        @Override
        public Sign[] newArray(int size) {
            return new Sign[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** 调转到不同界面逻辑处理
     *  role 为 0 ==> RefereesUI
     *  accountState 不为 1 ==> RenewalUI
     *  qztUserState:
     *      AUTH_NO / INIT ==> CertificationPhotoUI
     *      AUTH_OK / ENABLE ==> 保存登录信息，按需进入 MainUI 并关闭当前界面
     *      其他 ==> CertificationStateUI（AUTH_ING 传 0，否则传 2）
     */
    public void jump(Activity activity, boolean jumpMain) {
        // Every branch that opens a screen starts from this one builder, which already carries
        // this object under extra:item.
        KitIntent.KitPerform p = KitIntent.get(activity).put("extra:item", this);
        // role 0 is checked first, so it goes to RefereesUI whatever accountState and qztUserState
        // hold.
        if(0 == role){ p.activity(RefereesUI.class); } else {
            if(accountState == 1){
                // The constant is the receiver of equals, so a null qztUserState matches none of
                // these and falls to the last branch.
                if("AUTH_NO".equals(qztUserState) || "INIT".equals(qztUserState)){
                    p.activity(CertificationPhotoUI.class);
                } else if("AUTH_OK".equals(qztUserState) || "ENABLE".equals(qztUserState)){
                    // The account is handed to KitSystem.sign before any screen change, so this
                    // happens even when jumpMain is false.
                    KitSystem.sign(this);
                    if(jumpMain){
                        p.activity(MainUI.class);
                    }
                    // The current activity finishes on this path whether or not MainUI is opened.
                    activity.finish();
                } else {
                    // Example: AUTH_ING gives 0, while DISABLE or a null state gives 2. The value
                    // is put under the same extra:item key as this object, along with qztId under
                    // extra:id.
                    int approve = "AUTH_ING".equals(qztUserState) ? 0 : 2;
                    p.put("extra:item", approve).put("extra:id", qztId).activity(CertificationStateUI.class);
                }
            } else {
                p.activity(RenewalUI.class);
            }
        }
    }
}
