// Stand-in for okgo 3's com.lzy.okgo.db.DownloadManager: only the members this app calls; the records live in one JSON file, not a database.
package com.lzy.okgo.db;

import android.content.Context;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record per task tag, in save order, in okdownload.json in the app's files dir (in the OkDownload folder
 * while OkGo has no context). Read on every call, so a new instance or process sees the same records.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) { // extra1 is written by hand, exception not at all
            return f.getDeclaringClass() == Progress.class && (f.getName().equals("extra1") || f.getName().equals("exception"));
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records come in the order their tags were first saved, not sorted by date as in okgo 3.
     */
    public List<Progress> getAll() {
        return select(-1, false);
    }

    public List<Progress> getFinished() {
        return select(Progress.FINISH, true);
    }

    public List<Progress> getDownloading() {
        return select(Progress.FINISH, false);
    }

    /** The kept record for this tag, or null. */
    public synchronized Progress get(String tag) {
        JsonObject o = load().get(tag);
        return o == null ? null : toProgress(o);
    }

    /** Inserts or replaces the record with progress.tag. */
    public synchronized void update(Progress progress) {
        // Here update also adds a record for a tag not yet kept, whereas okgo 3's update only
        // changes an existing row and leaves inserting to replace.
        if (progress.tag == null) return;
        Map<String, JsonObject> records = load();
        JsonObject o = GSON.toJsonTree(progress).getAsJsonObject();
        if (progress.extra1 != null) {
            // extra1 is kept as Gson JSON plus its class name, where okgo 3 keeps it as
            // Java-serialized bytes, so a value Gson cannot rebuild comes back as null from
            // toProgress.
            o.addProperty("extra1Class", progress.extra1.getClass().getName());
            o.add("extra1", GSON.toJsonTree(progress.extra1));
        }
        records.put(progress.tag, o);
        write(records);
    }

    public synchronized void delete(String tag) {
        Map<String, JsonObject> records = load();
        if (records.remove(tag) != null) write(records);
    }

    private synchronized List<Progress> select(int status, boolean equal) {
        List<Progress> list = new ArrayList<>();
        for (JsonObject o : load().values()) {
            Progress p = toProgress(o);
            if (status < 0 || (p.status == status) == equal) list.add(p);
        }
        return list;
    }

    private static Progress toProgress(JsonObject o) {
        Progress p = GSON.fromJson(o, Progress.class);
        if (o.has("extra1Class")) {
            try {
                Class<?> type = Class.forName(o.get("extra1Class").getAsString(), true, DownloadManager.class.getClassLoader());
                p.extra1 = (Serializable) GSON.fromJson(o.get("extra1"), type);
            } catch (Exception e) {
                Log.w("DownloadManager", "extra1 of " + p.tag + " not restored", e);
            }
        }
        return p;
    }

    private static File file() {
        Context context = OkGo.getInstance().getContext();
        File dir = context != null ? context.getFilesDir() : new File(OkDownload.getInstance().getFolder());
        return new File(dir, "okdownload.json");
    }

    private static Map<String, JsonObject> load() {
        Map<String, JsonObject> records = new LinkedHashMap<>();
        File file = file();
        if (!file.isFile()) return records;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                records.put(o.get("tag").getAsString(), o);
            }
        } catch (Exception e) { // unreadable store: start empty
            Log.w("DownloadManager", "cannot read " + file, e);
        }
        return records;
    }

    private static void write(Map<String, JsonObject> records) {
        File file = file(), tmp = new File(file.getPath() + ".tmp");
        JsonArray array = new JsonArray();
        for (JsonObject o : records.values()) array.add(o);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                GSON.toJson(array, out);
            }
            if (!tmp.renameTo(file)) throw new IOException("cannot replace " + file);
        } catch (IOException e) {
            Log.w("DownloadManager", "cannot write " + file, e);
        }
    }
}
