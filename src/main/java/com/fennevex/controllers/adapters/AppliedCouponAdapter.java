/*
 * Shows the coupons the user has applied, one row per coupon with its code and a remove icon. The
 * adapter holds the caller's list and changes it in place. New coupons arrive through updateData,
 * which appends one and refreshes the whole list. Tapping a row's remove icon first reports the
 * coupon to the RemoveCouponListener, then drops it from the list and refreshes. The listener is
 * set through setOnItemClickListener rather than the constructor, so it has to be set before the
 * user can tap remove.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.CouponModel;

import java.util.ArrayList;

public class AppliedCouponAdapter extends RecyclerView.Adapter<AppliedCouponAdapter.ViewHolder> {

    private RemoveCouponListener mOnItemClickListener;
    private Context mContext;
    /**
     * This is the same ArrayList object the constructor received, so additions and removals made
     * here are visible to the caller, and getCouponList hands back this same object.
     */
    private ArrayList<CouponModel> couponList;

    public AppliedCouponAdapter(Context context, ArrayList<CouponModel> list) {
        this.mContext = context;
        this.couponList = list;
    }

    /**
     * Appends without any duplicate check, so adding the same coupon twice shows two rows.
     */
    public void updateData(CouponModel data) {
        this.couponList.add(data);
        notifyDataSetChanged();
    }

    public ArrayList<CouponModel> getCouponList() {
        return couponList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_applied_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(couponList.get(position), position);
    }

    public void setOnItemClickListener(RemoveCouponListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvCoupon;
        AppCompatImageView ivRemoveCode;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCoupon = itemView.findViewById(R.id.tv_coupon);
            ivRemoveCode = itemView.findViewById(R.id.iv_remove_coupon);

        }


        public void onBindViewHolder(CouponModel model, int position) {

            tvCoupon.setText(model.getCouponCode());

            // The position is captured when the row is bound. The full refresh after a removal
            // rebinds every row, so each handler picks up its shifted index; for example, after
            // removing index 0 of three rows, the former index 1 is rebound at position 0.
            ivRemoveCode.setOnClickListener(view -> {
                // The listener runs before the removal, so the coupon is still present in
                // getCouponList while the callback executes.
                mOnItemClickListener.itemRemoved(model);
                couponList.remove(position);
                notifyDataSetChanged();
            });
        }
    }

    public interface RemoveCouponListener {
        void itemRemoved(CouponModel model);
    }
}
