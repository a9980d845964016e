/*
 * Stand-in for IBM's com.ibm.as400.access.AS400 (jt400): the AS400 (SIAF system) cannot be had here.
 * It only stands for the connection; the programs are answered by ProgramCallDocument.
 */
package com.ibm.as400.access;

public class AS400 {

    public static final int COMMAND = 2;

    /**
     * The arguments are ignored, so nothing signs on. jt400 keeps them to connect to the system.
     */
    public AS400(String systemName, String userId, String password) {
    }

    public void disconnectService(int service) {
    }
}
