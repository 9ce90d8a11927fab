package com.lordevel.app.api;

import com.lordevel.app.model.Code;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.model.Version;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * <p>all of the http request</p>
 */

public interface ApiService {

    /**
     * Banner
     */
    @GET("userDiversion/getBanner")
    Observable<HttpResult<HomeHeadBean>> getBanner();

    /**
     * Home List
     */
    @POST("userDiversion/home")
    Observable<HttpResult<List<ProductBean>>> getHomeProducts(@QueryMap Map<String, Object> params);

    /**
     * Hot Words
     */
    @GET("userDiversion/hotKeys")
    Observable<HttpResult<List<HotBean>>> getHotKeys();

    /**
     * Apply Products
     */
    @POST("userDiversion/applyList")
    Observable<HttpResult<List<ProductBean>>> getApplyList(@QueryMap Map<String, Object> params);

    /**
     * Condition list
     */
    @GET("userDiversion/conditionList")
    Observable<HttpResult<Condition>> getConditionList();

    /**
     * Collect Products
     */
    @POST("userDiversion/collectList")
    Observable<HttpResult<List<ProductBean>>> getCollectList(@QueryMap Map<String, Object> params);

    /**
     * Loan list
     */
    @POST("userDiversion/loanList")
    Observable<HttpResult<List<ProductBean>>> getLoanList(@QueryMap Map<String, Object> params);

    /**
     * search Products
     */
    @GET("userDiversion/search")
    Observable<HttpResult<List<ProductBean>>> searchProducts(@QueryMap Map<String, Object> params);

    /**
     * login or register
     */
    @GET("account/loginOrRegister")
    Observable<HttpResult<User>> loginOrRegister(@QueryMap Map<String, Object> params);

    /**
     * set password
     */
    @GET("account/setPassword")
    Observable<HttpResult> setPassword(@QueryMap Map<String, Object> params);

    /**
     * logout
     */
    @GET("account/logout")
    Observable<HttpResult> logout(@QueryMap Map<String, Object> params);

    /**
     * login
     */
    @GET("account/login")
    Observable<HttpResult<User>> login(@QueryMap Map<String, Object> params);

    /**
     * get product detail
     */
    @GET("userDiversion/getProductDetail")
    Observable<HttpResult<Product>> getProductDetail(@QueryMap Map<String, Object> params);

    /**
     * apply product
     */
    @GET("userDiversion/apply")
    Observable<HttpResult> applyLoan(@QueryMap Map<String, Object> params);

    /**
     * 获取验证码
     */
    @GET("account/sendVerifyCode")
    Observable<HttpResult<Code>> sendVerifyCode(@QueryMap Map<String, Object> params);

    /**
     * 收藏
     */
    @GET("userDiversion/collect")
    Observable<HttpResult> collectProduct(@QueryMap Map<String, Object> params);

    /**
     * 提交反馈
     */
    @GET("product/feedback")
    Observable<HttpResult> submitFeedback(@QueryMap Map<String, Object> params);

    /**
     * 版本信息状态
     */
    @GET("version/status")
    Observable<HttpResult<String>> getVersionStatus(@QueryMap Map<String, Object> params);


    /**
     * 最新app版本
     */
    @GET("version/appupdate")
    Observable<HttpResult<Version>> checkAppUpdate(@QueryMap Map<String, Object> params);


    /**
     * 浏览历史
     */
    @GET("browersList.do")
    Observable<HttpResult<List<Product>>> getBrowseList(@QueryMap Map<String, Object> params);

}
