/*
 * Holds a stress measurement record: summary values over a time span (start and end, min, max and
 * average, count, level, score, interval, flags), the sample values, the tags, and a group of
 * calibration and file-record fields. Summary fields are boxed so they can be null, and the start,
 * end, count and average getters unbox them through NullSafe. The parcel constructor and
 * writeToParcel exchange only the summary fields, values and tags, in one fixed order. timestamp
 * and the fields after it keep their defaults after unparcelling.
 */
package com.altania.tdcommonmodel.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import app.errorcode.NullSafe;

import java.util.ArrayList;
import java.util.List;

/**
 * 压力值实体类
 */
public class HiStressMetaData implements Parcelable {
    /**
     * Used only as the starting capacity of the list built while reading a parcel; readList
     * appends every stored element, so it does not cap the count.
     */
    private static final int MAX_STRESS_NUM = 10;

    //开始时间
    public Long startTime;

    //结束时间
    public Long endTime;

    //数值
    public List values;

    // flag
    public Integer flags;

    // 最小压力值
    public Integer minValue;

    // 最大压力值
    public Integer maxValue;

    // 平均压力值
    public Integer avgValue;

    //数据点数
    public Integer count;

    // 压力等级
    public Integer level;

    // 间隔
    public Integer interval;

    public static final Creator<HiStressMetaData> CREATOR = new Creator<HiStressMetaData>() {
        @Override
        public HiStressMetaData createFromParcel(Parcel in) {
            return new HiStressMetaData(in);
        }

        @Override
        public HiStressMetaData[] newArray(int size) {
            return new HiStressMetaData[size];
        }
    };

    /**
     * Boxed like the other summary fields; it is parcelled after level and before interval.
     */
    public Integer score;

    /**
     * Parcelled with writeStringList, so every element must be a String.
     */
    public List tags;

    // 压力校准参数与压力文件记录
    public long timestamp;
    /**
     * Like timestamp, these plain fields and the two lists below are held only in memory; the
     * parcel code neither writes nor reads them.
     */
    public long sequenceNo;
    public int rawValue10;
    public int rawValue15;
    public int rawValue16;
    public int deviceNo;
    public int calibFlag;
    public int algorithmVersion;
    public int status;
    public int mode;
    public List<Float> featureList;
    public List<String> outputList;
    public int length;
    public int sqi;
    public int type;
    public long duration;

    public HiStressMetaData() {
        // do nothing
    }

    /**
     * readValue restores null for any boxed field that was null when written, but only if the
     * order matches writeToParcel exactly: startTime, endTime, minValue, maxValue, avgValue,
     * count, level, score, interval, flags, then values and tags.
     */
    public HiStressMetaData(Parcel parcel) {
        this.startTime = (Long) parcel.readValue(Long.class.getClassLoader());
        this.endTime = (Long) parcel.readValue(Long.class.getClassLoader());
        this.minValue = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.maxValue = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.avgValue = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.count = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.level = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.score = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.interval = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.flags = (Integer) parcel.readValue(Integer.class.getClassLoader());
        // readList appends into an existing list, so a fresh one has to be created before the
        // read.
        this.values = new ArrayList(MAX_STRESS_NUM);
        parcel.readList(this.values, Float.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, so tags can come back
        // null.
        this.tags = parcel.createStringArrayList();
    }

    /**
     * 设置间隔
     *
     * @param interval 间隔
     */
    public void setInterval(int interval) {
        // The primitive argument is autoboxed, so after this or any other int or long setter here,
        // the field is non-null.
        this.interval = interval;
    }

    /**
     * 设置最小的minValue
     *
     * @param minValue 最小的minValue
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * describeContents
     *
     * @return 标志
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 设置等级
     *
     * @param level level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置maxValue
     *
     * @param maxValue maxValue
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 设置end time
     *
     * @param endTime end time
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置values
     *
     * @param values values
     */
    public void setValues(List values) {
        this.values = values;
    }

    /**
     * tags
     *
     * @param tags tags
     */
    public void setTags(List tags) {
        this.tags = tags;
    }

    /**
     * 设置count
     *
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置分数
     *
     * @param score 分数
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * 设置flags
     *
     * @param flags flags
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * 设置平均值
     *
     * @param avgValue 平均值
     */
    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
    }

    /**
     * 设置start time
     *
     * @param startTime start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 得到end time
     *
     * @return 值
     */
    public long getEndTime() {
        // endTime can be null both after the no-arg constructor and after unparcelling, so the
        // null case is handed to NullSafe instead of being auto-unboxed.
        return NullSafe.unboxLong(endTime);
    }

    /**
     * 得到values
     *
     * @return values
     */
    public List getValues() {
        return values;
    }

    /**
     * 获取数据点数
     *
     * @return 值
     */
    public int getCount() {
        return NullSafe.unboxInt(count);
    }

    /**
     * 获取平均值
     *
     * @return 值
     */
    public int getAvgValue() {
        return NullSafe.unboxInt(avgValue);
    }

    /**
     * 得到start time
     *
     * @return 值
     */
    public long getStartTime() {
        return NullSafe.unboxLong(startTime);
    }

    /**
     * write to parcel
     *
     * @param parcel parcel
     * @param flags  flags
     */
    public long getTimestamp() {
        // Plain primitive with no null case, and not part of the parcel.
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setRawValue10(int rawValue10) {
        this.rawValue10 = rawValue10;
    }

    public void setRawValue15(int rawValue15) {
        this.rawValue15 = rawValue15;
    }

    public void setRawValue16(int rawValue16) {
        this.rawValue16 = rawValue16;
    }

    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setCalibFlag(int calibFlag) {
        this.calibFlag = calibFlag;
    }

    public void setAlgorithmVersion(int algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<Float> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Float> featureList) {
        this.featureList = featureList;
    }

    public void setOutputList(List<String> outputList) {
        this.outputList = outputList;
    }

    public int getLength() {
        return length;
    }

    public int getSqi() {
        return sqi;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue writes a type tag before each boxed field and accepts null, which is what
        // lets readValue in the parcel constructor restore nulls.
        parcel.writeValue(this.startTime);
        parcel.writeValue(this.endTime);
        parcel.writeValue(this.minValue);
        parcel.writeValue(this.maxValue);
        parcel.writeValue(this.avgValue);
        parcel.writeValue(this.count);
        parcel.writeValue(this.level);
        parcel.writeValue(this.score);
        parcel.writeValue(this.interval);
        parcel.writeValue(this.flags);
        // The list order must stay values first, then tags, matching readList and
        // createStringArrayList in the parcel constructor.
        parcel.writeList(this.values);
        parcel.writeStringList(this.tags);
    }
}
