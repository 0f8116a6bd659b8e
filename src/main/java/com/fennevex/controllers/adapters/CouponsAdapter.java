/*
 * Displays coupon cards showing a discount label, a description and a code, and cycles the row
 * background colour by position. Each bind picks the label format from the model's discount type
 * and chooses one of five colours. It also attaches a copy handler that writes the code through
 * the system ClipboardManager and shows a long toast. The list is held by reference and is only
 * read, never modified.
 */
package com.fennevex.controllers.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.CouponModel;

import java.util.ArrayList;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    private final ArrayList<CouponModel> couponList;
    private Context mContext;

    public CouponsAdapter(Context context, ArrayList<CouponModel> list) {
        this.mContext = context;
        this.couponList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_coupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(couponList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvDiscount;
        AppCompatTextView tvCouponDesc;
        AppCompatTextView tvCouponCode;
        ConstraintLayout couponLayout;
        AppCompatImageView ivCopy;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDiscount = itemView.findViewById(R.id.tv_discount);
            tvCouponDesc = itemView.findViewById(R.id.tv_coupon_desc);
            tvCouponCode = itemView.findViewById(R.id.tv_coupon_code);
            couponLayout = itemView.findViewById(R.id.cl_coupon);
            ivCopy = itemView.findViewById(R.id.iv_copy);

        }

        public void onBindViewHolder(CouponModel model, int position) {
            // Only the value "amount", matched ignoring case, uses the formatted resource string.
            // Any other value is shown as a percentage; for example, a discount of 15 becomes "15%
            // OFF". getDiscountIn must not return null, since equalsIgnoreCase is called on it.
            if (model.getDiscountIn().equalsIgnoreCase("amount")) {
                tvDiscount.setText(mContext.getString(R.string.coupon_code, model.getCouponDiscount()));
            } else {
                tvDiscount.setText(model.getCouponDiscount() + "% OFF");
            }
            tvCouponDesc.setText(model.getCouponDetail1());
            tvCouponCode.setText(model.getCouponCode());

            // Adding one to the position makes the first row use row_item_1, and the pattern
            // repeats every five rows. For example, position 0 gives 1, position 4 gives 0
            // (row_item_5), and position 5 gives 1 again. Every remainder of a non-negative
            // position has a case, so each bind overwrites a recycled row's previous colour.
            switch ((position + 1) % 5) {
                case 0:
                    couponLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_item_5));
                    break;
                case 1:
                    couponLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_item_1));
                    break;
                case 2:
                    couponLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_item_2));
                    break;
                case 3:
                    couponLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_item_3));
                    break;
                case 4:
                    couponLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_item_4));
                    break;
            }

            // The handler closes over this bind's model, so rebinding a recycled row replaces it
            // with a handler for the new coupon's code.
            ivCopy.setOnClickListener(view -> {
                copyToClipBoard(model.getCouponCode());
                Toast.makeText(mContext, mContext.getString(R.string.coupon_copied), Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * Builds plain-text clip data under a fixed label and sets it as the primary clip, replacing
     * whatever the clipboard held before.
     */
    private void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }
}
