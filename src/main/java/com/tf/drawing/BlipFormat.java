/*
 * Keeps a shape's picture reference and crop under keys 401 to 403 of its property table. The
 * several setter and getter names are aliases over two keys, so a value set under one name reads
 * back under any of them.
 */
package com.tf.drawing;

/** The picture of a shape: its index in the document's picture registry and its crop. */
public class BlipFormat extends AbstractFormat {

	public static final int BLIP_INDEX = 401;
	public static final int BLIP_TYPE = 402;
	public static final int CROP_BOUNDS = 403;

	@Override
	protected Object getDefaultValue(int key) {
		switch (key) {
		// An unset index reads as -1 and an unset crop as a new RatioBounds on each call; every
		// other key, BLIP_TYPE among them, defaults to null.
		case BLIP_INDEX: return -1;
		case CROP_BOUNDS: return new RatioBounds();
		}
		return null;
	}

	public void setBlipIndex(int index) {
		put(BLIP_INDEX, index);
	}

	public void setBlipId(int index) {
		setBlipIndex(index);
	}

	public void setPictureId(int index) {
		setBlipIndex(index);
	}

	public int getBlipIndex() {
		return getIntProperty(BLIP_INDEX);
	}

	/** The part of the picture that shows, as fractions of the whole picture. */
	public void setRatioBounds(RatioBounds crop) {
		put(CROP_BOUNDS, crop);
	}

	public void setCropBounds(RatioBounds crop) {
		setRatioBounds(crop);
	}

	public void setCropRatio(RatioBounds crop) {
		setRatioBounds(crop);
	}

	public RatioBounds getRatioBounds() {
		return (RatioBounds) get(CROP_BOUNDS);
	}

	public RatioBounds getCropBounds() {
		return getRatioBounds();
	}

	public RatioBounds getCropRatio() {
		return getRatioBounds();
	}

	@Override
	public BlipFormat copyFormat() {
		// Only narrows the type; the copy itself comes from copyProperties.
		return (BlipFormat) super.copyFormat();
	}
}
