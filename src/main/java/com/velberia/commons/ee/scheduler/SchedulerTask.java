/*
 * Marker type for runnable tasks that a scheduler provider may run.
 */
package com.velberia.commons.ee.scheduler;

public interface SchedulerTask extends Runnable {

}
