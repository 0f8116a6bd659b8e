package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.model.FormModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This adapter class is responsible for adding
 * all the received forms to the recycler list.
 */
public class FormAdapter extends RecyclerView.Adapter<FormAdapter.ViewHolder> {

    // Variable for onclick listener
    private OnItemClickListener<FormModel> mOnItemClickListener;
    // Variable for context
    private Context mContext;
    // Variable for packageList
    private ArrayList<FormModel> packageList;

    // Image loader
    ImageLoader imageLoader;

    /**
     * Constructor for the class
     *
     * @param context   Specify context
     * @param arrayList for package list
     */
    public FormAdapter(Context context, ArrayList<FormModel> arrayList) {
        // The image loader is fetched once from the application instance, so MyApplication must be
        // set up before any FormAdapter is built.
        mContext = context;
        packageList = arrayList;

        // Getting image loader
        imageLoader = MyApplication.getMyApplicationInstance().getImageLoader();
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_form, parent, false);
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
        holder.onBindViewHolder(packageList.get(position));
    }

    /**
     * Number of items in the list
     *
     * @return Size of array list
     */
    @Override
    public int getItemCount() {
        return packageList.size();
    }

    /**
     * Setting the item click listener
     *
     * @param onItemClickListener OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<FormModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        /**
         * order is only looked up here. This class sets no text or handler on it, so taps on it
         * are handled by the row's click handler.
         */
        TextView title, price, order;

        /**
         * Constructor for ViewHolder class
         *
         * @param itemView A view for particular list item
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Adding the item clicker to root view
            itemView.setOnClickListener(this);

            icon = itemView.findViewById(R.id.row_form_img_form_icon);
            title = itemView.findViewById(R.id.row_form_tv_form_name);
            price = itemView.findViewById(R.id.row_form_tv_form_price);
            order = itemView.findViewById(R.id.row_form_btn_order);

        }

        /**
         * Assigning values to the views
         *
         * @param model Holding particular item model
         */
        public void onBindViewHolder(FormModel model) {
            try {
                // Any exception from the loader is caught and ignored, so the title and price
                // below are still set.
                imageLoader.displayImage(model.getFormIcon(), icon);
            } catch (Exception e) {
            }

            title.setText(model.getFormName());
            // The price is shown as given after "Price: $". For example, 25 shows "Price: $25". No
            // rounding or decimal formatting is applied here.
            price.setText("Price: $" + model.getFormPrice());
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
                // The whole row is the click target, set in the constructor. The position is read
                // at click time, so the item passed matches the row as it is currently laid out.
                mOnItemClickListener.onItemClick(v, packageList.get(getLayoutPosition()), getLayoutPosition());
            }
        }

    }
}
