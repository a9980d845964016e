/*
 * Stand-in for IBM's com.ibm.as400.access.AS400 (jt400): the AS400 (SIAF system) cannot be had here.
 * It only keeps the connection data; the programs are answered by ProgramCallDocument.
 */
package com.ibm.as400.access;

public class AS400 {

    public static final int COMMAND = 2;

    private final String systemName;

    private final String userId;

    public AS400(String systemName, String userId, String password) {
        this.systemName = systemName;
        this.userId = userId;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void disconnectService(int service) {
    }
}
