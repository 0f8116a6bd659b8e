/*
 * Declares the app's server calls. Each method takes a ResponseCallBackHandler and one request
 * payload and returns nothing, so a result reaches the caller only through that handler. Payloads
 * are either typed DTOs, string maps of request parameters, or multipart parts for uploads. In
 * SplashActivity the handler is a lambda whose argument reports success through isExecuted() and
 * carries the response through getValue().
 */
package com.fennevex.Interfaces;

import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.model.RequestCoupon;
import com.fennevex.model.RequestZipCode;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.AccountDeleteDto;
import com.fennevex.model.dto.ChangePasswordDto;
import com.fennevex.model.dto.CreateCustomerModel;
import com.fennevex.model.dto.EntryDeleteDto;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.model.dto.LinkVerificationDto;
import com.fennevex.model.dto.LoginDto;
import com.fennevex.model.dto.PaymentDto;
import com.fennevex.model.dto.RegisterDto;
import com.fennevex.model.dto.SavedCardModel;
import com.fennevex.model.dto.SignUpDto;
import com.fennevex.model.dto.TokenModel;
import com.fennevex.testpackage.FeedbackDto;

import java.util.Map;

import okhttp3.MultipartBody;

public interface LoginRegisterInterface {

    /**
     * loginApi and LoginApi differ only in letter case and take the same LoginDto, so a caller
     * must pick the exact name whose implementation it means.
     */
    void loginApi(ResponseCallBackHandler handler, final LoginDto loginDto);

    void LoginApi(ResponseCallBackHandler handler, final LoginDto loginDto);
    void SigninApi(ResponseCallBackHandler handler, final SignUpDto signUpDto);
    void getSavedCards(ResponseCallBackHandler handler, final SavedCardModel savedCardModel);
    void createCustomer(ResponseCallBackHandler handler, final CreateCustomerModel createCustomerModel);

    void deleteAccount(ResponseCallBackHandler handler, final AccountDeleteDto accountDeleteDto);
    void getPaymentToken(ResponseCallBackHandler handler, final TokenModel tokenModel);
    void updateLoginApi(ResponseCallBackHandler handler, final User user);
    void deleteEntry(ResponseCallBackHandler handler, final EntryDeleteDto entryDeleteDto);
    void verifyLink(ResponseCallBackHandler handler, final LinkVerificationDto linkVerificationDto);
    /**
     * changePassword and resetPassword share ChangePasswordDto, so the signature alone does not
     * show which fields each call needs.
     */
    void changePassword(ResponseCallBackHandler handler, final ChangePasswordDto changePasswordDto);
    void resetPassword(ResponseCallBackHandler handler, final ChangePasswordDto changePasswordDto);
    void registerApi(ResponseCallBackHandler handler, final RegisterDto registerDto);
    void couponValidity(ResponseCallBackHandler handler, final RequestCoupon requestCoupon);
    /**
     * getOfficeByZipcode takes a typed RequestZipCode, while getOfficeByZipcodeNew and
     * getOfficeByState take a string map of parameters instead.
     */
    void getOfficeByZipcode(ResponseCallBackHandler handler, final RequestZipCode requestZipCode);
    void getOfficeByZipcodeNew(ResponseCallBackHandler handler, final Map<String, String> params);
    void getOfficeByState(ResponseCallBackHandler handler, final Map<String, String> params);
    void getAllZipCode(ResponseCallBackHandler handler, final Map<String, String> params);
    void submitFormApi(ResponseCallBackHandler handler, final FormDTO formDto);
    void testAppDTO(ResponseCallBackHandler handler, final ResponceModel responceModel);
    /**
     * Two overloads: this one sends a parameter map beside a single file part, and the next sends
     * one prebuilt MultipartBody holding every part.
     */
    void uploadImagesApi(ResponseCallBackHandler handler, final Map<String, Object> params, final MultipartBody.Part  filePart);
    void uploadImagesApi(ResponseCallBackHandler handler, final MultipartBody multipartBody);
    /**
     * SplashActivity calls this with "userid" and "device_type" and casts a successful value to
     * HomeDataModel.
     */
    void fetchHomeData(ResponseCallBackHandler handler, final Map<String, String> params);
    void sendOTP(ResponseCallBackHandler handler, final Map<String, String> params);
    /**
     * PaymentAPI2 and PaymentTesting take the same PaymentDto, so the payload alone does not
     * decide which call runs.
     */
    void PaymentAPI2(ResponseCallBackHandler handler, final PaymentDto paymentDto);
    void updatePaymentStatus(ResponseCallBackHandler handler, final Map<String, String> params);
    void getURLdata(ResponseCallBackHandler handler, final Map<String, String> params);
    void testMail(ResponseCallBackHandler handler, final Map<String, String> params);
    /**
     * SplashActivity sends "os" and "version" keys here.
     */
    void checkVersion(ResponseCallBackHandler handler, final Map<String, String> params);
    void testMakePayment(ResponseCallBackHandler handler, final Map<String, String> params);
    void insertToken(ResponseCallBackHandler handler, final Map<String, String> params);
    void getReports(ResponseCallBackHandler handler, final Map<String, String> params);
    void getForms(ResponseCallBackHandler handler, final Map<String, String> params);
    void getAllCoupons(ResponseCallBackHandler handler, final Map<String, String> params);
    void getCoupons(ResponseCallBackHandler handler, final Map<String, String> params);
    void getExtraCoupons(ResponseCallBackHandler handler, final Map<String, String> params);
    void PaymentTesting(ResponseCallBackHandler handler, final PaymentDto paymentDto);
    void FeedbackApi(ResponseCallBackHandler handler, final FeedbackDto feedbackDto);
    void receiveNotificationDebug(ResponseCallBackHandler handler, final Map<String, String> params);

}
