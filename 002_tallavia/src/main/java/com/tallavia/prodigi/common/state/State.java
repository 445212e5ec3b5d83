package com.tallavia.prodigi.common.state;

/**
 * A state of a StateMachine.
 */
public interface State {

	/** Called when the machine enters this state. */
	void onEnter();

	/** Called when the machine leaves this state. */
	void onExit();

	/** Called with each event sent while this state is the current one. */
	void onEvent(int event);
}
