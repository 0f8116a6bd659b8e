/*
 * Shows states as rows with a name and a read-only radio button that mirrors each StateModel's
 * checked flag, and reports row taps to an optional OnItemClickListener. The adapter never changes
 * the models itself. For the radio buttons to move, the click handler must update the checked
 * flags and notify the adapter.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.model.StateModel;

import java.util.ArrayList;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<StateModel> stateList;
    private OnItemClickListener<StateModel> mOnItemClickListener;

    public StateAdapter(Context mContext, ArrayList<StateModel> stateList) {
        this.mContext = mContext;
        this.stateList = stateList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_state_dialog, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.onBindViewHolder(stateList.get(i));
    }

    @Override
    public int getItemCount() {
        return stateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        RadioButton radioButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target, with the ViewHolder itself as the listener.
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.row_state_statename);
            radioButton = itemView.findViewById(R.id.row_state_rb_checked);
        }

        public void onBindViewHolder(StateModel model) {
            radioButton.setChecked(model.isChecked());
            // The radio button can't take taps, so it only mirrors model state, and a tap anywhere
            // on the row goes to onClick.
            radioButton.setClickable(false);
            textView.setText(model.getState());

        }

        @Override
        public void onClick(View view) {
            // Looks up the entry by its current layout position at tap time; with no listener set,
            // the tap is ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, stateList.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<StateModel> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
