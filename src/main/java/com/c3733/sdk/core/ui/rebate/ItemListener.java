/*
 * Callback through which list rows and forms ask their host to navigate: go back, open a web page,
 * show a given view, or open a record's detail.
 */
package com.c3733.sdk.core.ui.rebate;

import android.view.View;

import org.json.JSONObject;

/**
 * Navigation that the SDK's pages hand upward; FloatPanel is the implementation.
 */
public interface ItemListener {
    void goBack();

    void openWeb(String url, String title);

    void showView(View view);

    /** Opens the detail of one record; extra holds the record's OrderDetail fields. */
    void showDetail(String id, JSONObject extra);
}
