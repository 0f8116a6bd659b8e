/*
 * Declares the server endpoints for Retrofit; a client from MyApplication.getRetrofitClient turns
 * the interface into an implementation, and RestParser enqueues the Calls it returns. The declared
 * Call type fixes how a reply is parsed: object replies are Call<JsonObject>, list replies
 * Call<JsonArray>. A 2xx reply of the other shape makes the Gson converter throw, and that failure
 * reaches the callback's failure path. DTO bodies are serialized by the Gson converter, the only
 * converter the client adds.
 */
package com.fennevex.app.rest;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The server's calls: each is POST api/&lt;method name&gt;. Maps go as form fields, DTOs as JSON bodies.
 */
public interface APIClientInterface {

    /**
     * With Gson's default settings, null DTO fields are left out of the JSON rather than sent as
     * null.
     */
    @POST("api/registerApi")
    Call<JsonObject> registerApi(@Body RegisterDto body);

    @POST("api/loginApi")
    Call<JsonObject> loginApi(@Body LoginDto body);

    @FormUrlEncoded
    @POST("api/checkversion")
    Call<JsonObject> checkversion(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/insertToken")
    Call<JsonObject> insertToken(@FieldMap Map<String, String> fields);

    @POST("api/submitForm")
    Call<JsonObject> submitForm(@Body FormDTO body);

    @POST("api/login")
    Call<JsonObject> login(@Body LoginDto body);

    @POST("api/signin")
    Call<JsonObject> signin(@Body SignUpDto body);

    @POST("api/updateLogin")
    Call<JsonObject> updateLogin(@Body User body);

    @POST("api/FeedBackAPI")
    Call<JsonObject> FeedBackAPI(@Body FeedbackDto body);

    @POST("api/TestAppFromDTO")
    Call<JsonObject> TestAppFromDTO(@Body ResponceModel body);

    @FormUrlEncoded
    @POST("api/PaymentAPI")
    Call<JsonObject> PaymentAPI(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/updatePaymentStatus")
    Call<JsonObject> updatePaymentStatus(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/sendOTP")
    Call<JsonObject> sendOTP(@FieldMap Map<String, String> fields);

    @POST("api/changePassword")
    Call<JsonObject> changePassword(@Body ChangePasswordDto body);

    @POST("api/resetPassword")
    Call<JsonObject> resetPassword(@Body ChangePasswordDto body);

    @POST("api/PaymentAPI2")
    Call<JsonObject> PaymentAPI2(@Body PaymentDto body);

    @POST("api/PaymentTesting")
    Call<JsonObject> PaymentTesting(@Body PaymentDto body);

    @FormUrlEncoded
    @POST("api/receivenotificationdebug")
    Call<JsonObject> receivenotificationdebug(@FieldMap Map<String, String> fields);

    @POST("api/getBrainToken")
    Call<JsonObject> getBrainToken(@Body TokenModel body);

    @FormUrlEncoded
    @POST("api/getUrlData")
    Call<JsonObject> getUrlData(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/testMail")
    Call<JsonObject> testMail(@FieldMap Map<String, String> fields);

    @POST("api/verifylink")
    Call<JsonObject> verifylink(@Body LinkVerificationDto body);

    @POST("api/deleteAccount")
    Call<JsonObject> deleteAccount(@Body AccountDeleteDto body);

    @POST("api/deleteEntry")
    Call<JsonObject> deleteEntry(@Body EntryDeleteDto body);

    @FormUrlEncoded
    @POST("api/fetchHomeData")
    Call<JsonObject> fetchHomeData(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/getOfficeByZipcodeNew")
    Call<JsonObject> getOfficeByZipcodeNew(@FieldMap Map<String, String> fields);

    @POST("api/checkCoupon")
    Call<JsonObject> checkCoupon(@Body RequestCoupon body);

    @POST("api/createCustomer")
    Call<JsonObject> createCustomer(@Body CreateCustomerModel body);

    @POST("api/getSavedCards")
    Call<JsonObject> getSavedCards(@Body SavedCardModel body);

    /**
     * Each PartMap entry becomes its own form-data part under its key. Values that are not a
     * RequestBody are encoded by the Gson converter, so a String is written as a JSON string.
     */
    @Multipart
    @POST("api/uploadImagesApi")
    Call<JsonObject> uploadImagesApi(@PartMap Map<String, Object> fields, @Part MultipartBody.Part file);

    @POST("api/uploadImagesApi")
    Call<JsonObject> uploadImagesApi(@Body MultipartBody body);

    /**
     * List endpoints: the reply must be a top-level JSON array. An object reply on a 2xx status,
     * such as an error object, fails parsing and reaches onFailure.
     */
    @FormUrlEncoded
    @POST("api/getOfficeByState")
    Call<JsonArray> getOfficeByState(@FieldMap Map<String, String> fields);

    /**
     * Unlike the form-encoded list endpoints, this one sends its query as a JSON RequestZipCode
     * body.
     */
    @POST("api/getOfficeByZipcode")
    Call<JsonArray> getOfficeByZipcode(@Body RequestZipCode body);

    @FormUrlEncoded
    @POST("api/getCoupons")
    Call<JsonArray> getCoupons(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/getAllCoupons")
    Call<JsonArray> getAllCoupons(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/getExtraCoupons")
    Call<JsonArray> getExtraCoupons(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/fetchReports")
    Call<JsonArray> fetchReports(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/getForms")
    Call<JsonArray> getForms(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/getAllZipCodes")
    Call<JsonArray> getAllZipCodes(@FieldMap Map<String, String> fields);
}
