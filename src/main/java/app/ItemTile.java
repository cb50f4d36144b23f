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
		Image tempImage = null;
		switch(type){
			case 12:
				tempImage = Assets.tile12;
				break;
			case 13:
				tempImage = Assets.tile13;
				break;
			case 14:
				tempImage = Assets.tile14;
				break;
			case 15:
				tempImage = Assets.tile15;
				break;
			case 16:
				tempImage = Assets.tile16;
				break;
			case 17:
				tempImage = Assets.tile17;
				break;
			case 18:
				tempImage = Assets.tile18;
				break;
			case 19:
				tempImage = Assets.tile19;
				break;
			case 20:
				tempImage = Assets.tile20;
				break;
			case 30:
				tempImage = Assets.tile30;
				break;
			case 40:
				tempImage = Assets.tile40;
				break;
			case 50:
				tempImage = Assets.tile50;
				break;
			case 60:
				tempImage = Assets.tile60;
				break;
			case 70:
				tempImage = Assets.tile70;
				break;
			case 71:
				tempImage = Assets.tile71;
				break;
			case 72:
				tempImage = Assets.tile72;
				break;
			case 73:
				tempImage = Assets.tile73;
				break;
		}
		image = tempImage;
		
		selected = false;
		
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	//End constructor
}
