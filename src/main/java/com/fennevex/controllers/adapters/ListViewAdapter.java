/*
 * Shows state names as a plain text list, one per row. Row taps go to a listener set after
 * construction, with the tapped StateModel and its layout position; before a listener is set, taps
 * are ignored.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.controllers.GetStateList;
import com.fennevex.model.StateModel;

import java.util.ArrayList;

public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> {

    private OnItemClickListener<StateModel> mOnItemClickListener;
    /**
     * The empty list here is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    private ArrayList<StateModel> list = new ArrayList<>();
    GetStateList stateList = new GetStateList();

    private Context mContext;

    public ListViewAdapter(Context context, ArrayList<StateModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener<StateModel> stateModelOnItemClickListener) {
        this.mOnItemClickListener = stateModelOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable, not just the text.
            itemView.setOnClickListener(this);
            content = itemView.findViewById(R.id.tv_content);
        }

        public void onBindViewHolder(StateModel stateModel) {

            content.setText(stateModel.getState());
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition picks the item under the row as currently laid out and is also
            // passed on as the index.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, list.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }
}
