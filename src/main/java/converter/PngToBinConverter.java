package converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * PNG 转为设备的位图文件：宽、高（各 2 字节）后接逐像素 RGB565（小端）
 */
public class PngToBinConverter {
    private static final PngToBinConverter INSTANCE = new PngToBinConverter();

    public static PngToBinConverter getInstance() {
        return INSTANCE;
    }

    public boolean convert(String pngPath, String binPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(pngPath);
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(4 + width * height * 2);
        buffer.putShort((short) width).putShort((short) height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int rgb565 = ((pixel >> 8) & 0xF800) | ((pixel >> 5) & 0x07E0) | ((pixel >> 3) & 0x001F);
                buffer.put((byte) rgb565).put((byte) (rgb565 >> 8));
            }
        }
        try (FileOutputStream out = new FileOutputStream(binPath)) {
            out.write(buffer.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
