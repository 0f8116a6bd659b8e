/*
 * Wraps each server endpoint of the app's REST interface in a callback-style method that sends one
 * request and hands the caller a ResponseHandler whose value has been turned into a model class.
 * The constructor takes the application's shared Gson, asks the application for a Retrofit client
 * built with it, and creates the endpoint proxy, so every method depends on construction having
 * succeeded. Each method gets a Call from the proxy and passes it to RestParser with an
 * onServerResponseCallBack. When the handler reports the request executed, the callback turns the
 * handler's value into text, parses it with Gson, stores the model back with setValue, and then
 * calls returnResponse. Endpoints that answer with JSON arrays go through
 * getRequestToServerArrayList and parse into ArrayList types, and the others use
 * getRequestToServer; if getting or dispatching a call throws, the caller receives a freshly
 * constructed ResponseHandler instead.
 */
package com.fennevex.interfaceImplementations;

import android.util.Log;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.APIClientInterface;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.rest.RestParser;
import com.fennevex.app.rest.onServerResponseCallBack;
import com.fennevex.model.CouponModel;
import com.fennevex.model.FormModel;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.JsonResponseModel;
import com.fennevex.model.LinkModel;
import com.fennevex.model.LoginModel;
import com.fennevex.model.PaymentResponse;
import com.fennevex.model.RegisterModel;
import com.fennevex.model.ReportModel;
import com.fennevex.model.RequestCoupon;
import com.fennevex.model.RequestZipCode;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.ResponseSavedCard;
import com.fennevex.model.User;
import com.fennevex.model.ZipCodeModel;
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
import com.fennevex.model.dto.StateDto;
import com.fennevex.model.dto.StateDtoNew;
import com.fennevex.model.dto.TokenModel;
import com.fennevex.testpackage.FeedbackDto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Holds only the shared Gson and the endpoint proxy, both set once during construction, and keeps
 * no per-request state between calls; every public method follows the same send, check, reparse
 * and return sequence.
 */
public class LoginRegisterInterfaceImpl implements LoginRegisterInterface {

    public static final String TAG = "LoginRegisterInterfaceImpl";

    /**
     * Retrofit-generated implementation of APIClientInterface. Every method below gets its Call
     * objects from this field, and it is assigned only in the constructor.
     */
    private APIClientInterface mAPIClientInterface;
    /**
     * Field initializers run before the constructor body, so this lookup into the application
     * singleton has already happened when the constructor checks it for null. The same instance is
     * given to the Retrofit factory and parses the response bodies below, except in the methods
     * that create a fresh default Gson.
     */
    private Gson mGson = MyApplication.getMyApplicationInstance().getGson();

    /**
     * Construction fails fast with a RuntimeException instead of leaving mAPIClientInterface null.
     * A null proxy would make every request method throw inside its try block, and each caller
     * would only ever see the empty fallback ResponseHandler.
     */
    public LoginRegisterInterfaceImpl() {

        // Checked before Retrofit is requested because the Retrofit client is built from this
        // Gson.
        if (mGson == null) {
            throw new RuntimeException("Gson object can not be empty");
        }

        // The application's factory receives this Gson; a null result aborts construction here
        // instead of surfacing later as a failure in each request.
        Retrofit retrofit = MyApplication.getMyApplicationInstance().getRetrofitClient(mGson);
        if (retrofit == null) {
            throw new RuntimeException("Retrofit object can not created");
        }

        // Retrofit builds a dynamic proxy for APIClientInterface from its annotations; creating it
        // once lets every method reuse it for its calls.
        mAPIClientInterface = retrofit.create(APIClientInterface.class);
    }

