/*
 * Runs one of five shift actions against the owning JieBanActivity, picked by the action code
 * given at construction. Codes 0 to 3 close the screen, confirm logout, stop the shift and print
 * the report, and any other code clears the shift. The stop and clear requests are submit commands
 * built from the shared ServerClient's uid, dev and next sequence number, the current user's id
 * and the shift id in the activity's jb. The server's reply goes through checkResponse.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.dalnolor.dishes.JieBanActivity;

import app.datastore.DataStore;
import app.handler.DialogButtonListener;
import app.handler.MultiActionClickListener;
import server.ServerClient;

/**
 * Click handlers of {@link JieBanActivity}: back, log out, stop or clear the shift, and print
 * the shift report.
 */
public final class JieBanClickListener implements View.OnClickListener {
    public final int action;
    public final JieBanActivity activity;

    public JieBanClickListener(JieBanActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // The default branch covers every code other than 0 to 3 and sends clearban. A
            // ServerMsgException from send or checkResponse is shown in an alert and printed, and
            // the screen is not reloaded afterwards.
            default:
                try {
                    ServerClient client = ServerClient.getInstance();
                    String id = DataStore.getInstance().getCurrentUser().getId();
                    String bancid = activity.jb.getBancid();
                    // The template fills UID, dev, seq, waiterid, param1 and bancid in that order,
                    // and leaves deskid, consumeid and param2 empty. nextSeq is called once per
                    // request.
                    ServerClient.checkResponse(client.send(String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='submit' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2/><bancid>%s</bancid></data></fbsmart>",
                            client.uid, client.dev, Integer.valueOf(client.nextSeq()), id, "clearban", bancid)));

                } catch (ServerMsgException e) {
                    (new AlertDialog.Builder(activity)).setTitle("提示").setMessage(e.getMessage()).setPositiveButton("确定", new DialogButtonListener(18)).show();

                    e.printStackTrace();
                }

                return;
            case 0:
                activity.finish();
                return;
            case 2:
                // This is the same request as the default branch, but with stopban in param1.
                try {
                    ServerClient client = ServerClient.getInstance();
                    String id = DataStore.getInstance().getCurrentUser().getId();
                    String bancid = activity.jb.getBancid();
                    ServerClient.checkResponse(client.send(String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='submit' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>%s</param1><param2/><bancid>%s</bancid></data></fbsmart>",
                            client.uid, client.dev, Integer.valueOf(client.nextSeq()), id, "stopban", bancid)));
                } catch (ServerMsgException e) {
                    (new AlertDialog.Builder(activity)).setTitle("提示").setMessage(e.getMessage()).setPositiveButton("确定", new DialogButtonListener(17)).show();

                    e.printStackTrace();
                }

                // The shift tree is reloaded and the report refreshed whether stopban succeeded
                // or failed. If the reload fails, that is only printed, and the refresh runs
                // with the previous tree.
                try {
                    activity.jb = ServerClient.getInstance().getBanTree(DataStore.getInstance().getCurrentUser().getId());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                activity.refreshReport();

                return;
            // Logout only asks for confirmation here. The confirm button gets a
            // MultiActionClickListener with code 14 that carries this listener, and this click
            // does nothing beyond showing the question.
            case 1:
                (new AlertDialog.Builder(activity)).setTitle("提示").setMessage("是否要注销并退出程序？").setPositiveButton("确定", new MultiActionClickListener(14, this)).show();
                return;
            case 3:
                // The printed text is the report followed by the category summary, joined with no
                // separator.
                String prntext = activity.reportText + activity.catesSummary;
                try {
                    Intent intent = new Intent();
                    // Printing is handed to another app's activity through an explicit component,
                    // with the text under the extra key prntxt. If that activity cannot be
                    // started, the exception message is shown in a toast.
                    ComponentName cn = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PrintDevActivity");
                    Bundle bd = new Bundle();
                    bd.putString("prntxt", prntext);
                    intent.setComponent(cn);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), 2000).show();
                }
                return;
        }
    }
}
