package com.taltetix.newway;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chuanglan.verificationsdk.view.SlideView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltetix.newway.util.SharedUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in once for the test run and points the app's settings at it (read when ApiData first loads, so before any request), and waits for replies. */
public final class StandIn {
    /**
     * One server for the whole JVM; it is never stopped, and tests share its state.
     */
    private static ApiServer server;

    public static synchronized ApiServer start() {
        if (server == null) {
            server = ApiServer.start();
            // The app API sits under apiUrl; the captcha, image and upgrade addresses are built
            // from rootUrl.
            System.setProperty("newway.api.url", server.apiUrl());
            System.setProperty("verification.api.url", server.rootUrl());
            System.setProperty("newway.image.url", server.rootUrl() + "uploads/");
            System.setProperty("bugly.upgrade.url", server.rootUrl() + "upgrade");
        }
        return server;
    }

    /** Logs in on the stand-in as the login screen would and saves the token the app sends with its requests. */
    public static void login(String phone, String password) throws Exception {
        // Sorted keys give the request body a fixed field order.
        Map<String, String> form = new TreeMap<>();
        form.put("account", phone);
        form.put("password", password);
        JsonObject account = post("User/login", form);
        SharedUtil.personal(RuntimeEnvironment.getApplication());
        SharedUtil.saveString("token", account.get("token").getAsString());
        SharedUtil.saveString("uid", account.get("uid").getAsString());
    }

    /** Request fields from name, value pairs. */
    public static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new TreeMap<>();
        // Pairs are read two at a time: an odd count throws on the last name, and a repeated name
        // keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A signed request to the stand-in, with the saved token, as the app sends it; returns the reply's data. */
    public static JsonObject post(String path, Map<String, String> fields) throws Exception {
        Map<String, String> form = new TreeMap<>(fields);
        String token = SharedUtil.personal(RuntimeEnvironment.getApplication()).getString("token", null);
        // No token is sent to User/ paths, so login works with or without a saved token.
        if (token != null && !path.startsWith("User/")) {
            form.put("token", token);
        }
        // The signature covers every field, including the token, and is added last so it does not
        // sign itself.
        form.put("sign", ApiServer.sign(form));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Values are URL-encoded as UTF-8; keys are written as they are.
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(start().apiUrl() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        JsonObject reply = new JsonParser().parse(new InputStreamReader(http.getInputStream(), "UTF-8")).getAsJsonObject();
        // Any code other than "200" throws with the server's message, so callers only ever see
        // successful data.
        if (!"200".equals(reply.get("code").getAsString())) {
            throw new IllegalStateException(path + ": " + reply.get("msg").getAsString());
        }
        // Returns null when data is an array or a primitive rather than an object.
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap until it has). */
    public static void click(View view) {
        view.performClick();
        // Idling the main looper runs the posted task that re-enables ButterKnife's debounced
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Solves the captcha's slide puzzle shown last: waits for it, puts the piece on the gap and lets go. */
    public static void passSlideCaptcha() throws Exception {
        // Also requires slide_view, so a popup of another kind that is still showing does not
        // count.
        await(() -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(com.chuanglan.verificationsdk.R.id.slide_view) != null);
        View puzzle = latestPopup().getContentView();
        SlideView slide = puzzle.findViewById(com.chuanglan.verificationsdk.R.id.slide_view);
        SeekBar seekBar = puzzle.findViewById(com.chuanglan.verificationsdk.R.id.seek_bar);
        // Puts the piece on the gap: progress = round(gapX / unit).
        seekBar.setProgress(Math.round(slide.getGapX() / slide.computeUnitDistance(seekBar.getMax())));
        slide.verify();
        // The popup closes only on a passing result.
        await(() -> !latestPopup().isShowing());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a choice in the picker dialog shown last, as a user would: taps it, then "确定". */
    public static void pick(String choice) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = find(root, ListView.class, null);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(choice)) {
                // Performs the item click with a null view, using the position as the id.
                list.performItemClick(null, i, i);
                // The confirm button is found by its text, so it depends on the "确定" label.
                click(find(root, TextView.class, "确定"));
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        // A non-null text casts the view to TextView, so text must be null unless V is a TextView
        // type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper (its clock too, for delayed posts) until the condition holds (a reply arrives on OkHttp's thread), ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds × 50 ms = 10 s of looper clock. The real sleep gives OkHttp's thread time to
        // post its reply.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after each idle, so one that already holds returns after
            // the first round.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply from the stand-in in time");
    }
}
