package com.lordevel.app.model;

/**
 * <p>the answer of sendVerifyCode; the code itself only reaches the phone</p>
 */
public class Code {
}
