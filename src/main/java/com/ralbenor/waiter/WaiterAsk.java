/*
 * Builds the app's HTTP API client: the nested Ask interface declares each server endpoint for
 * Retrofit, and the outer class, a subclass of abs.ask.Ask parameterised by it, supplies the base
 * URL, a header interceptor, a persistent cookie jar and a timeout for the OkHttp client. Wrapper
 * methods turn app objects or arguments into request bodies, mostly JSON, before calling the
 * matching method on ask(). Three wrappers (areas, banks, bankSubs) enqueue the call themselves,
 * because the server returns those lists as a JSON string that has to be parsed a second time.
 * Cookies set by one response go out with later requests through the shared cookie jar.
 */
package com.ralbenor.waiter;

import abs.Callback;
import abs.ask.Call;

import com.ralbenor.waiter.data.Abp;
import com.ralbenor.waiter.data.Abs;
import com.ralbenor.waiter.data.Ad;
import com.ralbenor.waiter.data.Area;
import com.ralbenor.waiter.data.Bank;
import com.ralbenor.waiter.data.BankSub;
import com.ralbenor.waiter.data.Certification;
import com.ralbenor.waiter.data.CertificationState;
import com.ralbenor.waiter.data.CheckUpdate;
import com.ralbenor.waiter.data.Coupon;
import com.ralbenor.waiter.data.OcrBank;
import com.ralbenor.waiter.data.Order;
import com.ralbenor.waiter.data.PayResult;
import com.ralbenor.waiter.data.PayWechat;
import com.ralbenor.waiter.data.Renewal;
import com.ralbenor.waiter.data.ServiceCategory;
import com.ralbenor.waiter.data.ServiceConfirm;
import com.ralbenor.waiter.data.ServiceSubmit;
import com.ralbenor.waiter.data.Sign;
import com.ralbenor.waiter.data.Upload;
import com.ralbenor.waiter.tools.HeaderInterceptor;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class WaiterAsk extends abs.ask.Ask<WaiterAsk.Ask> {

    /**
     * Retrofit service interface whose paths are relative to the base URL from bindUrl; responses
     * come wrapped in the Abs envelope, except orders, which uses the paged Abp envelope, and
     * renewalpay, which returns PayWechat directly.
     */
    public interface Ask {

        /**
         * The body is the JSON built by the signIn wrapper below, not form fields.
         */
        @POST("APP/LoginAction/login")
        Call<Abs<Sign>> signIn(@Body RequestBody body);

        @FormUrlEncoded
        @POST("LoginAction/signOut")
        Call<Abs> signOut(@Field("param") String param);

        @FormUrlEncoded
        @POST("APP/LoginAction/sellerVerify")
        Call<Abs<Sign>> refereesVerify(@Field("mobile")String mobile);


        @GET("LoginAction/userInfo")
        Call<Abs<Sign>> signInfo();

        @FormUrlEncoded
        @POST("LoginAction/sendValidateCode")
        Call<Abs> signCode(@Field("mobile") String tel, @Field("type") String type);

        @FormUrlEncoded
        @POST("LoginAction/userInfo")
        Call<Abs> updateUser(@Field("headimg") String img);

        /**
         * The type argument fills the path segment, so "QZT" gives FileController/QZT; the part
         * name embeds a filename, so the multipart Content-Disposition header names the file
         * upload.jpg whatever its real name is.
         */
        @Multipart
        @POST("FileController/{type}")
        Call<Abs<Upload>> upload(@Path("type") String type, @Part("file\"; filename=\"upload.jpg") RequestBody file);

        /**
         * Same upload.jpg filename trick as upload, sent to a fixed OCR path.
         */
        @Multipart
        @POST("ocr/bankInfo")
        Call<Abs<OcrBank>> ocrBank(@Part("file\"; filename=\"upload.jpg") RequestBody file);

        @POST("UnicomAction/registerData")
        Call<Abs<Certification>> certificationData(@Body RequestBody registerData);

        @POST("UnicomAction/registerPic")
        Call<Abs<Certification>> certificationPhoto(@Body RequestBody registerPic);

        /**
         * The area list arrives as a JSON string in data; the areas wrapper below parses it into
         * Area objects.
         */
        @GET("UnicomAction/areaInfo")
        Call<Abs<String>> areas();

        /**
         * Returns banks as a JSON string; the banks wrapper below parses it.
         */
        @GET("UnicomAction/bankCode")
        Call<Abs<String>> banks();

        /**
         * Returns branches as a JSON string; the bankSubs wrapper below parses it.
         */
        @FormUrlEncoded
        @POST("UnicomAction/bankInfo")
        Call<Abs<String>> bankSubs(@Field("bankCode") String bankCode, @Field("province") String province, @Field("city") String city);

        @FormUrlEncoded
        @POST("UnicomAction/submitAudit")
        Call<Abs> certificationSubmit(@Field("test") String test);

        @GET("QztAction/qztRegisterInfo")
        Call<Abs<Certification>> accountInfo();

        @FormUrlEncoded
        @POST("QztAction/qztStatus")
        Call<Abs<CertificationState>> certificationState(@Field("outUserId") String outUserId);

        @GET("BuyAction/couponNew")
        Call<Abs<Coupon>> coupon();

        /**
         * Overload taking a whole relative path; encoded = true stops Retrofit from
         * percent-encoding it, so a value such as "BuyAction/couponNew" keeps its slash.
         */
        @GET("{path}")
        Call<Abs<Coupon>> coupon(@Path(value = "path", encoded = true) String urlPath);

        @GET("order/serviceList")
        Call<Abs<List<ServiceCategory>>> serviceCategory();

        /**
         * projectIds is sent as a single query value.
         */
        @GET("order/serviceGoodsListTemp")
        Call<Abs<ServiceConfirm.Box>> serviceConfirm(@Query("projectIds") String projectIds);

        @POST("order/create/quick")
        Call<Abs<String>> serviceSubmit(@Body RequestBody body);

        @GET("BuyAction/productList")
        Call<Abs<List<Renewal>>> renewal();

        @FormUrlEncoded
        @POST("UnicomAction/payOrder")
        Call<Abs<PayResult>> pay(@Field("payMet") String type, @Field("orderId") String orderId);

        /**
         * The response is parsed straight into PayWechat with no Abs envelope, and every amount
         * and count is passed as a string form field.
         */
        @POST("APP/LoginAction/saveBuyOrder")
        @FormUrlEncoded
        Call<PayWechat> renewalpay(@Field("amountTotal") String amountTotal, @Field("num") String num, @Field("productId") String productId, @Field("productName") String productName, @Field("productSpec") String productSpec, @Field("salePrice") String salePrice, @Field("type") String type);

        @FormUrlEncoded
        @POST("order/cancelOrder")
        Call<Abs> orderCancel(@Field("orderId") String orderId);

        @FormUrlEncoded
        @POST("AppVersionAction/check")
        Call<Abs<CheckUpdate>> checkUpdate(@Field("number") String number, @Field("platform") String platform);

        /**
         * pageNum and pageSize go as integer query values; the result is the Abp envelope, whose
         * data() yields the records list.
         */
        @GET("order/searchOrder")
        Call<Abp<List<Order>>> orders(@Query("status") String status, @Query("pageNum") int index, @Query("pageSize") int size);

        @GET("order/searchOrderById")
        Call<Abs<Order>> orderInfo(@Query("id") String id);

        @GET("yZMBGWordsController/banners")
        Call<Abs<List<Ad>>> ads(@Query("type") String type, @Query("showType") String showType);

        @FormUrlEncoded
        @POST("APP/LoginAction/register")
        Call<Abs<Sign>> signUp(@Field("fid") String fid,
                               @Field("role") String role,
                               @Field("sellerPhone") String sellerPhone);

        /**
         * qrcode and qrcode2 differ only in the last path segment, 1 or 2.
         */
        @GET("financialAction/productH5/1")
        Call<Abs<String>> qrcode(@Query("type") String type,@Query("userId")String userId);

        @GET("financialAction/productH5/2")
        Call<Abs<String>> qrcode2(@Query("type") String type,@Query("userId")String userId);


    }

    @Override
    public Interceptor[] bindOkHttpInterceptor() {
        // A new HeaderInterceptor is created on each call.
        return new Interceptor[]{new HeaderInterceptor()};
    }

    @Override
    public void bindOkHttpBuilder(OkHttpClient.Builder builder) {
        // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
        // SharedPreferences through the context in WaiterApp.sInstance, so they survive restarts;
        // that field must already be set when this runs.
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(WaiterApp.sInstance)));
    }

    // Serializes the map to JSON
    public RequestBody map2Body(Map params) {
        // disableHtmlEscaping keeps characters such as <, >, = and & literal instead of writing
        // them as Unicode escapes; a raw Map is accepted, so any value Gson can serialize works.
        String jsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return RequestBody.create(MediaType.parse("application/json"), jsonStr);
    }

    /**
     * Builds one JSON body for both login modes: with psw "1234" the body carries method, mobile,
     * vcode 1234 and password 1234.
     */
    public Call<Abs<Sign>> signIn(String method, String tel, String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("mobile", tel);
        params.put("vcode", psw);

        // The same psw value also goes under password, so one call fills whichever field the
        // chosen method needs.
        params.put("password", psw);

        return ask().signIn(map2Body(params));
    }

    public Call<Abs<Upload>> upload(String path) {
        // The file at path is wrapped, not read, here; its bytes are read when the request is
        // written, then sent to FileController/QZT.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        return ask().upload("QZT", requestBody);
    }

    public Call<Abs<OcrBank>> ocrBank(String path) {
        // The file is wrapped like upload and read only when the request is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        return ask().ocrBank(requestBody);
    }

    /**
     * Renames Certification fields to the server's keys, e.g. legalPersonIdcardPositive is sent as
     * legalidPicFront and openingPermitPic as corpbusPic, and sends just these six picture fields
     * as JSON.
     */
    public Call<Abs<Certification>> certificationPhoto(Certification certification) {
        Map<String, String> params = new HashMap<>();
        params.put("legalidPicFront", certification.legalPersonIdcardPositive);
        params.put("legalidPicBack", certification.legalPersonIdcardBack);
        params.put("legalPic", certification.legalPic);
        params.put("corpbusPic", certification.openingPermitPic);
        params.put("storePic", certification.storePic);
        params.put("storeInnerPic", certification.storeInnerPic);

        return ask().certificationPhoto(map2Body(params));
    }

    public Call<Abs<Certification>> certificationData(Certification certification) {
        // Serializes the whole Certification under its own field names, unlike certificationPhoto,
        // with HTML escaping off as in map2Body.
        String jsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(certification);
        return ask().certificationData(RequestBody.create(MediaType.parse("application/json"), jsonStr));
    }

    /**
     * Enqueues the call and parses here because data is a JSON string; failures pass the server
     * code and message through unchanged.
     */
    public void areas(final Callback<List<Area>> callback) {
        ask().areas().enqueue(new Callback<Abs<String>>() {
            @Override
            public void success(Abs<String> entity) {
                // Removes every backslash, so [{\"code\":\"11\"}] becomes [{"code":"11"}] before
                // parsing; a backslash inside a value is removed too.
                String json = entity.data.replace("\\", "");
                // The anonymous TypeToken subclass keeps the List<Area> element type that erasure
                // would otherwise drop.
                List<Area> data = new Gson().fromJson(json, new TypeToken<List<Area>>() {
                }.getType());
                callback.success(data);
            }

            @Override
            public void failure(int code, String msg) {
                callback.failure(code, msg);
            }
        });
    }

    /**
     * Same string-then-parse steps as areas, giving List<Bank>.
     */
    public void banks(final Callback<List<Bank>> callback) {
        ask().banks().enqueue(new Callback<Abs<String>>() {
            @Override
            public void success(Abs<String> entity) {
                String json = entity.data.replace("\\", "");
                List<Bank> data = new Gson().fromJson(json, new TypeToken<List<Bank>>() {
                }.getType());
                callback.success(data);
            }

            @Override
            public void failure(int code, String msg) {
                callback.failure(code, msg);
            }
        });
    }

    /**
     * The server filters by bankCode, province and city; the returned string is then unescaped and
     * parsed like areas into List<BankSub>.
     */
    public void bankSubs(String bankCode, String province, String city, final Callback<List<BankSub>> callback) {
        ask().bankSubs(bankCode, province, city).enqueue(new Callback<Abs<String>>() {
            @Override
            public void success(Abs<String> entity) {
                String json = entity.data.replace("\\", "");
                List<BankSub> data = new Gson().fromJson(json, new TypeToken<List<BankSub>>() {
                }.getType());
                callback.success(data);
            }

            @Override
            public void failure(int code, String msg) {
                callback.failure(code, msg);
            }
        });
    }

    public Call<Abs<String>> serviceSubmit(ServiceSubmit submit) {
        // Uses a default Gson, so unlike map2Body HTML-sensitive characters are written as Unicode
        // escapes; data comes back as a plain string.
        return ask().serviceSubmit(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(submit)));
    }

    public Call<Abs<CheckUpdate>> checkUpdate() {
        // Always sends version number "1" and platform "Android".
        return ask().checkUpdate("1", "Android");
    }

    @Override
    public int bindOkHttpTimeout() {
        // Fixed value of 100000 handed to the base class for the client timeout.
        return 100000;
    }

    @Override
    protected String bindUrl() {
        // Reads the waiter.url system property, else the default; Retrofit resolves every relative
        // endpoint path against it, so an override must end with / like the default.
        return System.getProperty("waiter.url", "https://api.shop-service.example/service-api/");
    }

}
