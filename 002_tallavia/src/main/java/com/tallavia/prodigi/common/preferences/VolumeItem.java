/*
 * A menu item whose message is built again on each getMessage call, from the volume string and the
 * controller's current volume.
 */
package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.system.AudioVolumeController;

/**
 * The volume setting: its message tells the current volume.
 */
public final class VolumeItem extends MenuGroup {

	VolumeItem() {
		super(OcrMessage.EMPTY);
	}

	@Override
	public OcrMessage getMessage() {
		// Both the shown and the spoken text are formatted with the volume, so neither goes stale.
		return OcrMessage.withValue(CommonApplication.getAppResources().getMessage(StringIds.volume_level),
				AudioVolumeController.getInstance().getCurrentVolume());
	}
}
