/*
 * Lists info items as rows of text with a radio button mirroring each item's checked flag. The
 * radio button only displays state; taps on the row go to an optional listener with the item and
 * position, and that listener must change the flags and refresh the list for the buttons to
 * change.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.model.InfoModel;

import java.util.ArrayList;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener<InfoModel> mOnItemClickListener;
    /**
     * Held by reference; the adapter reads checked flags but never changes them itself.
     */
    private ArrayList<InfoModel> modelList;

    public InfoAdapter(Context context, ArrayList<InfoModel> modelList) {
        mContext = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_state_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(modelList.get(position));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<InfoModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click is set on the whole row so a tap on the text or the button area both
            // report the item.
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.row_state_statename);
            radioButton = itemView.findViewById(R.id.row_state_rb_checked);
        }

        public void onBindViewHolder(InfoModel infoModel) {

            radioButton.setChecked(infoModel.isChecked());
            // Direct clicks on the radio button are disabled, so its state changes only when the
            // row is bound again from the model.
            radioButton.setClickable(false);
            textView.setText(infoModel.getData());
        }

        @Override
        public void onClick(View v) {
            // While no listener is set, taps do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, modelList.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }
}
