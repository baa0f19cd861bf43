/*
 * Holds one GLOBAL_DATA row: the row id, a required key, nullable value fields of several types
 * and an integer dataType. Every field is a boxed type, so null stands for SQL NULL and
 * GlobalDataDao leaves that column unbound.
 */
package com.selrirex.android.db;

/** 
 * Entity mapped to table "GLOBAL_DATA".
 */
public class GlobalData {

    /**
     * Null until the row is inserted; GlobalDataDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    /** Not-null value. */
    private String key;
    private String mStr;
    /**
     * Saved as 1 or 0; on load, any nonzero column value reads back as true.
     */
    private Boolean mBoolean;
    private Integer mInt;
    private Long mLong;
    private Float mFloat;
    /**
     * Stored as epoch milliseconds, so the Date's millisecond value is kept through a save and
     * load.
     */
    private java.util.Date mDate;
    private Integer dataType;

    public GlobalData() {
    }

    /**
     * The argument order follows the table's column order, which GlobalDataDao.readEntity relies
     * on when it passes cursor columns by position.
     */
    public GlobalData(Long id, String key, String mStr, Boolean mBoolean, Integer mInt, Long mLong, Float mFloat, java.util.Date mDate, Integer dataType) {
        this.id = id;
        this.key = key;
        this.mStr = mStr;
        this.mBoolean = mBoolean;
        this.mInt = mInt;
        this.mLong = mLong;
        this.mFloat = mFloat;
        this.mDate = mDate;
        this.dataType = dataType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getKey() {
        return key;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKey(String key) {
        this.key = key;
    }

    public String getMStr() {
        return mStr;
    }

    public void setMStr(String mStr) {
        this.mStr = mStr;
    }

    public Boolean getMBoolean() {
        return mBoolean;
    }

    public void setMBoolean(Boolean mBoolean) {
        this.mBoolean = mBoolean;
    }

    public Integer getMInt() {
        return mInt;
    }

    public void setMInt(Integer mInt) {
        this.mInt = mInt;
    }

    public Long getMLong() {
        return mLong;
    }

    public void setMLong(Long mLong) {
        this.mLong = mLong;
    }

    public Float getMFloat() {
        return mFloat;
    }

    public void setMFloat(Float mFloat) {
        this.mFloat = mFloat;
    }

    public java.util.Date getMDate() {
        return mDate;
    }

    public void setMDate(java.util.Date mDate) {
        this.mDate = mDate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

}
