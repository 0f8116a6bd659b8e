/*
 * Lists forms as priced packages: the name in title case and the price with two decimals, inserted
 * into a string resource. A tap on a row's main layout passes the whole FormModel to the listener
 * given at construction.
 */
package com.fennevex.controllers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.FormModel;

import java.util.ArrayList;

public class OurPricesAdapter extends RecyclerView.Adapter<OurPricesAdapter.ViewHolder> {

    private Context mContext;
    private final ArrayList<FormModel> modelsList;

    /**
     * Required: the click handler calls it without a null check.
     */
    private OnItemListener onItemListener;

    public OurPricesAdapter(Context context, ArrayList<FormModel> modelsList, OnItemListener onItemListener) {
        mContext = context;
        this.modelsList = modelsList;
        this.onItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_our_price_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(modelsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return modelsList.size();
    }

    /**
     * Lowercases the text, splits on single spaces and uppercases each word's first letter,
     * joining the non-empty words with one space; for example "BLOOD  test" becomes "Blood Test".
     */
    private String getCapsSentences(String tochange) {
        String[] words = tochange.toLowerCase().split(" ");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0 && word.length() > 0) {
                sb.append(" ");
            }
            // Empty words come from leading or repeated spaces
            if (word.length() > 0) {
                String cap = word.substring(0, 1).toUpperCase() + word.substring(1);
                sb.append(cap);
            }
        }
        return (sb.toString());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvPackagePrice;
        private AppCompatTextView tvPackageName;
        private ConstraintLayout clMain;

        public ViewHolder(View view) {
            super(view);
            tvPackagePrice = view.findViewById(R.id.tv_package_price);
            tvPackageName = view.findViewById(R.id.tv_package_name);
            clMain = view.findViewById(R.id.cl_main);
        }

        @SuppressLint("DefaultLocale")
        public void onBindViewHolder(FormModel model, int position) {
            tvPackageName.setText(getCapsSentences(model.getFormName()));
            // getFormPrice must hold text that Float.parseFloat accepts, or this throws; for
            // example "12.5" is shown as "12.50" inside the price string.
            tvPackagePrice.setText(mContext.getString(R.string.price, String.format("%.2f", Float.parseFloat(model.getFormPrice()))));

            // The listener is attached again on each bind so it holds the model this row now
            // shows.
            clMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemListener.onItemClick(model);
                }
            });
        }
    }

    public interface OnItemListener {
        void onItemClick(FormModel model);
    }
}
