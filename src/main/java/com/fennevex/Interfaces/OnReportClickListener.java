/*
 * Callbacks for actions on a report item: download, delete, payment menu, package detail and price
 * detail, each given the view, item and position.
 */
package com.fennevex.Interfaces;

import android.view.View;

public interface OnReportClickListener<T> {
    void onReportDownloadRequest(View view, T item, int position);
    void onReportDeleteRequest(View view, T item, int position);
    void onPaymentMenuRequest(View view, T item, int position);
    void onPackageDetailRequest(View view, T item, int position);
    void onPriceDetailRequest(View view, T item, int position);
}
