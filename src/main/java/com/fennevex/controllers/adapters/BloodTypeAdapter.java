/*
 * Lists blood-type choices as radio buttons and keeps a single selection in the InfoModel checked
 * flags rather than in a RadioGroup. Binding copies each model's flag onto its button. A user tap
 * reports the choice text to the ItemSelectListener given in the constructor, clears every flag,
 * sets the tapped one, and refreshes all rows so the other buttons show unchecked.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.InfoModel;

import java.util.ArrayList;

public class BloodTypeAdapter extends RecyclerView.Adapter<BloodTypeAdapter.ViewHolder> {

    private ItemSelectListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<InfoModel> list;

    public BloodTypeAdapter(Context context, ArrayList<InfoModel> list, ItemSelectListener itemSelectListener) {
        this.mContext = context;
        this.list = list;
        this.mOnItemClickListener = itemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_blood_item, parent, false);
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

        ConstraintLayout clMain;
        RadioButton radioButton;


        public ViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.rb_blood);
            clMain = itemView.findViewById(R.id.cl_main);
        }


        public void onBindViewHolder(InfoModel model, int position) {

            radioButton.setText(model.getData());
            // A recycled holder may still carry the listener from its previous bind when this
            // runs. The isPressed check in that listener stops this programmatic change from
            // counting as a selection.
            radioButton.setChecked(model.isChecked());

            radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Only changes made by a user touch pass this check. Checks set by setChecked
                // during binding or refresh are ignored, which keeps the refresh from re-entering
                // this handler.
                if (compoundButton.isPressed()) {
                    mOnItemClickListener.onItemSelected(model.getData());
                    // Clearing every flag and then setting the tapped one leaves exactly one item
                    // checked. For example, with four types and index 2 tapped, the flags become
                    // false, false, true, false.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    list.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(String data);
    }
}
