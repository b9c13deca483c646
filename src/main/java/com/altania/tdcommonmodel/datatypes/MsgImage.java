package com.altania.tdcommonmodel.datatypes;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容image类
 */
public class MsgImage implements Parcelable {
    /**
     * MsgImage的Parcelable创建器
     */
    public static final Parcelable.Creator<MsgImage> CREATOR = new Parcelable.Creator<MsgImage>() {
        /**
         * 读取数据
         * @param parcel 打包对象
         * @return 解析获取的MsgImage对象
         */
        @Override
        public MsgImage createFromParcel(Parcel parcel) {
            return new MsgImage(parcel);
        }

        /**
         * 创建数组
         * @param i 数据大小
         * @return 返回数组
         */
        @Override
        public MsgImage[] newArray(int i) {
            return new MsgImage[i];
        }
    };

    /**
     * Objects are created only from a Parcel, since there is no no-argument constructor. Fields
     * are otherwise set directly.
     */
    public Bitmap bitmap;

    public int kind;

    /**
     * 构造方法
     * @param parcel 打包对象
     */
    public MsgImage(Parcel parcel) {
        // Read order must match writeToParcel: bitmap first, then kind. A bitmap written as null
        // is read back as null.
        this.bitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.kind = parcel.readInt();
    }

    /**
     * 获取图片信息
     * @return 返回的图片信息
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * 获取内容类型
     * @return 返回的消息类型
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * 返回内容描述
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入对象中
     * @param parcel 序例化对象
     * @param i 序例化参数
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write flags are passed on to the bitmap's own parceling.
        parcel.writeParcelable(this.bitmap, i);
        parcel.writeInt(this.kind);
    }
}
