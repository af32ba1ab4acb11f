/*
 * Shows a titled list of strings in a custom dialog, reports the index of the tapped row to an
 * optional callback, then closes the dialog.
 */
package com.evvinix.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinix.mobile.R;

import java.util.List;

public class BaseListDialog {
    public static void createDialog(Context context, String title, List<String> mData, final OnDialogItemClick onDialogItemClick) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.base_listview_only, null);
        TextView txt_dialog_title = (TextView) contentView.findViewById(R.id.txt_dialog_title);
        txt_dialog_title.setText(title);
        ListView listview = (ListView) contentView.findViewById(R.id.list_base);
        // simple_list_item_1 renders each string of mData as one text row, in list order.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mData);
        listview.setAdapter(arrayAdapter);
        listview.setItemsCanFocus(false);
        listview.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE );
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitle);
        dialog.setContentView(contentView);
        dialog.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (onDialogItemClick != null) {
                    onDialogItemClick.onClick(position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the zero-based index of the tapped row.
     */
    public interface OnDialogItemClick {
        void onClick(int position);
    }
}
