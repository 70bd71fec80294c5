/*
 * Fetches the status document from controller.statusUrl on the thread that runs it, reads the
 * whole reply as UTF-8 text, and hands non-empty text to a.a and then to
 * WakeController.parseConfig. The parsed wakeup flag goes to WakeController.setComponentEnabled.
 * Any exception goes to c.d, and the finally block disconnects before
 * WakeController.resetRequesting(false).
 */
package cn.jiguang.d.i;

import android.content.Context;

import cn.jiguang.d.a.a;
import cn.jiguang.e.c;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The status request queued by WakeController.requestStatus. A non-empty reply is stored as the
 * wake configuration and its wakeup flag turns the components on or off. The in-progress flag is
 * cleared on every path.
 */
final class StatusRequest implements Runnable {
    private final WakeController controller;
    private final Context context;

    StatusRequest(WakeController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(controller.statusUrl).openConnection();
            // Both timeouts are 10 seconds; with the default of 0, a stalled server could hold
            // this thread and the in-progress flag without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            // readLine drops the line breaks, so the lines are joined with no separator between
            // them.
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line);
            }
            reader.close();
            String json = body.toString();
            if (!WakeController.isEmptyText(json)) {
                a.a(context, json);
                WakeConfig config = WakeController.parseConfig(json);
                // parseConfig may return null; then the components keep their current state.
                if (config != null) {
                    WakeController.setComponentEnabled(context, config.isWakeupEnabled());
                }
            }
        } catch (Exception ex) {
            c.d("WakeController", "status request failed: " + ex);
        } finally {
            // connection stays null when the URL or openConnection throws, hence the check.
            if (connection != null) {
                connection.disconnect();
            }
            WakeController.resetRequesting(false);
        }
    }
}