    /**
     * Sends the registration DTO and, on success, replaces the handler's value with a
     * RegisterModel parsed from its text form. The two log lines run before isExecuted is checked,
     * so they also fire for failed requests.
     */
    @Override
    public void registerApi(ResponseCallBackHandler responseCallBackHandler, RegisterDto registerDto) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.registerApi(registerDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    Log.e("RESPONSEEE",  responseHandler + "ssss");
                    Log.e("RESPONSEEE",  responseHandler.getValue() + "ssss");
                    // Only an executed request has a body worth parsing; on failure the handler is
                    // passed through with whatever value and message RestParser set.
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // The value is turned to text with toString and parsed again. Fields
                        // missing from the body stay at their Java defaults and unknown keys are
                        // ignored, while malformed JSON makes fromJson throw before returnResponse
                        // is reached.
                        RegisterModel registerModel= mGson.fromJson(responseString, new TypeToken<RegisterModel>() {
                        }.getType());

                        responseHandler.setValue(registerModel);
                    }
                    // Called on success and failure alike, so the caller must check isExecuted
                    // before treating getValue as a RegisterModel.
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            // Reached when getting the call from the proxy or handing it to RestParser throws.
            // Callers must pass a non-null handler, because only this fallback path checks for
            // null; the exception itself is not passed on.
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts the login DTO through the loginApi endpoint and delivers a LoginModel on success.
     * LoginApi further down uses a different endpoint and can return two different result types.
     */
    @Override
    public void loginApi(ResponseCallBackHandler responseCallBackHandler, LoginDto loginDto) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.loginApi(loginDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {


                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        Log.e("RESPONSE", responseString);

                        // A TypeToken for a non-generic class behaves the same as passing
                        // LoginModel.class; the token form only matters for the ArrayList types
                        // further down.
                        LoginModel data= mGson.fromJson(responseString, new TypeToken<LoginModel>() {
                        }.getType());

                        responseHandler.setValue(data);

                    }
                    // On failure the value is left untouched, so a caller that casts to LoginModel
                    // without checking isExecuted can hit a ClassCastException.
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Forwards the version query map and returns the handler exactly as RestParser filled it.
     * There is no reparsing, so on success getValue holds whatever raw form RestParser stored
     * rather than a model class.
     */
    @Override
    public void checkVersion(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queries) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.checkversion(queries), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Sends the token fields as a query map and, on success, turns the reply into a ResponceModel.
     */
    @Override
    public void insertToken(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.insertToken(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                 if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response",responseString+"ss");

                        // Parsed with the shared Gson, so any adapters registered on the
                        // application instance apply here.
                        ResponceModel responceModel= mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());


                        responseHandler.setValue(responceModel);
                    }

                    // The handler goes back to the caller even when the request failed, carrying
                    // RestParser's own value and message.
                    responseCallBackHandler.returnResponse(responseHandler);

                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }
    }

    /**
     * Uses the array variant of RestParser because this endpoint answers with a JSON list; on
     * success the value becomes an ArrayList of StateDto.
     */
    @Override
    public void getOfficeByState(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {


        try {
            RestParser.getRequestToServerArrayList(mAPIClientInterface.getOfficeByState(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {


                  if (responseHandler.isExecuted()) {

                        Log.e("RESPONSEEE", responseHandler + "ssss");

                        String responseString = responseHandler.getValue().toString();

                        // The anonymous TypeToken subclass keeps the element type at runtime.
                        // Passing ArrayList.class instead would give a list of Gson LinkedTreeMap
                        // objects rather than StateDto instances, and the cast in the caller would
                        // fail.
                        ArrayList<StateDto> data= mGson.fromJson(responseString, new TypeToken<ArrayList<StateDto>>() {
                        }.getType());

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }


    }

    /**
     * Same flow and result type as getOfficeByState, but the lookup key is sent as a
     * RequestZipCode object instead of a query map.
     */
    @Override
    public void getOfficeByZipcode(ResponseCallBackHandler responseCallBackHandler, RequestZipCode requestZipCode) {


        try {
            RestParser.getRequestToServerArrayList(mAPIClientInterface.getOfficeByZipcode(requestZipCode), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {


                    if (responseHandler.isExecuted()) {

                        Log.e("RESPONSEEE", responseHandler + "ssss");

                        String responseString = responseHandler.getValue().toString();

                        // An empty JSON array parses to an empty list, not null, so the caller
                        // still gets an ArrayList when no office matches.
                        ArrayList<StateDto> data= mGson.fromJson(responseString, new TypeToken<ArrayList<StateDto>>() {
                        }.getType());

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }


    }

    /**
     * Submits the form DTO and, on success, replaces the value with a ResponceModel parsed from
     * the reply text.
     */
    @Override
    public void submitFormApi(ResponseCallBackHandler responseCallBackHandler, FormDTO formDto) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.submitForm(formDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        ResponceModel responceModel = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        responseHandler.setValue(responceModel);
                    }

                    // Both outcomes reach the caller through the same callback, distinguished only
                    // by isExecuted.
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }

    }

    /**
     * Differs from loginApi by its capital letter and its endpoint: it calls login and can deliver
     * either of two model types in the value.
     */
    @Override
    public void LoginApi(ResponseCallBackHandler responseCallBackHandler, LoginDto loginDto) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.login(loginDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The result type is chosen by a plain substring test on the raw JSON, so
                        // any occurrence of the text response, as a key or inside a value, selects
                        // ResponceModel. For example {"response":"Wrong password"} becomes a
                        // ResponceModel, while {"id":7,"name":"x"} falls to the SignUpDto branch,
                        // so callers must test the value with instanceof.
                        if (responseString.contains("response")) {

                            ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                            }.getType());

                            responseHandler.setValue(data);
                        } else {

                            // Every body without that substring is read as a SignUpDto, whatever
                            // its shape; fields the body lacks simply stay at their defaults.
                            SignUpDto data = mGson.fromJson(responseString, new TypeToken<SignUpDto>() {
                            }.getType());

                            responseHandler.setValue(data);

                        }


                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a SignUpDto to the signin endpoint and applies the same substring rule as LoginApi, so
     * on success the value is either a ResponceModel or a SignUpDto.
     */
    @Override
    public void SigninApi(ResponseCallBackHandler responseCallBackHandler, SignUpDto signUpDto) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.signin(signUpDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {


                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The same check as in LoginApi; a change to how one method chooses its
                        // model type should probably be made in both.
                        if (responseString.contains("response")) {

                            ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                            }.getType());


                            responseHandler.setValue(data);


                        } else {


                            SignUpDto data = mGson.fromJson(responseString, new TypeToken<SignUpDto>() {
                            }.getType());

                            responseHandler.setValue(data);


                        }


                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Sends the whole User object to the updateLogin endpoint and turns the reply into a
     * ResponceModel.
     */
    @Override
    public void updateLoginApi(ResponseCallBackHandler responseCallBackHandler, User user) {

        try {
            RestParser.getRequestToServer(mAPIClientInterface.updateLogin(user), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        ResponceModel responceModel = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        responseHandler.setValue(responceModel);

                    }
                    // Reached on both outcomes; on failure the value still holds whatever
                    // RestParser stored.
                    responseCallBackHandler.returnResponse(responseHandler);

                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }
    }

    /**
     * Gets the call before handing it to RestParser, so an exception thrown while obtaining it
     * lands in the outer catch and becomes an empty handler. On success the value becomes a
     * ResponceModel.
     */
    @Override
    public void FeedbackApi(ResponseCallBackHandler responseCallBackHandler, FeedbackDto requestModel) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.FeedBackAPI(requestModel);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // Parsed with the shared Gson into the generic response model used by most
                        // non-list endpoints in this class.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }


    }

    /**
     * Sends a ResponceModel as the request body and parses the reply into the same type, so one
     * class serves as both request and result here.
     */
    @Override
    public void testAppDTO(ResponseCallBackHandler responseCallBackHandler, ResponceModel requestModel) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.TestAppFromDTO(requestModel);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // As in the other methods, a body that is not valid JSON makes fromJson
                        // throw inside the callback, after the outer try has already finished.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }


    }

    /**
     * Sends the map to the PaymentAPI endpoint. The reply is read as a ResponceModel, unlike
     * PaymentAPI2, which yields a PaymentResponse.
     */
    @Override
    public void testMakePayment(ResponseCallBackHandler responseCallBackHandler, Map<String, String> stringMap) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.PaymentAPI(stringMap);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // Only fields that ResponceModel declares survive this parse; any other
                        // keys in the reply are dropped.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }

    }

    /**
     * The call is typed JsonArray, which is why it goes through getRequestToServerArrayList; on
     * success the value becomes an ArrayList of CouponModel.
     */
    @Override
    public void getCoupons(ResponseCallBackHandler responseCallBackHandler, Map<String,String> queryMap) {

        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonArray> call = mAPIClientInterface.getCoupons(queryMap);

            Log.i("LogRegImpl", "Test 3");

            RestParser.getRequestToServerArrayList(call, new onServerResponseCallBack() {


                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The TypeToken carries the CouponModel element type so each list entry is
                        // a real CouponModel rather than a generic map.
                        ArrayList<CouponModel> data = mGson.fromJson(responseString, new TypeToken<ArrayList<CouponModel>>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);

                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }


    }

    /**
     * Same list parsing as getCoupons, against the getAllCoupons endpoint with the caller's query
     * map.
     */
    @Override
    public void getAllCoupons(ResponseCallBackHandler responseCallBackHandler, Map<String,String> queryMap) {

        try {

            RestParser.getRequestToServerArrayList(mAPIClientInterface.getAllCoupons(queryMap), new onServerResponseCallBack() {


                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();

                        // An empty array yields an empty list, so an empty coupon screen and a
                        // failed request are told apart by isExecuted, not by the list.
                        ArrayList<CouponModel> data = mGson.fromJson(responseString, new TypeToken<ArrayList<CouponModel>>() {
                        }.getType());

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);

                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }



    }

    /**
     * The third coupon list method; it differs from getCoupons and getAllCoupons only in the
     * endpoint it calls.
     */
    @Override
    public void getExtraCoupons(ResponseCallBackHandler responseCallBackHandler, Map<String,String> queryMap) {
        try {

            RestParser.getRequestToServerArrayList(mAPIClientInterface.getExtraCoupons(queryMap), new onServerResponseCallBack() {


                @Override
                public void onServerResponse(ResponseHandler responseHandler) {

                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        // Parsed the same way as the other coupon lists, so all three coupon
                        // methods hand the caller the same ArrayList type.
                        ArrayList<CouponModel> data = mGson.fromJson(responseString, new TypeToken<ArrayList<CouponModel>>() {
                        }.getType());

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);

                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }


    /**
     * On success the value can hold either of two types: a list of ReportModel when the body
     * parses, or the raw response string when it does not. Callers must check with instanceof
     * before casting.
     */
    @Override
    public void getReports(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try {
            RestParser.getRequestToServerArrayList(mAPIClientInterface.fetchReports(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        // Fall back to the raw string when the body is not a report list
                        try {
                            // For example, if the server answers with an object such as
                            // {"response":"No data"} instead of an array, fromJson throws because
                            // it expects an array, and the catch stores that text unchanged.
                            ArrayList<ReportModel> data = mGson.fromJson(responseString,
                                    new TypeToken<ArrayList<ReportModel>>() {
                                    }.getType());
                            responseHandler.setValue(data);
                        } catch (Exception e) {
                            responseHandler.setValue(responseString);
                        }
                    }

                    // Unlike most methods here, a parse failure cannot stop this call, because the
                    // inner catch absorbs it.
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e){
            if (responseCallBackHandler != null){
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }

    }

    /**
     * Sends the payment status fields as a map and turns the reply into a ResponceModel.
     */
    @Override
    public void updatePaymentStatus(ResponseCallBackHandler responseCallBackHandler, Map<String, String> stringMap) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.updatePaymentStatus(stringMap);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The reply is reparsed from the handler's text, so its JSON must fit
                        // ResponceModel's fields to carry any data.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Sends the OTP request fields as a map; on success the value becomes a ResponceModel.
     */
    @Override
    public void sendOTP(ResponseCallBackHandler responseCallBackHandler, Map<String, String> stringMap) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.sendOTP(stringMap);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // An OTP reply with keys that ResponceModel does not declare loses those
                        // keys in this parse.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a ChangePasswordDto to the changePassword endpoint; on success the value becomes a
     * ResponceModel.
     */
    @Override
    public void changePassword(ResponseCallBackHandler responseCallBackHandler, ChangePasswordDto changePasswordDto) {

        try{
            Call<JsonObject> call = mAPIClientInterface.changePassword(changePasswordDto);

            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // Same parse as resetPassword, which sends the same DTO type to a
                        // different endpoint.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        }catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }

    }

    /**
     * Uses the same ChangePasswordDto as changePassword but calls the resetPassword endpoint. The
     * call is held as a raw Call, so its body type is not checked when this compiles.
     */
    @Override
    public void resetPassword(ResponseCallBackHandler responseCallBackHandler,ChangePasswordDto changePasswordDto) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call call = mAPIClientInterface.resetPassword(changePasswordDto);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The reply is handled exactly as in changePassword, so both password
                        // methods give the caller a ResponceModel.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a PaymentDto and, on success, delivers a PaymentResponse; this is the only method here
     * that produces that type.
     */
    @Override
    public void PaymentAPI2(ResponseCallBackHandler responseCallBackHandler, PaymentDto paymentDto) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.PaymentAPI2(paymentDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // Parsed with the shared Gson, so the PaymentResponse fields must match
                        // the reply's keys under that configuration.
                        PaymentResponse paymentResponse = mGson.fromJson(responseString, new TypeToken<PaymentResponse>() {
                        }.getType());
                        responseHandler.setValue(paymentResponse);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Sends the same PaymentDto as PaymentAPI2 to a different endpoint and reads the reply as a
     * ResponceModel instead of a PaymentResponse.
     */
    @Override
    public void PaymentTesting(ResponseCallBackHandler responseCallBackHandler, PaymentDto paymentDto) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.PaymentTesting(paymentDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEE", responseHandler + "s");
                        String responseString = responseHandler.getValue().toString();

                        // The request type matches PaymentAPI2, but the result type does not;
                        // callers switching between the two must cast differently.
                        ResponceModel responceModel = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        responseHandler.setValue(responceModel);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Sends the map to the receivenotificationdebug endpoint and turns the reply into a
     * ResponceModel.
     */
    @Override
    public void receiveNotificationDebug(ResponseCallBackHandler responseCallBackHandler, Map<String, String> stringMap) {
        Log.i("LogRegImpl", "Test 2");

        try {

            Call<JsonObject> call = mAPIClientInterface.receivenotificationdebug(stringMap);
            Log.i("LogRegImpl", "Test 3");
            RestParser.getRequestToServer(call, new onServerResponseCallBack() {

                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        Log.e("RESPONSEEE", responseHandler + "ssss");
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response", responseString + "ss");

                        // The parsed model replaces the handler's previous value, so the caller
                        // never sees the raw reply on success.
                        ResponceModel data = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Overload that sends a map together with a single multipart file part; the map is passed to
     * the proxy unchanged alongside the file.
     */
    @Override
    public void uploadImagesApi(ResponseCallBackHandler responseCallBackHandler,Map<String, Object> queryMap, MultipartBody.Part file) {

        try {

            RestParser.getRequestToServer(mAPIClientInterface.uploadImagesApi(queryMap,file), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.e("Images RESPONSE", responseString);

                        // Upload replies are read as ResponceModel in both overloads of this
                        // method.
                        ResponceModel responceModel = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");


                        responseHandler.setValue(responceModel);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }
    }

    /**
     * Overload that sends a whole MultipartBody built by the caller instead of a map plus one
     * part.
     */
    @Override
    public void uploadImagesApi(ResponseCallBackHandler responseCallBackHandler, MultipartBody file) {

        try {

            RestParser.getRequestToServer(mAPIClientInterface.uploadImagesApi(file), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.e("Images RESPONSE", responseString);

                        ResponceModel responceModel = mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());

                        Log.i("LogRegImpl", "Test 4");


                        responseHandler.setValue(responceModel);
                    }else {
                        Log.i("error_response",responseHandler.getMessage());
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }
    }

    /**
     * Sends a TokenModel to the getBrainToken endpoint and delivers the reply as a ResponceModel
     * on success.
     */
    @Override
    public void getPaymentToken(ResponseCallBackHandler responseCallBackHandler, TokenModel tokenModel) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.getBrainToken(tokenModel), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // The token arrives inside the generic response model; this method does
                        // not read the token field itself.
                        ResponceModel responceModel= mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());


                        responseHandler.setValue(responceModel);
                    }else {
                        Log.i("error_response",responseHandler.getMessage());
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {

            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }

        }
    }

    /**
     * Sends the query map to the getUrlData endpoint and turns the reply into a ResponceModel.
     */
    @Override
    public void getURLdata(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
     try {
         RestParser.getRequestToServer(mAPIClientInterface.getUrlData(queryMap), new onServerResponseCallBack() {
             @Override
             public void onServerResponse(ResponseHandler responseHandler) {
                 if (responseHandler.isExecuted()) {
                     String responseString = responseHandler.getValue().toString();
                     Log.i("Response",responseString+"ss");

                     ResponceModel responceModel= mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                     }.getType());


                     // The ResponceModel replaces the raw value, so the caller reads the URL data
                     // through that model's fields.
                     responseHandler.setValue(responceModel);
                 }
                 responseCallBackHandler.returnResponse(responseHandler);
             }
         });
     }catch (Exception e){
         if (responseCallBackHandler != null) {
             responseCallBackHandler.returnResponse(new ResponseHandler());
         }
     }
    }

    /**
     * The forms endpoint answers with an array, so this uses the list variant of RestParser; on
     * success the value becomes an ArrayList of FormModel.
     */
    @Override
    public void getForms(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try {
            RestParser.getRequestToServerArrayList(mAPIClientInterface.getForms(queryMap),new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response",responseString+"ss");

                        ArrayList<FormModel> data= mGson.fromJson(responseString, new TypeToken<ArrayList<FormModel>>() {
                        }.getType());

                        // Re-serializes the parsed list, which reflects only fields FormModel
                        // declares; comparing it with the raw log line above shows which keys were
                        // dropped during parsing.
                        Log.i("Response",mGson.toJson(data));

                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }

    }

    /**
     * Sends the map to the testMail endpoint and turns the reply into a ResponceModel.
     */
    @Override
    public void testMail(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.testMail(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response",responseString+"ss");

                        ResponceModel responceModel= mGson.fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());


                        responseHandler.setValue(responceModel);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a LinkVerificationDto and, on success, delivers a LinkModel. The handler is logged
     * before isExecuted is checked, so the log line also appears for failed requests.
     */
    @Override
    public void verifyLink(ResponseCallBackHandler responseCallBackHandler, LinkVerificationDto linkVerificationDto) {
        try{
            RestParser.getRequestToServer(mAPIClientInterface.verifylink(linkVerificationDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    Log.e("RESPONSEEE", responseHandler + "ssss");

                    if (responseHandler.isExecuted()){
                        String  responseString = responseHandler.getValue().toString();

                        // A new default Gson is built here instead of using mGson, so any adapters
                        // or naming policies set on the application Gson do not apply to
                        // LinkModel; the log line builds yet another one to re-serialize it.
                        LinkModel data = new Gson().fromJson(responseString, new TypeToken<LinkModel>() {
                        }.getType());
                        Log.e("RESPONSE", new Gson().toJson(data));
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        }catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts an AccountDeleteDto and turns the reply into a JsonResponseModel, parsed with a fresh
     * default Gson rather than the shared one.
     */
    @Override
    public void deleteAccount(ResponseCallBackHandler responseCallBackHandler, AccountDeleteDto accountDeleteDto) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.deleteAccount(accountDeleteDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    Log.e("RESPONSEEE", responseHandler + "ssss");

                    if (responseHandler.isExecuted()){
                        String  responseString = responseHandler.getValue().toString();

                        // The same parse as deleteEntry and couponValidity, which also read
                        // JsonResponseModel with a default Gson.
                        JsonResponseModel data = new Gson().fromJson(responseString, new TypeToken<JsonResponseModel>() {
                        }.getType());
                        Log.e("RESPONSE", new Gson().toJson(data));
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        }catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts an EntryDeleteDto and turns the reply into a JsonResponseModel; apart from its
     * endpoint it matches deleteAccount.
     */
    @Override
    public void deleteEntry(ResponseCallBackHandler responseCallBackHandler, EntryDeleteDto entryDeleteDto) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.deleteEntry(entryDeleteDto), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    Log.e("RESPONSEEE", responseHandler + "ssss");

                    if (responseHandler.isExecuted()){
                        String  responseString = responseHandler.getValue().toString();

                        // The default Gson here ignores the application Gson's settings, just as
                        // in deleteAccount.
                        JsonResponseModel data = new Gson().fromJson(responseString, new TypeToken<JsonResponseModel>() {
                        }.getType());
                        Log.e("RESPONSE", new Gson().toJson(data));
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        }catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * The only method that rewrites the handler's message on failure. On success the value becomes
     * a HomeDataModel, and on failure the message is taken from the server's error body when
     * possible.
     */
    @Override
    public void fetchHomeData(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try{
            RestParser.getRequestToServer(mAPIClientInterface.fetchHomeData(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        Log.i("Response",responseString+"ss");

                        // A HomeDataModel is built from the whole reply; keys it does not declare
                        // are ignored.
                        HomeDataModel homeDataModel= mGson.fromJson(responseString,
                                new TypeToken<HomeDataModel>() {
                        }.getType());

                        responseHandler.setValue(homeDataModel);
                    } else {
                        // Use the server's error text as the message when it can be parsed
                        try {
                            // If the value is null, toString throws a NullPointerException, which
                            // the catch also turns into the message; ex.getMessage may itself be
                            // null.
                            String responseString = responseHandler.getValue().toString();

                            ResponceModel data = mGson.fromJson(responseString,
                                    new TypeToken<ResponceModel>() {
                                    }.getType());

                            // Replaces RestParser's message with the response field of the parsed
                            // error body, so the caller reads the server's wording through
                            // getMessage.
                            responseHandler.setMessage(data.getResponse());
                        } catch (Exception ex) {
                            responseHandler.setMessage(ex.getMessage());
                        }
                    }
                    // Both branches end here; on failure the value is left as it was and only the
                    // message has changed.
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null){
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Unlike getOfficeByZipcode, this version sends a query map through the object variant of
     * RestParser and delivers a single StateDtoNew instead of a list.
     */
    @Override
    public void getOfficeByZipcodeNew(ResponseCallBackHandler responseCallBackHandler, Map<String, String> queryMap) {
        try {
            RestParser.getRequestToServer(mAPIClientInterface.getOfficeByZipcodeNew(queryMap), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();
                        // A class literal is enough here because StateDtoNew is not generic; no
                        // TypeToken is needed.
                        StateDtoNew data = mGson.fromJson(responseString,StateDtoNew.class);
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a RequestCoupon to the checkCoupon endpoint and turns the reply into a
     * JsonResponseModel using a fresh default Gson.
     */
    @Override
    public void couponValidity(ResponseCallBackHandler responseCallBackHandler, RequestCoupon coupon) {
        try{
            RestParser.getRequestToServer(mAPIClientInterface.checkCoupon(coupon), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    Log.e("RESPONSEEE", responseHandler + "ssss");

                    if (responseHandler.isExecuted()){
                        String  responseString = responseHandler.getValue().toString();

                        // Parsed with a default Gson, as in the delete methods, so the shared
                        // Gson's configuration is not used for coupon validity replies.
                        JsonResponseModel data = new Gson().fromJson(responseString, new TypeToken<JsonResponseModel>() {
                        }.getType());
                        Log.e("RESPONSE", new Gson().toJson(data));
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * The zip code endpoint answers with an array, so the list variant of RestParser is used; on
     * success the value becomes an ArrayList of ZipCodeModel.
     */
    @Override
    public void getAllZipCode(ResponseCallBackHandler responseCallBackHandler, Map<String, String> map) {
        try {
            RestParser.getRequestToServerArrayList(mAPIClientInterface.getAllZipCodes(map), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // The TypeToken keeps ZipCodeModel as the element type; without it the
                        // list entries would be generic maps.
                        ArrayList<ZipCodeModel> data = mGson.fromJson(responseString,
                                new TypeToken<ArrayList<ZipCodeModel>>() {
                                }.getType());
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e) {
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a CreateCustomerModel and turns the reply into a ResponceModel with a fresh default
     * Gson instead of mGson.
     */
    @Override
    public void createCustomer(ResponseCallBackHandler responseCallBackHandler, CreateCustomerModel model) {
        try{
            RestParser.getRequestToServer(mAPIClientInterface.createCustomer(model), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // Because this Gson is new and unconfigured, ResponceModel is read here
                        // with default field naming only.
                        ResponceModel data = new Gson().fromJson(responseString, new TypeToken<ResponceModel>() {
                        }.getType());
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }

    /**
     * Posts a SavedCardModel and turns the reply into a ResponseSavedCard using a fresh default
     * Gson.
     */
    @Override
    public void getSavedCards(ResponseCallBackHandler responseCallBackHandler, SavedCardModel model) {
        try{
            RestParser.getRequestToServer(mAPIClientInterface.getSavedCards(model), new onServerResponseCallBack() {
                @Override
                public void onServerResponse(ResponseHandler responseHandler) {
                    if (responseHandler.isExecuted()) {
                        String responseString = responseHandler.getValue().toString();

                        // Saved card replies are parsed with the default configuration, like the
                        // other methods that create their own Gson.
                        ResponseSavedCard data = new Gson().fromJson(responseString, new TypeToken<ResponseSavedCard>() {
                        }.getType());
                        responseHandler.setValue(data);
                    }
                    responseCallBackHandler.returnResponse(responseHandler);
                }
            });
        } catch (Exception e){
            if (responseCallBackHandler != null) {
                responseCallBackHandler.returnResponse(new ResponseHandler());
            }
        }
    }
}
