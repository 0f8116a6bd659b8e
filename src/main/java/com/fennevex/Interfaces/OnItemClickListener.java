/*
 * Generic click callback that receives the clicked view, its item and its position.
 */
package com.fennevex.Interfaces;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
