/*
 * Lists the logged-in user's reports, newest first, and lets the user open, delete or act on each
 * one; a logged-out user sees a login prompt instead. onCreateView finds the views and wires the
 * test buttons. onViewCreated then creates the request interface, session and progress bar, draws
 * the layout and fetches reports. Each fetch result replaces fetchedReports, and setLayout chooses
 * between the login prompt, the empty view and the list, rebuilding the adapter whenever it shows
 * the list. Returning from the login screen refetches, and a confirmed delete refetches once the
 * server reports success.
 */
package com.fennevex.controllers.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.OnFragmentInteraction;
import com.fennevex.Interfaces.OnReportClickListener;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.ErrorAlertDialog;
import com.fennevex.app.utilities.PDFTools;
import com.fennevex.app.utilities.ThankYouDialog;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.activities.LogSignActivity;
import com.fennevex.controllers.activities.PaymentProceedingActivity;
import com.fennevex.controllers.adapters.ReportAdapter;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.JsonResponseModel;
import com.fennevex.model.ReportModel;
import com.fennevex.model.dto.EntryDeleteDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReportsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportsFragment extends Fragment {

    public static String TAG = "ReportsFragment";
    private OnFragmentInteractionListener mListener;
    OnFragmentInteraction mOnFragmentInteraction;
    TextView tvLoginButton;
    LinearLayout LoginLayout, emptyRV;
    RecyclerView rvNotify;
    Unbinder unbinder;
    ReportAdapter adapter;
    /**
     * Starts empty, so setLayout shows the empty view; each successful fetch replaces this list
     * rather than adding to it.
     */
    ArrayList<ReportModel> fetchedReports = new ArrayList<>();
    LoginRegisterInterface loginRegisterInterface;
    UserSession userSession;
    CustomProgressBar customProgressBar;
    /**
     * The report whose payment menu was tapped last.
     */
    ReportModel retryModel;
    EditText etPay;
    /**
     * Opened by the pdfdownloader button.
     */
    String mPath = "https://files.example/uploads/2020/08/Basic-Facial-Stats-Report-Sample-1.pdf";
    String mPath2 = "https://files.example/uploads/2020/08/Basic-Facial-Stats-Report-Sample.pdf";

    public ReportsFragment() {
        // Required empty public constructor
    }


    /**
     * The bundle goes through setArguments, so the arguments survive the system recreating the
     * fragment.
     */
    public static ReportsFragment newInstance(Bundle bundle) {
        ReportsFragment fragment = new ReportsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only finds views and wires the test buttons. The session and request interface are created
     * later in onViewCreated, so nothing here may read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvLoginButton = view.findViewById(R.id.frag_reports_tv_login_btn);
        LoginLayout = view.findViewById(R.id.frag_reports_ll_logoff_detail);
        emptyRV = view.findViewById(R.id.ll_notify_emptyRV);
        rvNotify = view.findViewById(R.id.rv_reports_notify);
        etPay = view.findViewById(R.id.et_testing_pay);
        handleClicks(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVariables has to run first, because setLayout and fetchReports both read
        // userSession, and fetchReports also uses the progress bar and request interface.
        // setLayout draws the screen from the current list before the fetch answers.
        initVariables();
        setLayout();
        fetchReports();
        tvLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToLoginWindow();
            }
        });
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        customProgressBar = new CustomProgressBar(getContext());
    }

    private void moveToLoginWindow() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selector", "login");
        Intent intent = new Intent(getContext(), LogSignActivity.class);
        intent.putExtras(bundle);
        // Request code 224 is the one onActivityResult checks to refetch after the login screen
        // closes.
        startActivityForResult(intent, 224);
    }

    private void fetchReports() {
        try {
            // A logged-out user sends no request, so the layout stays as setLayout last drew it.
            // While logged in, all three areas are hidden until the response arrives, and the
            // progress bar covers the wait.
            if (userSession.isLogin()) {
                LoginLayout.setVisibility(View.GONE);
                rvNotify.setVisibility(View.GONE);
                emptyRV.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("userid", userSession.getLoggedUserData().getUserID());
                customProgressBar.showHideProgressBar(true, "Fetching data..");
                loginRegisterInterface.getReports(new ResponseCallBackHandler() {
                    // The progress bar is hidden first for every response. A list value replaces
                    // fetchedReports, and the catch branch treats the value as text. The setLayout
                    // at the end also runs for a response that did not execute, so a failed call
                    // still redraws from the list held then.
                    @Override
                    public void returnResponse(ResponseHandler responseHandler) {
                        customProgressBar.showHideProgressBar(false, "");
                        if (responseHandler.isExecuted()) {
                            try {
                                fetchedReports.clear();
                                fetchedReports = (ArrayList<ReportModel>) responseHandler.getValue();
                                setLayout();
                            } catch (Exception e) {
                                // A value that is not a list is read as a string. The
                                // "nodatafound" marker produces a toast, and any other text is
                                // shown as the error it is.
                                if (((String) responseHandler.getValue()).contains("nodatafound")) {
                                    Toast.makeText(getContext(), "nodatafound", Toast.LENGTH_SHORT).show();
                                    setLayout();
                                } else {
                                    Toast.makeText(getContext(), (String) responseHandler.getValue(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        setLayout();
                    }
                }, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
        }
    }

    // Returns the list in reverse order, newest first
    private ArrayList<ReportModel> getDownUpList(ArrayList<ReportModel> In) {
        ArrayList<ReportModel> out = new ArrayList<>();
        try {
            // Walks from the last index down, so [A, B, C] becomes [C, B, A]. The input is not
            // changed, and if anything throws, the input itself is returned in its original order.
            for (int i = In.size() - 1; i >= 0; i--) {
                out.add(In.get(i));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
            out = In;
        }
        return out;
    }

    private void setLayout() {
        // There are three states. Logged out shows only the login prompt. Logged in with no
        // reports shows only the empty view. Logged in with reports shows only the list, built
        // anew through initRV.
        if (userSession.isLogin()) {
            LoginLayout.setVisibility(View.GONE);
            if (fetchedReports.size() == 0) {
                rvNotify.setVisibility(View.GONE);
                emptyRV.setVisibility(View.VISIBLE);
            } else {
                rvNotify.setVisibility(View.VISIBLE);
                emptyRV.setVisibility(View.GONE);
                initRV();
            }
        } else {
            LoginLayout.setVisibility(View.VISIBLE);
            rvNotify.setVisibility(View.GONE);
            emptyRV.setVisibility(View.GONE);
        }
    }

    /**
     * 224 is the login request from moveToLoginWindow, so a refetch runs for the user who may now
     * be logged in; any other result only redraws the layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 224) {
            fetchReports();
        } else {
            setLayout();
        }
    }

    private void initRV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvNotify.setLayoutManager(layoutManager);
        rvNotify.setItemAnimator(new DefaultItemAnimator());
        rvNotify.setNestedScrollingEnabled(false);
        // The adapter gets a reversed copy, so the positions it reports count from the newest
        // report and are not indexes into fetchedReports.
        adapter = new ReportAdapter(getContext(), getDownUpList(fetchedReports));
        rvNotify.setAdapter(adapter);
        adapter.setReportClickListener(new OnReportClickListener<ReportModel>() {
            @Override
            public void onPackageDetailRequest(View view, ReportModel model, int position) {
                openPackageDetailDialog();
            }

            @Override
            public void onPriceDetailRequest(View view, ReportModel model, int position) {
                openPriceDetailDialog();
            }

            @Override
            public void onPaymentMenuRequest(View view, ReportModel model, int position) {
                retryModel = model;
                retryPayment(model);
            }

            @Override
            public void onReportDownloadRequest(View view, ReportModel model, int position) {
                // Only a report path containing "https" is opened as a PDF URL; every path is
                // logged either way.
                if (model.getReport().contains("https")) {
                    PDFTools.showPDFUrl(getContext(), model.getReport());
                }
                Log.i("Report Path", model.getReport());
            }

            @Override
            public void onReportDeleteRequest(View view, ReportModel model, int position) {
                // The delete request carries the logged-in user id, the entry id and "android" as
                // the requester, and it is sent only after the user confirms.
                EntryDeleteDto deleteRequest = new EntryDeleteDto();
                deleteRequest.setUserid(userSession.getLoggedUserData().getUserID());
                deleteRequest.setEntryid(model.getEntryId());
                deleteRequest.setRequestBy("android");
                confirmDialog(deleteRequest);
            }
        });
    }

    /**
     * YES closes the dialog and sends the delete; NO only closes it.
     */
    public void confirmDialog(final EntryDeleteDto dto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogeTheme);
        builder.setMessage("Are you sure you want to delete submission? Deleted data will not be recovered in future.");
        builder.setPositiveButton("YES", (dialog, which) -> {
            dialog.cancel();
            deleteReport(dto);
        });
        builder.setNegativeButton("NO", (dialog, which) -> {
            dialog.cancel();
        });
        builder.show();
    }

    private void deleteReport(EntryDeleteDto dto) {
        customProgressBar.showHideProgressBar(true, "Fetching data..");
        loginRegisterInterface.deleteEntry(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                customProgressBar.showHideProgressBar(false, "");
                // A refetch follows only when the call ran and the server also reports success.
                // The server's message is shown whether or not it reports success, and a call that
                // did not run gets a generic toast.
                if (responseHandler.isExecuted()) {
                    JsonResponseModel data = (JsonResponseModel) responseHandler.getValue();
                    if (data.isExecute()) {
                        fetchReports();
                    }
                    Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, dto);
    }

    private void retryPayment(ReportModel model) {
        Toast.makeText(getContext(), "pending code", Toast.LENGTH_LONG).show();
    }

    private void openPriceDetailDialog() {
        Toast.makeText(getContext(), "Price", Toast.LENGTH_SHORT).show();
    }

    private void openPackageDetailDialog() {
        Toast.makeText(getContext(), "Order", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the URI only when a listener has been set; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteraction, and any other host makes attaching
     * throw a RuntimeException. onDetach clears the reference so the fragment stops holding the
     * activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteraction) {
            mOnFragmentInteraction = (OnFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteraction = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Wires the layout's buttons: one opens a sample PDF, one shows the error dialog, one shows
     * the thank-you dialog and one starts a test payment.
     */
    private void handleClicks(View view) {
        view.findViewById(R.id.pdfdownloader).setOnClickListener((v) -> {
            PDFTools.showPDFUrl(getContext(), mPath);
        });

        view.findViewById(R.id.error).setOnClickListener((v) -> {
            createErrorDialog();
        });

        view.findViewById(R.id.thankyou).setOnClickListener((v) -> {
            createDialog();
        });

        view.findViewById(R.id.btn_testing_pay).setOnClickListener((v) ->{
            testPay();
        });
    }

    private void testPay() {
        // Only blank input is refused: "  " trims to "" and shows a toast. Any other text is
        // passed on under the "testing" key, with type "testing".
        String amount = etPay.getText().toString().trim();
        if (amount.length() == 0) {
            Toast.makeText(getContext(), "Enter amount", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type","testing");
            bundle.putSerializable("testing",amount);
            Intent intent = new Intent(getContext(), PaymentProceedingActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The button only hides the dialog; cancelling dismisses it and opens HomeActivity.
     */
    private void createDialog() {
        ThankYouDialog dialog = new ThankYouDialog(getContext(),ThankYouDialog.MODE.Order);
        dialog.setOnClickListener(new ThankYouDialog.DialogListener() {
            @Override
            public void onButtonClick(View v) {
                dialog.showHideDialog(false);
            }
        });
        dialog.setOnCancelListener(new ThankYouDialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                startActivity(new Intent(getContext(), HomeActivity.class));
            }
        });
        dialog.showHideDialog(true);
    }

    /**
     * The error dialog can also be closed by touching outside it, and its button hides it.
     */
    private void createErrorDialog() {
        ErrorAlertDialog dialog = new ErrorAlertDialog(getContext());
        dialog.setCancelOnOutSideTouch(true);
        dialog.setOnClickListener(new ErrorAlertDialog.DialogListener() {
            @Override
            public void onButtonClick(View v) {
                dialog.showHideDialog(false);
            }
        });
        dialog.showHideDialog(true);
    }


    /**
     * Opens a fixed PDF path under external storage in another app, through the app's
     * FileProvider (a file:// URI may not leave the app). If no app can view PDFs, a toast is
     * shown instead of crashing.
     */
    public void view(View view) {
        // The file is looked up by a fixed name in a fixed folder under external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/testthreepdf/" + "maven.pdf");
        // The authority must match a FileProvider declared as the package name plus ".provider".
        // getUriForFile throws IllegalArgumentException when the file lies outside that provider's
        // configured paths.
        Uri path = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // The read grant lets the receiving app open the content URI; CLEAR_TOP is set alongside
        // it.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(getContext(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

}
