/*
 * Describes one draggable image: its URL, its current x and y, a canMove flag, and identifying
 * fields. The drag views keep these beans in their imageList, update x and y after a drag, and
 * hand the bean to their OnMoveListener.
 */
package com.evvinix.mobile.module.worship.views;

public class DragImageBean {

	private String imageUrl;
	/**
	 * x and y are the image's top-left corner in view pixels; the drag views overwrite them when
	 * an image is moved or released.
	 */
	private float x;
	private float y;
	private boolean canMove;
	/**
	 * The VDH layouts find a bean by calling box_id.equals on the released view's tag, so box_id
	 * must be non-null for every bean in their lists.
	 */
	private String box_id;
	/**
	 * museum_id is a primitive int and defaults to 0 when never set.
	 */
	private int museum_id;
	private String category_id;
	private String offering_id;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getOffering_id() {
		return offering_id;
	}

	public void setOffering_id(String offering_id) {
		this.offering_id = offering_id;
	}

	public int getMuseum_id() {
		return museum_id;
	}

	public void setMuseum_id(int museum_id) {
		this.museum_id = museum_id;
	}

	public String getBox_id() {
		return box_id;
	}

	public void setBox_id(String box_id) {
		this.box_id = box_id;
	}

	public boolean isCanMove() {
		return canMove;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
