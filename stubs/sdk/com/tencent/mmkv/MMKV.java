// Stand-in for Tencent MMKV, whose Android native libraries can't load on this JVM: a file per id.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Values of each id live in one in-memory map, shared by every instance of that id and written
 * through to filesDir/mmkv/&lt;id&gt; on each change. Parcelables are kept as their Parcel bytes.
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final byte INT = 'I', LONG = 'J', BOOLEAN = 'Z', STRING = 'S', PARCEL = 'P';

    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Map<String, Object> map = new HashMap<>();

    public static String initialize(Context context) {
        // Only the root folder is recorded; real MMKV also loads its native library here, which
        // this stub never does.
        rootDir = new File(context.getFilesDir(), "mmkv");
        return rootDir.getAbsolutePath();
    }

    /**
     * The mode is not needed here, and cryptKey is ignored: values are stored unencrypted.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        synchronized (INSTANCES) {
            MMKV kv = INSTANCES.get(file.getPath());
            if (kv == null) {
                kv = new MMKV(file);
                INSTANCES.put(file.getPath(), kv);
            }
            return kv;
        }
    }

    private MMKV(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int n = in.readInt(); n > 0; n--) {
                String key = in.readUTF();
                byte type = in.readByte();
                Object value;
                if (type == INT) {
                    value = in.readInt();
                } else if (type == LONG) {
                    value = in.readLong();
                } else if (type == BOOLEAN) {
                    value = in.readBoolean();
                } else {
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    value = type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
                }
                map.put(key, value);
            }
        } catch (IOException e) {
            // An unreadable file starts the id empty.
            map.clear();
        }
    }

    private synchronized boolean put(String key, Object value) {
        map.put(key, value);
        return save();
    }

    private synchronized Object get(String key) {
        return map.get(key);
    }

    /**
     * Each change rewrites every entry to a .tmp file and renames it over the id's file, while
     * real MMKV writes a memory-mapped file through its native library.
     */
    private boolean save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(map.size());
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Integer) {
                    out.writeByte(INT);
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeByte(LONG);
                    out.writeLong((Long) v);
                } else if (v instanceof Boolean) {
                    out.writeByte(BOOLEAN);
                    out.writeBoolean((Boolean) v);
                } else {
                    byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
                    out.writeByte(v instanceof String ? STRING : PARCEL);
                    out.writeInt(b.length);
                    out.write(b);
                }
            }
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                bytes.writeTo(fos);
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public int getInt(String key, int defValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public long getLong(String key, long defValue) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public String getString(String key, String defValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defValue;
    }

    /**
     * Rebuilds the value through the class's CREATOR; a missing key or a failure gives defaultValue.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        Object v = get(key);
        if (!(v instanceof byte[])) {
            return defaultValue;
        }
        byte[] bytes = (byte[]) v;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A copy of every value; Parcelables appear as their Parcel bytes.
     */
    public synchronized Map<String, ?> getAll() {
        // Real MMKV does not support getAll and throws UnsupportedOperationException; this stub
        // returns a copy of the values instead.
        return new HashMap<>(map);
    }

    public synchronized void clearAll() {
        map.clear();
        save();
    }

    public synchronized void removeValueForKey(String key) {
        if (map.remove(key) != null) {
            save();
        }
    }
}
