/*
 * Lists available coupons with their code and title, and forwards a tap on a row's apply text to a
 * CouponListener. The listener comes from setListener after construction and is only read when a
 * tap happens. It therefore has to be set before the user can tap apply.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.CouponModel;

import java.util.ArrayList;

public class CouponsListAdapter extends RecyclerView.Adapter<CouponsListAdapter.ViewHolder> {

    /**
     * The constructor always replaces this empty list with the caller's list, so the item count
     * and rows reflect the list the caller passed in.
     */
    private ArrayList<CouponModel> list = new ArrayList<>();
    private Context mContext;
    private CouponListener listener;

    public CouponsListAdapter(Context mContext, ArrayList<CouponModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setListener(CouponsListAdapter.CouponListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_coupon_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvTitle;
        AppCompatTextView tvApplyCode;
        AppCompatTextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            // The field names don't match the content: tvTitle receives the coupon code and
            // tvDescription receives the coupon title.
            tvTitle = itemView.findViewById(R.id.tv_coupon_code);
            tvApplyCode = itemView.findViewById(R.id.tv_apply);
            tvDescription = itemView.findViewById(R.id.tv_coupon_detail);
        }


        public void onBindViewHolder(CouponModel couponModel, int position) {

            tvTitle.setText(couponModel.getCouponCode());
            tvDescription.setText(couponModel.getCouponTitle());

            // Passes the model captured at bind time rather than a position, so the callback
            // receives the coupon the row was showing when it was last bound.
            tvApplyCode.setOnClickListener(view -> {
                listener.couponSelected(couponModel);
            });
        }
    }

    public interface CouponListener {
        void couponSelected(CouponModel couponModel);
    }
}
