/*
 * Contract for an object driven by an AI routine, identified by a string uid.
 */
package com.sylevia.zlgc.course.tank;

public interface IAI {
    void setAIRoutineUid(String uid);
    String getAIRoutineUid();
    String[] getAIFunctionParam();
}
