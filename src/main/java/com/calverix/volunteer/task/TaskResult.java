/*
 * Outcomes a task's background work can report to its listeners.
 */
package com.calverix.volunteer.task;

public enum TaskResult {
    CANCELLED, FAILED, IO_ERROR, OK
}
