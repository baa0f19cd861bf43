/*
 * Holds one SCHOOL_BASIC_INFO row: an id, a name, a parent id, a parent name and a creation time,
 * each of them nullable.
 */
package com.selrirex.android.db;

/** 
 * Entity mapped to table "SCHOOL_BASIC_INFO".
 */
public class SchoolBasicInfo {

    /**
     * Stored as a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so a value set by the caller is
     * kept as the row id; if it is null, SQLite assigns one on insert.
     */
    private Long id;
    private String name;
    private Long parentId;
    private String parentName;
    /**
     * Saved as epoch milliseconds and rebuilt with new Date on load.
     */
    private java.util.Date createTime;

    public SchoolBasicInfo() {
    }

    /**
     * The argument order matches the table columns, which SchoolBasicInfoDao.readEntity passes by
     * position.
     */
    public SchoolBasicInfo(Long id, String name, Long parentId, String parentName, java.util.Date createTime) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.parentName = parentName;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

}
