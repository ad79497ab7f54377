/*
 * Plain holder for an app version: a display name, a numeric code and the text of its main update
 * notes, each set and read through its own accessor with no checks.
 */
package com.galralor.derek.score.base.vo;

public class Version {
    // versionName
    private String name;

    // versionCode
    private int code;

    // 更新的主要内容
    private String majorUpdate;

    public int getCode() {
        return code;
    }

    public String getMajorUpdate() {
        return majorUpdate;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMajorUpdate(String majorUpdate) {
        this.majorUpdate = majorUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Builds a debug string with name and majorUpdate in single quotes; a null field prints as
        // null.
        return "Version{" +
                "name='" + name + '\'' +
                ", code=" + code +
                ", majorUpdate='" + majorUpdate + '\'' +
                '}';
    }
}
