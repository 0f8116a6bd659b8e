/*
 * Shows a list of products as rows with a checkbox, a price, a rotating type icon and an optional
 * extra add-on radio button, and lets the user pick one product. onBindViewHolder hands each row
 * to the inner ViewHolder. The ViewHolder fills the row from its ProductModel and installs
 * listeners that change the checked and extra flags in the shared list, then call
 * notifyDataSetChanged so every row rebinds from the models. Choices go out through
 * ItemSelectListener: onItemSelected for a product and extraItemSelected with that product's extra
 * value.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.ProductModel;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, held by reference; the adapter writes checked and extra flags into these
     * models, so selection state lives here.
     */
    private ArrayList<ProductModel> list;
    private ItemSelectListener mOnItemClickListener;

    public ProductListAdapter(Context mContext, ArrayList<ProductModel> list, ItemSelectListener mOnItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_item, viewGroup, false);
        return new ProductListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListAdapter.ViewHolder viewHolder, int i) {
        viewHolder.onBindViewHolder(list.get(i), i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbProduct;
        RadioButton rbExtra;
        AppCompatTextView tvProductName, tvPrice;
        AppCompatImageView imgProduct;

        public ViewHolder(@NonNull View view) {
            super(view);
            rbExtra = view.findViewById(R.id.rb_extra);
            cbProduct = view.findViewById(R.id.rb_product);
            tvPrice = view.findViewById(R.id.tv_product_price);
            tvProductName = view.findViewById(R.id.tv_product_name);
            imgProduct = view.findViewById(R.id.iv_type);
        }

        public void onBindViewHolder(ProductModel model, int position) {
            tvProductName.setText(model.getData());
            // Checked states are set before the new listeners are attached, so a listener left
            // from an earlier bind of this recycled view can still fire here; the isPressed checks
            // below make those calls do nothing.
            cbProduct.setChecked(model.isChecked());
            rbExtra.setChecked(model.isExtraSelected());
            tvPrice.setText(mContext.getString(R.string.amount, model.getPrice()));

            cbProduct.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Only user taps count. On a tap the listener is told first. Then every product's
                // checked and extra flags are cleared and only this row's product is checked, so
                // at most one product stays selected and no extra does. The full refresh redraws
                // all rows from those flags; position is the one captured at bind time.
                if (compoundButton.isPressed()) {
                    mOnItemClickListener.onItemSelected(model);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                        list.get(i).setExtraSelected(false);
                    }
                    list.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });

            rbExtra.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Marks the extra on the product at the bound position without touching other
                // rows, then passes that product's extra value string to the listener.
                if (compoundButton.isPressed()) {
                    list.get(position).setExtraSelected(true);
                    mOnItemClickListener.extraItemSelected(model.getExtraValue());
                }
            });

            // The extra option is offered only on the checked product's row.
            if (model.isChecked()) {
                rbExtra.setVisibility(View.VISIBLE);
            } else {
                rbExtra.setVisibility(View.GONE);
            }

            // Forms with id 16 get the father-only label; all others get the father-or-child
            // label.
            if (model.getFormID() == 16) {
                rbExtra.setText("+ Add Extra Father ($" + model.getExtraValue() + ")");
            } else {
                rbExtra.setText("+ Add Extra Father or Child ($" + model.getExtraValue() + ")");
            }

            // Cycles through three icons by position: position 0 gives (0+1)%3 = 1 and the first
            // icon, 1 gives the second, 2 gives 0 and the third, and 3 starts over.
            switch ((position + 1) % 3) {
                case 1:
                    imgProduct.setImageResource(R.drawable.ic_product_type_new1);
                    break;
                case 2:
                    imgProduct.setImageResource(R.drawable.ic_product_type_new2);
                    break;
                case 0:
                    imgProduct.setImageResource(R.drawable.ic_product_type_new3);
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen; both callbacks are invoked from the row's check-change
     * listeners on the UI thread.
     */
    public interface ItemSelectListener {
        void onItemSelected(ProductModel model);

        void extraItemSelected(String amount);
    }
}
