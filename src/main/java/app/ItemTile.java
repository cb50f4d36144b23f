/*
 * Holds one board item: its grid cell, the image for its type code, a selection flag that starts
 * false, and a pixel offset.
 */
package app;

import javax.microedition.lcdui.Image;

public final class ItemTile {
	int row;
	int column;
	Image image;
	boolean selected;
	
	int offsetX;
	int offsetY;
	
	// Constructor
	public ItemTile(GameCanvas model, int row, int column, int type, int offsetX, int offsetY) {
		this.row = row;
		this.column = column;
		// Only codes 12 to 20, 30, 40, 50, 60, 70 and 71 to 73 pick an image; any other code
		// leaves image null.
		switch(type){
			case 12:
				image = Assets.tile12;
				break;
			case 13:
				image = Assets.tile13;
				break;
			case 14:
				image = Assets.tile14;
				break;
			case 15:
				image = Assets.tile15;
				break;
			case 16:
				image = Assets.tile16;
				break;
			case 17:
				image = Assets.tile17;
				break;
			case 18:
				image = Assets.tile18;
				break;
			case 19:
				image = Assets.tile19;
				break;
			case 20:
				image = Assets.tile20;
				break;
			case 30:
				image = Assets.tile30;
				break;
			case 40:
				image = Assets.tile40;
				break;
			case 50:
				image = Assets.tile50;
				break;
			case 60:
				image = Assets.tile60;
				break;
			case 70:
				image = Assets.tile70;
				break;
			case 71:
				image = Assets.tile71;
				break;
			case 72:
				image = Assets.tile72;
				break;
			case 73:
				image = Assets.tile73;
				break;
		}
		selected = false;
		
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	//End constructor
}
