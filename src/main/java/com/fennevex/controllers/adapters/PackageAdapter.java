/*
 * Shows form packages with a title built from their detail text and a two-decimal price. Row taps
 * go to an optional listener with the item and its layout position. When a second detail text is
 * present, both details are title-cased and shown on separate lines as plain text; otherwise the
 * single detail is title-cased and parsed as HTML.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.model.FormModel;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {

    private ArrayList<FormModel> packageList;
    private OnItemClickListener<FormModel> mOnItemClickListener;
    private Context mContext;

    public PackageAdapter(Context context, ArrayList<FormModel> packageList) {
        mContext = context;
        this.packageList = packageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(packageList.get(position));
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    /**
     * Lowercases, splits on single spaces and uppercases the first letter of each non-empty word;
     * for example "LIPID  panel" gives "Lipid Panel".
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

    public void setOnItemClickListener(OnItemClickListener<FormModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView title;
        AppCompatTextView single_price;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.package_title);
            single_price = itemView.findViewById(R.id.package_single_price);
        }

        public void onBindViewHolder(FormModel formModel) {

            // A null or empty second detail goes to the HTML branch; the combined text is set as
            // plain text, so any markup in it shows as written.
            if (formModel.getFormDetailNew() != null && !formModel.getFormDetailNew().isEmpty()) {
                String combined = getCapsSentences(formModel.getFormDetail())
                        + "\n" + getCapsSentences(formModel.getFormDetailNew());
                title.setText(combined);
            } else
                title.setText(Html.fromHtml(getCapsSentences(formModel.getFormDetail())));

            // The price is parsed as a float and formatted with two decimals, for example "40"
            // becomes "40.00", before it goes into the price string resource.
            single_price.setText(mContext.getString(R.string.price, String.format("%.2f", Float.parseFloat(formModel.getFormPrice()))));
        }

        @Override
        public void onClick(View v) {
            // While no listener is set, taps are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, packageList.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }
}
