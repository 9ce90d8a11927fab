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

import retrofit2.b.f;
import retrofit2.b.n;
import retrofit2.b.t;

import rx.c_2;

/**
 * <p>all of the http request</p>
 */

public interface ApiService {

    /**
     * Banner
     */
    @f(a = "userDiversion/getBanner")
    c_2<HttpResult<HomeHeadBean>> getBanner();

    /**
     * Home List
     */
    @n(a = "userDiversion/home")
    c_2<HttpResult<List<ProductBean>>> getHomeProducts(@t Map<String, Object> params);

    /**
     * Hot Words
     */
    @f(a = "userDiversion/hotKeys")
    c_2<HttpResult<List<HotBean>>> getHotKeys();

    /**
     * Apply Products
     */
    @n(a = "userDiversion/applyList")
    c_2<HttpResult<List<ProductBean>>> getApplyList(@t Map<String, Object> params);

    /**
     * Condition list
     */
    @f(a = "userDiversion/conditionList")
    c_2<HttpResult<Condition>> getConditionList();

    /**
     * Collect Products
     */
    @n(a = "userDiversion/collectList")
    c_2<HttpResult<List<ProductBean>>> getCollectList(@t Map<String, Object> params);

    /**
     * Loan list
     */
    @n(a = "userDiversion/loanList")
    c_2<HttpResult<List<ProductBean>>> getLoanList(@t Map<String, Object> params);

    /**
     * search Products
     */
    @f(a = "userDiversion/search")
    c_2<HttpResult<List<ProductBean>>> searchProducts(@t Map<String, Object> params);

    /**
     * login or register
     */
    @f(a = "account/loginOrRegister")
    c_2<HttpResult<User>> loginOrRegister(@t Map<String, Object> params);

    /**
     * set password
     */
    @f(a = "account/setPassword")
    c_2<HttpResult> setPassword(@t Map<String, Object> params);

    /**
     * logout
     */
    @f(a = "account/logout")
    c_2<HttpResult> logout(@t Map<String, Object> params);

    /**
     * login
     */
    @f(a = "account/login")
    c_2<HttpResult<User>> login(@t Map<String, Object> params);

    /**
     * get product detail
     */
    @f(a = "userDiversion/getProductDetail")
    c_2<HttpResult<Product>> getProductDetail(@t Map<String, Object> params);

    /**
     * apply product
     */
    @f(a = "userDiversion/apply")
    c_2<HttpResult> applyLoan(@t Map<String, Object> params);

    /**
     * 获取验证码
     */
    @f(a = "account/sendVerifyCode")
    c_2<HttpResult<Code>> sendVerifyCode(@t Map<String, Object> params);

    /**
     * 收藏
     */
    @f(a = "userDiversion/collect")
    c_2<HttpResult> collectProduct(@t Map<String, Object> params);

    /**
     * 提交反馈
     */
    @f(a = "product/feedback")
    c_2<HttpResult> submitFeedback(@t Map<String, Object> params);

    /**
     * 版本信息状态
     */
    @f(a = "version/status")
    c_2<HttpResult<String>> getVersionStatus(@t Map<String, Object> params);


    /**
     * 最新app版本
     */
    @f(a = "version/appupdate")
    c_2<HttpResult<Version>> checkAppUpdate(@t Map<String, Object> params);


    /**
     * 浏览历史
     */
    @f(a = "browersList.do")
    c_2<HttpResult<List<Product>>> getBrowseList(@t Map<String, Object> params);

}
