/*
 * Wraps one playing card's sprite together with its color, value, status and integer position.
 * Size and position setters keep the sprite's bounds and the stored card size in step.
 */
package com.welritia.pyramidthecardpuzzlegame;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Card 
{	
	int status = Engine.CLOSED;
	int x = 0;
	int y = 0;
	int xEnd = 0;
	int yEnd = 0;
	
	float cardWidth = 0.0f;
	float cardHeight = 0.0f;
	
	Byte Color = 0;
	Byte Value = -1;
	
	public Sprite image;
	

	
	Card(TextureRegion Image, float width, float height, Byte Color, Byte Value)
	{
		this.image = new Sprite(Image);
		this.image.setSize(width, height);
		this.image.setOrigin(this.image.getWidth()/2, this.image.getHeight()/2);
		
		this.cardWidth = width;
		this.cardHeight  = height;
		this.Color = Color;
		this.Value = Value;
	}
	
	public void setPosition(float x, float y) 
	{
		// The ints x and y hold truncated copies of the float position, so 12.7 is stored as 12
		// while the sprite keeps 12.7.
		this.image.setBounds(x, y, cardWidth, cardHeight);
		this.x = (int)(x);
		this.y = (int)(y);
	}

	/**
	 * The new sprite takes the texture region's own size and a zero position, not cardWidth and
	 * cardHeight, until setSize or setPosition is called again.
	 */
	public void setSprite(TextureRegion Image) 
	{
		this.image = new Sprite(Image);
		this.image.setOrigin(this.image.getWidth()/2, this.image.getHeight()/2);
	}
	
	public void setSize(float width, float height) 
	{
		this.image.setSize(width, height);
		this.cardWidth = width;
		this.cardHeight  = height;
	}

	public float getHeight() 
	{
		return this.cardHeight;
	}

	public float getwidth() 
	{
		return this.cardWidth;
	}
	
	public void draw(SpriteBatch g)
	{
		image.draw(g);
	}
	
	public int getx()
	{
		return x;
	}
	
	public int gety()
	{
		return y;
	}
}
