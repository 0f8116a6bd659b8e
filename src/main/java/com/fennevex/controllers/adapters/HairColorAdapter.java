/*
 * Shows hair colour entries, each with a label and an image, and highlights the selected ones by
 * their checked flag. The adapter works on the caller's list and writes checked flags straight
 * into its items, so the caller's list reflects the selection. A tap first reports the item's text
 * to the listener, then clears every flag, sets the tapped item's flag and redraws all rows, so
 * after any tap only one row is checked.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.HairColorModel;

import java.util.ArrayList;

public class HairColorAdapter extends RecyclerView.Adapter<HairColorAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; clicks change the checked flags of its items in place.
     */
    private ArrayList<HairColorModel> list;

    private Context mContext;
    private ItemSelectListener mOnItemClickListener;

    public HairColorAdapter(Context context, ArrayList<HairColorModel> list, ItemSelectListener onItemSelectListener) {
        mContext = context;
        this.list = list;
        this.mOnItemClickListener = onItemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hair_color_item, parent, false);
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

        private AppCompatTextView tvHairColorName;
        private AppCompatImageView ivImage;
        private ConstraintLayout clMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHairColorName = itemView.findViewById(R.id.tv_item);
            ivImage = itemView.findViewById(R.id.iv_image);
            clMain = itemView.findViewById(R.id.cl_main);
        }

        public void onBindViewHolder(HairColorModel item, int pos) {

            tvHairColorName.setText(item.getData());
            ivImage.setImageResource(item.getImage());

            // The background is set in both branches so a recycled row never keeps the highlight
            // from the item it showed before.
            if (item.isChecked()) {
                clMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_selected));
            } else {
                clMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_item_unselected));
            }

            // pos is captured at bind time and picks the item to check when the row is tapped.
            clMain.setOnClickListener(v -> {

                mOnItemClickListener.onItemSelected(item.getData());

                // Every flag is cleared before one is set, so tapping row 2 after row 0 leaves
                // only row 2 checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }

                list.get(pos).setChecked(true);
                // A full refresh is used because the row that lost its check is not tracked and
                // could be anywhere in the list.
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Receives the tapped item's text, called before the checked flags change.
     */
    public interface ItemSelectListener {
        void onItemSelected(String data);
    }
}
