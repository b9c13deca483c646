package app.location;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class SerialUtils {
    public static byte[] serialize(Serializable obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = null;
        ObjectOutputStream objStream = null;

        try {
            objStream = new ObjectOutputStream(baos);
            objStream.writeObject(obj);
            bytes = baos.toByteArray();

        } catch (IOException e) {
            DebugLog.log("[ASSERT]", "序列化失败:" + Log.getStackTraceString(e));
            bytes = null;
        } finally {
            try {
                baos.close();
                if (objStream != null) {
                    objStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static <T> T deserialize(byte[] bytes, Class<T> cls) {
        if (bytes != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream objStream = null;
            T obj = null;

            try {
                objStream = new ObjectInputStream(bais);
                obj = cls.cast(objStream.readObject());
            } catch (Exception e) {
                DebugLog.log("[ASSERT]", "反序列化失败:" + Log.getStackTraceString(e));
                obj = null;
            } finally {
                try {
                    bais.close();
                    objStream.close();
                } catch (Exception ignored) {
                }
            }

            return obj;
        } else {
            return null;
        }
    }
}
