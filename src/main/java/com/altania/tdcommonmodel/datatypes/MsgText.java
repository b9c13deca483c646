package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import haf.util.ValueBox;

/**
 * 消息内容定义类
 */
public class MsgText implements Parcelable {
    /**
     * MsgText的Parcelable创建器
     */
    public static final Parcelable.Creator<MsgText> CREATOR = new Parcelable.Creator<MsgText>() {
        /**
         * 读取数据
         * @param parcel 打包对象
         * @return 返回MsgText对象
         *
         */
        @Override
        public MsgText createFromParcel(Parcel parcel) {
            return new MsgText(parcel);
        }

        /**
         * 创建数组
         * @param i 数据大小
         * @return 返回数组
         */
        @Override
        public MsgText[] newArray(int i) {
            return new MsgText[i];
        }
    };

    public int textId;

    public String text;

    /**
     * Leaves textId at zero and text null until the setters run.
     */
    public MsgText() {
    }

    /**
     * 得到text
     *
     * @return 返回文本
     */
    public String getText() {
        return (String) ValueBox.value(text);
    }

    /**
     * 获取文本id
     *
     * @return textId
     */
    public int getTextId() {
        // The result of ValueBox.value is cast to Integer before unboxing, so it must come back as
        // a non-null Integer.
        return (Integer) ValueBox.value(textId);
    }

    /**
     * 返回内容描述
     *
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 设置text
     *
     * @param text 文本
     */
    public void setTextContent(String text) {
        this.text = (String) ValueBox.value(text);
    }

    /**
     * 设置文本id
     *
     * @param textId 文本id
     */
    public void setTextType(int textId) {
        // Stores the id in textId. The value passes through ValueBox.value and is cast to Integer
        // before being unboxed into the int field.
        this.textId = (Integer) ValueBox.value(textId);
    }

    /**
     * 写入对象中
     * @param parcel 序例化对象
     * @param i 序例化参数
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Wire order is textId then text. The Parcel constructor reads them in the same order.
        parcel.writeInt(this.textId);
        parcel.writeString(this.text);
    }

    public MsgText(Parcel parcel) {
        this.textId = parcel.readInt();
        this.text = parcel.readString();
    }
}
