/*
 * Renders form entries as tiles: a fixed drawable chosen by form code, plus the form name as the
 * title. Taps anywhere on a tile go to a listener set after construction, with the item and its
 * layout position; while no listener is set, taps are ignored. The constructor keeps the caller's
 * list and takes an image loader from the application instance.
 */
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

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference; item count and tap lookups read it as it is now.
     */
    private final ArrayList<FormModel> packageList;
    /**
     * Stays null until setOnItemClickListener is called, which is why onClick checks it first.
     */
    private OnItemClickListener<FormModel> mOnItemClickListener;
    ImageLoader imageLoader;

    public IconAdapter(Context context, ArrayList<FormModel> packageList) {
        this.packageList = packageList;
        // The application instance must already exist when the adapter is built.
        imageLoader = MyApplication.getMyApplicationInstance().getImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_icons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(packageList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<FormModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            // The whole row is the click target, so a tap on the icon or the title reaches
            // onClick.
            view.setOnClickListener(this);
            icon = view.findViewById(R.id.adapter_home_img);
            title = view.findViewById(R.id.adapter_home_tv);
        }

        public void onBindViewHolder(FormModel model, int position) {
            // Any exception while choosing the icon is printed and binding continues with the
            // title.
            try {

                // Only form codes 13 to 16 have an icon. Any other code clears the image, so a
                // recycled row does not keep the one it last had.
                if (model.getFormCode() == 13) {
                    icon.setImageResource(R.drawable.iv_test);
                } else if (model.getFormCode() == 14) {
                    icon.setImageResource(R.drawable.iv_test1);
                } else if (model.getFormCode() == 15) {
                    icon.setImageResource(R.drawable.iv_test2);
                } else if (model.getFormCode() == 16) {
                    icon.setImageResource(R.drawable.ic_prenatal);
                } else {
                    icon.setImageDrawable(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is outside the try, so the name is shown even when the icon step throws.
            title.setText(model.getFormName());
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is used both to fetch the tapped item and as the index passed to
            // the listener.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, packageList.get(getLayoutPosition()), getLayoutPosition());

        }
    }
}
