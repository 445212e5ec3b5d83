package com.tallavia.prodigi.common.state;

/**
 * A piece of work that a step holds and runs.
 */
public abstract class Task implements Runnable {
}
