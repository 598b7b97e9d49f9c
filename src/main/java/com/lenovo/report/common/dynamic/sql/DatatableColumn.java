/*
 * Holds the definition of one dynamic table column: its names, type, length and three yes/no
 * flags, plus audit and bookkeeping data. The flags are stored as Integers, and the bool methods
 * turn each one into a null-safe boolean by comparing it with the constant 1. The English column
 * name carries a pattern constraint that restricts its shape. The fastjson annotations split the
 * fields in two: only the definition fields are written to JSON, and the audit and bookkeeping
 * fields are left out.
 */
package com.lenovo.report.common.dynamic.sql;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.validation.constraints.Pattern;

public class DatatableColumn {

    /**
     * Each flag constant is 1, so a flag counts as set only when it holds 1; any other value,
     * including null or 0, counts as not set.
     */
    public static final int IS_MANDATORY_TRUE = 1;
    public static final int IS_UNIQUE_TRUE = 1;
    public static final int IS_PRIMARY_TRUE = 1;

    private Integer id;

    private String columnZh;

    /**
     * Accepts either a leading underscore followed by letters or digits with at most one
     * underscore between them, or a leading letter with single underscores between letters or
     * digits and one optional trailing underscore. For example, "_a1_b" and "col_1_" match, while
     * "a__b" and "1col" fail with the message param_error.
     */
    @Pattern(regexp = "(^_([a-zA-Z0-9]_?)*$)|(^[a-zA-Z](_?[a-zA-Z0-9])*_?$)", message = "param_error")
    private String columnEn;

    private String columnType;

    private String columnLength;

    /**
     * These flags are kept as Integer so that an unset flag stays null; callers that need a yes or
     * no answer use boolMandatory, boolPrimary or boolUnique.
     */
    private Integer isMandatory;
    private Integer isPrimary;
    private Integer isUnique;

    /**
     * Every field from here down carries serialize = false, so fastjson leaves it out of JSON
     * output, while the fields above, including the three flags, are written.
     */
    @JSONField(serialize = false)
    private String columnDesc;

    @JSONField(serialize = false)
    private String columnRule;

    @JSONField(serialize = false)
    private Date createTime;

    @JSONField(serialize = false)
    private String creator;

    @JSONField(serialize = false)
    private String lastModifyUser;

    @JSONField(serialize = false)
    private Date lastModifyTime;

    @JSONField(serialize = false)
    private Integer ordinalPosition;

    @JSONField(serialize = false)
    private Integer columnStatus;

    @JSONField(serialize = false)
    private Integer refId;

    @JSONField(serialize = false)
    private String version;

    @JSONField(serialize = false)
    private String tableEnName;

    /**
     * Optional parameter used to store the reason for changing the
     * data table structure
     */
    @JSONField(serialize = false)
    private String changeReason;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getColumnZh() {
        return columnZh;
    }

    public void setColumnZh(String columnZh) {
        this.columnZh = columnZh;
    }

    public String getColumnEn() {
        return columnEn;
    }

    public void setColumnEn(String columnEn) {
        this.columnEn = columnEn;
    }

    public String getColumnDesc() {
        return columnDesc;
    }

    public void setColumnDesc(String columnDesc) {
        this.columnDesc = columnDesc;
    }

    public String getColumnRule() {
        return columnRule;
    }

    public void setColumnRule(String columnRule) {
        this.columnRule = columnRule;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public Date getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Integer getRefId() {
        return refId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public String getTableEnName() {
        return tableEnName;
    }

    public void setTableEnName(String tableEnName) {
        this.tableEnName = tableEnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnLength() {
        return columnLength;
    }

    public void setColumnLength(String columnLength) {
        this.columnLength = columnLength;
    }

    /**
     * Returns false when isMandatory is null, so a column with no value for the flag is treated as
     * not mandatory.
     */
    public boolean boolMandatory() {
        return isMandatory != null && isMandatory.equals(IS_MANDATORY_TRUE);
    }

    public void setIsMandatory(Integer isMandatory) {
        this.isMandatory = isMandatory;
    }

    public Integer getOrdinalPosition() {
        return ordinalPosition;
    }

    public void setOrdinalPosition(Integer ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }

    public Integer getColumnStatus() {
        return columnStatus;
    }

    public void setColumnStatus(Integer columnStatus) {
        this.columnStatus = columnStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean boolUnique() {
        return isUnique != null && isUnique.equals(IS_UNIQUE_TRUE);
    }

    public void setIsUnique(Integer isUnique) {
        this.isUnique = isUnique;
    }

    /**
     * Returns the raw Integer rather than a boolean, the same value as getIsMandatory; use
     * boolMandatory for a null-safe test.
     */
    public Integer isMandatory() {
        return isMandatory;
    }

    public Integer isUnique() {
        return isUnique;
    }

    public Integer getIsMandatory() {
        return isMandatory;
    }

    public Integer getIsUnique() {
        return isUnique;
    }

    public Integer getIsPrimary() {
        return isPrimary;
    }

    /**
     * Gives the same raw value as getIsPrimary, and returns null when the flag is unset.
     */
    public Integer isPrimary() {
        return this.isPrimary;
    }

    public boolean boolPrimary() {
        return isPrimary != null && isPrimary.equals(IS_PRIMARY_TRUE);
    }

    public void setIsPrimary(Integer isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }
}
