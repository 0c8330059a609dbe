package com.obvivex.libsticker.sticker2;

import org.obvivex.lib.resource.WBRes;

/**
 * A sticker group of the chooser: its icon, the icon shown while it is selected, and the pack it
 * stands for.
 */
public class Sticker extends WBRes {
	private String selectedIconFileName;
	private boolean isNative;
	private String stickersName;
	private int stickerNumber;
	private int position;
	private boolean locked;
	private boolean isNew;

	public String getSelectedIconFileName() {
		return selectedIconFileName;
	}

	public void setSelectedIconFileName(String selectedIconFileName) {
		this.selectedIconFileName = selectedIconFileName;
	}

	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}

	public void setStickersName(String stickersName) {
		this.stickersName = stickersName;
	}

	public void setStickerNumber(int stickerNumber) {
		this.stickerNumber = stickerNumber;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
