/*
 * Forwards hold gestures to the image viewer activity, passing the int argument through unchanged;
 * gesture start and end are ignored.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.GestureListener;

final class BasicImageViewerScrollListener implements GestureListener
{

	final BasicImageViewerActivity activity;

	BasicImageViewerScrollListener(BasicImageViewerActivity basicimageviewer)
	{
		this.activity = basicimageviewer;
	}

	/**
	 * Left empty, so plain gestures cause no action in the viewer and only holds reach it.
	 */
	@Override
	public void onGestureEnd()
	{
	}

	@Override
	public void onGestureStart()
	{
	}

	@Override
	public void onHoldEnd(int i)
	{
		this.activity.onHoldEnd(i);
	}

	@Override
	public void onHoldStart(int i)
	{
		this.activity.onHoldStart(i);
	}
}
