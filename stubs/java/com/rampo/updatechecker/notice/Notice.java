/*
 * Stand-in for the update checker's notice choice (see UpdateChecker).
 */
package com.rampo.updatechecker.notice;

public enum Notice {
    DIALOG
}
