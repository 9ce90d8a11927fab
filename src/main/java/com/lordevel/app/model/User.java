/*
 * Plain public fields of a signed-in account, with no behaviour.
 */
package com.lordevel.app.model;

/**
 * <p>the logged-in user</p>
 */
public class User {
    public String mobile;
    public String sessionId;
    public String userId;
    public boolean hasPassword;
}
