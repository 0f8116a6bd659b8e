/*
 * Lists lab locations as radio buttons labelled with address, city, state and zip joined by
 * commas, and tracks one selected row. lastPosition starts from the constructor argument and,
 * after each user tap, holds the row just chosen. A tap sends the label text to the listener,
 * unchecks the previous row, checks the new one and redraws only those two rows.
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
import com.fennevex.controllers.GetStateList;
import com.fennevex.model.dto.StateDto;

import java.util.ArrayList;

public class LabAdapter extends RecyclerView.Adapter<LabAdapter.ViewHolder> {

    GetStateList stateList = new GetStateList();
    private ArrayList<StateDto> list;
    private Context mContext;
    private ItemSelectListener mOnItemClickListener;
    /**
     * Index of the checked row, or RecyclerView.NO_POSITION when none; any other value must be a
     * valid index into list.
     */
    private int lastPosition;

    public LabAdapter(Context context, ArrayList<StateDto> list, int position, ItemSelectListener onItemSelectListener) {
        mContext = context;
        this.list = list;
        this.mOnItemClickListener = onItemSelectListener;
        lastPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lab_item, parent, false);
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

        private RadioButton radioButton;
        private ConstraintLayout clMain;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_lab);
            clMain = itemView.findViewById(R.id.cl_main);
        }

        public void onBindViewHolder(StateDto item, int position) {

            radioButton.setText(item.getStoreAddress() + ", " + item.getStoreCity() + ", " + item.getStoreState() + ", " + item.getStoreZip());

            radioButton.setChecked(item.isChecked());

            // A fresh listener is attached on each bind so position refers to the row the holder
            // now shows.
            radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // setChecked during binding can fire a listener left from this holder's earlier
                // bind; isPressed is false then, so only a real user press gets through.
                if (compoundButton.isPressed()) {
                    mOnItemClickListener.onItemSelected(radioButton.getText().toString());

                    // Example: with lastPosition 1 and a tap on row 3, row 1 is unchecked and
                    // redrawn, row 3 is checked and redrawn, and lastPosition becomes 3.
                    if (lastPosition != RecyclerView.NO_POSITION) {
                        list.get(lastPosition).setChecked(false);
                        notifyItemChanged(lastPosition);
                    }

                    list.get(position).setChecked(true);
                    notifyItemChanged(position);
                    lastPosition = position;
                }
            });
        }
    }


    public interface ItemSelectListener {
        void onItemSelected(String data);
    }
}
