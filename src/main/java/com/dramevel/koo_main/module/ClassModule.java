/*
 * Mutable holder for the class and user identity, filled through setters. Every field starts null
 * except userType.
 */
package com.dramevel.koo_main.module;

/**
 * The class being played and the user in it.
 */
public class ClassModule {
    private String webId;
    private String classId;
    private String classKey;
    private String userName;
    private String timeStamp;
    private String encryKey;
    /**
     * Defaults to "stu" and has no setter, so every instance reports this user type.
     */
    private String userType = "stu";

    public String getWebId() { return webId; }
    public void setWebId(String webId) { this.webId = webId; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public String getClassKey() { return classKey; }
    public void setClassKey(String classKey) { this.classKey = classKey; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public String getEncryKey() { return encryKey; }
    public void setEncryKey(String encryKey) { this.encryKey = encryKey; }
    public String getUserType() { return userType; }
}
