/*
 * Puts a new PrintJob into one slot of a shared array and points it at the host and port stored at
 * the same index in the owner's lists, with the DataStore default timeout. It then sends the
 * string through that job, and sends again while the reply lacks the closing fbsmart tag, for at
 * most three sends in all. Strategy 0 reads the lists from an FbsmartClient owner and any other
 * value reads them from a ServerClient. The two paths are otherwise identical.
 */
package app.order;

import net.PrintJob;
import app.datastore.DataStore;
import server.ServerClient;

// Fills one slot of the print job array and sends the request through it, retrying until the reply is complete
public final class ArrayFillTask implements Runnable {

    /**
     * run casts this to FbsmartClient when strategy is 0 and to ServerClient otherwise, so the
     * pair must match or run throws ClassCastException.
     */
    public final Object owner;
    public final PrintJob[] s;
    public final String str;
    public final int index;
    public final int strategy;

    public ArrayFillTask(Object client, PrintJob[] s, int inx, String str, int strategy) {
        this.strategy = strategy;
        this.owner = client;
        this.s = s;
        this.index = inx;
        this.str = str;
    }

    @Override
    public final void run() {
        switch (strategy) {
            case 0:
                // Overwrites the slot at index, so index must be valid for the array and for both
                // the host and port lists.
                this.s[this.index] = new PrintJob(1);
                FbsmartClient client = (FbsmartClient) this.owner;
                PrintJob[] printJobs = this.s;
                int index = this.index;
                String host = (String) client.hosts.get(index);
                int port = (Integer) client.ports.get(index);
                int timeLimit = DataStore.getInstance().defaultLimit;
                printJobs[index].host = host;
                printJobs[index].port = port;
                printJobs[index].timeout = timeLimit;

                String printStr = this.str;
                String printRv = printJobs[index].send(printStr);

                // A reply without the closing tag counts as incomplete; for example, two
                // incomplete replies lead to a third send, whose reply is not examined.
                if (!printRv.contains("</fbsmart>")) {
                    printRv = printJobs[index].send(printStr);

                    if (!printRv.contains("</fbsmart>")) {
                        printJobs[index].send(printStr);
                    }
                }

                return;
            default:
                this.s[this.index] = new PrintJob(1);
                ServerClient enable = (ServerClient) this.owner;
                PrintJob[] printJobs2 = this.s;
                int index2 = this.index;
                String ee = (String) enable.hosts.get(index2);
                int port2 = (Integer) enable.ports.get(index2);
                int timeLimit2 = DataStore.getInstance().defaultLimit;
                printJobs2[index2].host = ee;
                printJobs2[index2].port = port2;
                printJobs2[index2].timeout = timeLimit2;

                String printStr2 = this.str;
                String printRv2 = printJobs2[index2].send(printStr2);

                if (!printRv2.contains("</fbsmart>")) {
                    printRv2 = printJobs2[index2].send(printStr2);

                    if (!printRv2.contains("</fbsmart>")) {
                        printJobs2[index2].send(printStr2);
                    }
                }

        }
    }
}
