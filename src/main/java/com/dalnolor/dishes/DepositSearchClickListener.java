/*
 * On a click, takes the search term from the dialog's current mode, wraps it in a TreeData request
 * for the dialog's FbsmartClient and sends it while a wait message shows. The reply is handled by
 * a DepositLoadCallback that receives this listener.
 */
package com.dalnolor.dishes;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.dishes.PayHolder;
import app.dishes.StringFormatter;
import app.order.FbsmartClient;
import app.order.LoadingDialog;

import com.bstupos.dishes.R;

/**
 * Search button of the stored-wine dialog: lists the deposits of the phone number entered (take
 * out) or those taken out on the chosen date (history); DepositLoadCallback shows them.
 */
public final class DepositSearchClickListener implements View.OnClickListener {
    public final PlutusDepositOutDialog dialog;
    public final ViewGroup root;
    public final RecyclerView recyclerView;

    public DepositSearchClickListener(PlutusDepositOutDialog dialog, ViewGroup root, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        String key;
        String param;
        if (dialog.mode == PlutusDepositOutDialog.UIMode.OUT) {
            // The phone text is trimmed and stored on the dialog before it is sent. History
            // searches leave the stored keyword unchanged.
            dialog.keyword = ((EditText) root.findViewById(R.id.et_out_phone)).getText().toString().trim();
            key = "deposit";
            param = dialog.keyword;
        } else {
            key = "deposithis";
            // The history date goes out as its toString text.
            param = dialog.date.toString();
        }
        FbsmartClient client = dialog.depositRepository;
        // Each click takes a new sequence number from nextSeq. htmlEncode escapes the phone text,
        // so a quote or angle bracket typed into it cannot break the XML.
        String xml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n"
                        + "<fbsmart UID='%s' dev='%s' cmd='TreeData' seq='%d' dnt=\"1\">"
                        + "<data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2>%s</param2></data>"
                        + "</fbsmart>",
                client.uid, client.device, client.nextSeq(), StringFormatter.getWaiterId(), key, TextUtils.htmlEncode(param));
        // The request runs through a PayHolder built from the client, the XML and the callback.
        new LoadingDialog(dialog.activity).show("提示", "请稍后...",
                new PayHolder(client, xml, new DepositLoadCallback(this), 22, false));
    }
}
