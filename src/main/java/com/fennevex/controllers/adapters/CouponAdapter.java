package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.model.CouponModel;

import java.util.ArrayList;

/**
 * This adapter class is responsible for adding
 * all available coupons to the recycler view list.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    // Variable for onclick listener
    private OnItemClickListener<CouponModel> mOnItemClickListener;
    // Variable for context
    private Context mContext;
    // Variable for coupon list
    private ArrayList<CouponModel> couponList;

    /**
     * Constructor for the class
     *
     * @param context   Specify context
     * @param arrayList for coupon list
     */
    public CouponAdapter(Context context, ArrayList<CouponModel> arrayList) {
        mContext = context;
        couponList = arrayList;
    }

    /**
     * onCreateViewHolder will be called when you create a new view by the mLayoutManager you add
     *
     * @param parent   get a particular view
     * @param viewType use this for more than 1 type of view available in same recyclerview
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row_coupon layout must contain the four ids looked up in ViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Called when data is bound to the view
     *
     * @param holder   The View Holder which is attached to each item in the mLayoutManager
     * @param position Position of the item in the list
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(couponList.get(position));
    }

    /**
     * Number of items in the list
     *
     * @return Size of array list
     */
    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * Setting the item click listener
     *
     * @param onItemClickListener OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<CouponModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * button is a TextView that acts as the apply button.
         */
        TextView code, detail, note, button;


        /**
         * Constructor for ViewHolder class
         *
         * @param itemView A view for particular list item
         */
        public ViewHolder(View itemView) {
            super(itemView);

            code = itemView.findViewById(R.id.txtCouponCode);
            detail = itemView.findViewById(R.id.txtCouponDetails);
            note = itemView.findViewById(R.id.txtCouponUsedNote);
            button = itemView.findViewById(R.id.txtCouponApplyButton);

        }

        /**
         * Assigning values to the views
         *
         * @param model Holding particular item model
         */
        public void onBindViewHolder(CouponModel model) {

            // getAvailableExpire must not return null. A value containing "use" marks the coupon
            // as unavailable, and the match is case-sensitive.
            String expire = model.getAvailableExpire();

            if (expire.contains("use")) {
                // An unavailable coupon gets a disabled, dimmed apply button and dimmed code and
                // detail. The note is shown at a stronger alpha to explain why.
                button.setEnabled(false);
                button.setAlpha(0.6f);
                code.setAlpha(0.6f);
                detail.setAlpha(0.6f);
                note.setAlpha(0.9f);
                note.setText(model.getCouponNote());

            } else {
                // Only rows without the "use" marker get a click handler, and only on the apply
                // button. The row itself is not clickable. A recycled row may still show an
                // unavailable coupon's state, so it is put back.
                button.setOnClickListener(this);
                button.setEnabled(true);
                button.setAlpha(1f);
                code.setAlpha(1f);
                detail.setAlpha(1f);
                note.setText("");
            }

            code.setText(model.getCouponCode());
            // The detail joins the title and the first detail line with ". ". For example, "Flat
            // off" and "First order" give "Flat off. First order".
            detail.setText(model.getCouponTitle() + ". " + model.getCouponDetail1());
        }

        /**
         * Item click
         *
         * @param v View
         */
        @Override
        public void onClick(View v) {

            // pass the clicked item to the listener
            if (mOnItemClickListener != null) {
                // The position is read at click time, so the item passed matches the row as it is
                // currently laid out.
                mOnItemClickListener.onItemClick(v, couponList.get(getLayoutPosition()), getLayoutPosition());
            }
        }

    }
}
