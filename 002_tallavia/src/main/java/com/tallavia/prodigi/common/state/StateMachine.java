package com.tallavia.prodigi.common.state;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between states on events: an event leads from a state to another only where a
 * transition for it was added; other events leave the current state as it is.
 */
public class StateMachine {

	private static final class Transition {
		final int event;
		final State from;
		final State to;

		Transition(final int event, final State from, final State to) {
			this.event = event;
			this.from = from;
			this.to = to;
		}
	}

	private final List<Transition> transitions = new ArrayList<Transition>();

	public State current;

	public void addTransition(final int event, final State from, final State to) {
		transitions.add(new Transition(event, from, to));
	}

	/** Enters the first state. */
	public void start(final State initial) {
		current = initial;
		initial.onEnter();
	}

	/**
	 * Tells the current state, then follows the transition for this event if there is one. A
	 * state may send the next event from its onEnter.
	 */
	public void sendEvent(final int event) {
		final State from = current;
		if (from == null) {
			return;
		}
		from.onEvent(event);
		for (final Transition transition : transitions) {
			if (transition.event == event && transition.from == from) {
				from.onExit();
				current = transition.to;
				current.onEnter();
				return;
			}
		}
	}
}
