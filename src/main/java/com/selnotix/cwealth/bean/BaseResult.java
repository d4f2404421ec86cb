/*
 * Answer classes extend this to share status and to become Serializable through it.
 */
package com.selnotix.cwealth.bean;

import java.io.Serializable;

/**
 * Common head of every JSON answer: the server's status code (0 means success for most calls;
 * 2000 means the token is no longer valid).
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;

    @Override
    public String toString() {
        return "BaseResult [status=" + status + "]";
    }
}
