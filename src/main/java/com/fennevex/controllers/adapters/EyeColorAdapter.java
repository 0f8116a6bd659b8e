/*
 * Shows eye-colour choices, each with a name, an image and a radio button, and keeps a single
 * selection in the HairColorModel checked flags. Binding applies each model's text, image resource
 * and flag. A tap on the row container and a user tap on the radio button run the same steps:
 * report the name to the ItemSelectListener given in the constructor, clear every flag, set the
 * bound row's flag and refresh all rows. Because the two handlers duplicate these steps, a change
 * to the selection rule has to be made in both places.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.HairColorModel;

import java.util.ArrayList;

public class EyeColorAdapter extends RecyclerView.Adapter<EyeColorAdapter.ViewHolder> {

    private ItemSelectListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<HairColorModel> list;

    public EyeColorAdapter(Context context, ArrayList<HairColorModel> list, ItemSelectListener itemSelectListener) {
        this.mContext = context;
        this.list = list;
        this.mOnItemClickListener = itemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_eye_color_item, parent, false);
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

        RadioButton radioButton;
        AppCompatTextView tvEyeColorName;
        AppCompatImageView ivImage;
        ConstraintLayout clMain;


        public ViewHolder(View itemView) {
            super(itemView);

            tvEyeColorName = itemView.findViewById(R.id.tv_item);
            ivImage = itemView.findViewById(R.id.iv_image);
            clMain = itemView.findViewById(R.id.cl_main);
            radioButton = itemView.findViewById(R.id.rb_eye_color);
        }


        public void onBindViewHolder(HairColorModel model, int position) {

            tvEyeColorName.setText(model.getData());
            // getImage is passed as a drawable resource id.
            ivImage.setImageResource(model.getImage());
            // The previous bind's listener may still be attached when this runs. That listener
            // ignores the change because it is not user-pressed.
            radioButton.setChecked(model.isChecked());

            // A tap anywhere on the row container selects the row, not only a tap on the radio
            // button. Tapping the row that is already selected reports it again and refreshes the
            // list.
            clMain.setOnClickListener(view -> {
                mOnItemClickListener.onItemSelected(model.getData());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }
                // For example, tapping the third of five rows leaves only index 2 checked.
                list.get(position).setChecked(true);
                notifyDataSetChanged();
            });


            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Skips checks set programmatically during binding. Without this guard, each
                    // refresh's setChecked calls would count as new selections.
                    if (compoundButton.isPressed()) {
                        mOnItemClickListener.onItemSelected(model.getData());
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(false);
                        }
                        list.get(position).setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(String data);
    }
}
