/*
 * String status values a cloud task can report from the server; the annotation itself may only be
 * placed on fields.
 */
package com.alnolix.midaza.net.could_ai.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Cloud task server status
 */
@Target(ElementType.FIELD)
public @interface ServerTaskStatus {
    String NEW = "NEW";
    String QUEUE = "QUEUE";
    String CALU = "CALU";
    String FAILURE = "FAILURE";
    String SUCCESS = "SUCCESS";
}
