// Stand-in for the Kuaishou Turbo SDK's agent (ad tracking): nothing is sent; init keeps the
// config and each event is recorded in order.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    private static TurboConfig sConfig;
    private static final List<String> sEvents = new ArrayList<>();

    public static void init(TurboConfig config) {
        sConfig = config;
    }

    public static TurboConfig getConfig() {
        return sConfig;
    }

    /** The events reported so far, oldest first. */
    public static List<String> getEvents() {
        return sEvents;
    }

    public static void onRegister() {
        sEvents.add("register");
    }

    public static void onAppActive() {
        sEvents.add("active");
    }

    public static void reportKeyPathOptimization(String eventName) {
        sEvents.add(eventName);
    }

    public static void onPay(double amount) {
        sEvents.add("pay " + amount);
    }
}
