/*
 * Renders each ReportModel as an order row showing its submission id, title-cased form name,
 * formatted price, a payment status line and a report line. Taps on the row's icons go to an
 * optional OnReportClickListener. The inner ViewHolder does all binding: the label
 * PACKAGE.SHOW_STATUS returns for the model's status decides the payment text and which sections
 * show, and whether the report field holds an https link decides the report text. Listeners look
 * up the row at click time through getLayoutPosition, so they read the current list entry rather
 * than a position saved at bind time. setReportClickListener may be called at any time; with no
 * listener set, taps do nothing.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnReportClickListener;
import com.fennevex.R;
import com.fennevex.app.utilities.SystemMath;
import com.fennevex.controllers.activities.packs.PACKAGE;
import com.fennevex.model.ReportModel;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private ArrayList<ReportModel> list = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; every callback site checks it for null before calling.
     */
    private OnReportClickListener<ReportModel> mOnReportClickListener;

    /**
     * Title-cases a phrase: it lowercases the text, splits it on single spaces, upper-cases the
     * first letter of each non-empty word and rejoins the words with one space. For "HOME
     * inspection" the split yields "home", "" and "inspection"; the empty piece is skipped and
     * adds no space, giving "Home Inspection". A leading space still gives a leading space,
     * because a space is added before any non-empty word after index 0. tagName must be non-null.
     */
    private String getCapsSentences(String tagName) {
        String[] splits = tagName.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String eachWord = splits[i];
            if (i > 0 && eachWord.length() > 0) {
                sb.append(" ");
            }
            if (eachWord.length() > 0) {
                String cap = eachWord.substring(0, 1).toUpperCase()
                        + eachWord.substring(1);
                sb.append(cap);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the empty list created at the field with the caller's list, so the caller's later
     * changes show after a notify call.
     */
    public ReportAdapter(Context mContext, ArrayList<ReportModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setReportClickListener(OnReportClickListener<ReportModel> mOnReportClickListener) {
        this.mOnReportClickListener = mOnReportClickListener;
    }

    @NonNull
    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        return new ReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportAdapter.ViewHolder viewHolder, int i) {
        viewHolder.onBindViewHolder(list.get(i), i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView PaymentStatus, SubmissionID, OrderTitle, Price, ReportStatus;
        ImageView OrderDetail, PriceDetail, ReportDownload, PaymentDetail, delete;
        LinearLayout reportlayput;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            SubmissionID = itemView.findViewById(R.id.frag_reports_tv_submissionid);
            OrderTitle = itemView.findViewById(R.id.frag_reports_tv_order_name);
            Price = itemView.findViewById(R.id.frag_reports_tv_price);
            PaymentStatus = itemView.findViewById(R.id.frag_reports_tv_payment_status);
            ReportStatus = itemView.findViewById(R.id.frag_reports_tv_report_status);
            OrderDetail = itemView.findViewById(R.id.frag_reports_img_order_detail);
            PriceDetail = itemView.findViewById(R.id.frag_reports_img_price_detail);
            ReportDownload = itemView.findViewById(R.id.frag_reports_img_report_detail);
            PaymentDetail = itemView.findViewById(R.id.frag_reports_img_payment_status_detail);
            reportlayput = itemView.findViewById(R.id.frag_reports_ll_report);
            delete = itemView.findViewById(R.id.frag_reports_img_delete);

        }

        public void onBindViewHolder(ReportModel model, int position) {
            SubmissionID.setText("Submission Id = " + model.getEntryId());
            OrderTitle.setText("Order : " + getCapsSentences(model.getFormName()));
            Price.setText("Price : $" + SystemMath.DoubleParsePostFix(model.getPayableAmount()));


            // Status "1" hides the delete icon; any other status value shows it.
            if (model.getStatus().equals("1")) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            //payment status
            if (PACKAGE.SHOW_STATUS(model.getStatus()) == "Cancelled") {
                // Cancelled shows the payment detail icon and hides the report section.
                PaymentStatus.setText("Payment Status : Cancelled");
                PaymentDetail.setVisibility(View.VISIBLE);
                reportlayput.setVisibility(View.GONE);
            } else if (PACKAGE.SHOW_STATUS(model.getStatus()) == "Done") {
                PaymentStatus.setText("Payment Status : Done");
                PaymentDetail.setVisibility(View.GONE);
                reportlayput.setVisibility(View.VISIBLE);
            } else if (PACKAGE.SHOW_STATUS(model.getStatus()) == "Rejected") {
                // This branch also sets the report line, but the report block below runs later and
                // rewrites ReportStatus and ReportDownload for every row.
                PaymentStatus.setText("Payment Status : Done");
                PaymentDetail.setVisibility(View.VISIBLE);
                reportlayput.setVisibility(View.VISIBLE);
                ReportStatus.setText("Report : Processing");
                ReportDownload.setVisibility(View.GONE);
            } else {
                // Any label other than the three above lands here and hides the report section.
                PaymentStatus.setText("Payment Status : Unknown Status");
                PaymentDetail.setVisibility(View.VISIBLE);
                reportlayput.setVisibility(View.GONE);
            }
            // report status

            if (model.getReport()!=null) {
                // Only a report value containing "https" counts as openable and shows the download
                // icon; a null value or any other text shows processing.
                if (model.getReport().contains("https")) {
                    ReportStatus.setText("Report : Click to open");
                    ReportDownload.setVisibility(View.VISIBLE);
                } else {
                    ReportStatus.setText("Report : Processing");
                    ReportDownload.setVisibility(View.GONE);
                }
            } else {
                ReportStatus.setText("Report : Processing");
                ReportDownload.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listener on the recycled views, so each icon has one
            // active listener. Taps pass the view, the entry at the current layout position and
            // that position.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnReportClickListener != null) {
                        mOnReportClickListener.onReportDeleteRequest(view, list.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });

            OrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnReportClickListener != null) {
                        mOnReportClickListener.onPackageDetailRequest(view, list.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
            PriceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnReportClickListener != null) {
                        mOnReportClickListener.onPriceDetailRequest(view, list.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
            ReportDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnReportClickListener != null) {
                        mOnReportClickListener.onReportDownloadRequest(view, list.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });

            // A long press on the payment detail icon builds a context menu with one Retry Payment
            // item. Clicking that item shows a short toast and then forwards the row to
            // onPaymentMenuRequest; returning true marks the click as handled.
            PaymentDetail.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    MenuItem myActionItem = contextMenu.add("Retry Payment");
                    myActionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            Toast.makeText(mContext, "Inside Menu Click", Toast.LENGTH_SHORT).show();
                            if (mOnReportClickListener != null) {
                                mOnReportClickListener.onPaymentMenuRequest(view, list.get(getLayoutPosition()), getLayoutPosition());
                            }
                            return true;
                        }
                    });

                }
            });

            // These lines run last, so the three detail icons are hidden on every row whatever the
            // status branches set earlier; the report section and the delete icon keep the
            // visibility computed above.
            OrderDetail.setVisibility(View.GONE);
            PriceDetail.setVisibility(View.GONE);
            PaymentDetail.setVisibility(View.GONE);
        }
    }
}
